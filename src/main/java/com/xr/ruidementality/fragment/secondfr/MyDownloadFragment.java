/*
 * Shows finished downloads grouped by album, the space they take, and a badge with the number of
 * downloads still in progress. Setup runs initView and then process: initView finds the views and
 * registers a receiver for the DataSetChanged broadcast, and process reads the database, groups
 * finished tracks per album with regroupList and hands that list to the adapter. Later changes
 * come from the receiver, which adds or removes single tracks through UpList, and from the delete
 * dialog, which removes a whole album. Both edit the same list and then call notifyDataSetChanged
 * and setFileSize. The receiver is unregistered in onDestroy.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.DownloadSpecialAdapter;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.CompleteDownloadBean;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.FileSizeUtil;
import com.xr.ruidementality.util.StorageUtils;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.DwDeleteHit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDownloadFragment extends BaseFragment {


 public TextView downloadsize;
 private ListView download_list;
 /**
  * Album groups shown in the list view; process replaces this list with freshly grouped data
  * before the adapter is built.
  */
 private List<CompleteDownloadBean> list = new ArrayList<>();
 public FrameLayout rl_redhit;
 private DownloadSpecialAdapter adapter;
 public TextView download_count;
 public RelativeLayout rl_downloading;
 private MyConnectionReceiver connectionReceiver;
 /**
  * Unfinished downloads read in process; only its size is used, for the count badge.
  */
 public List<DetailMusicBean> downloadingList = new ArrayList<>();
    private DBService dbService;//自定义数据库操作
    private SQLiteDatabase db;//SQLiteDatabase是数据库的实现类，支持一些对数据库的最基本操作
    /**
     * Sum of the parsed audio sizes over every track in list, recomputed from zero on each
     * setFileSize call.
     */
    private long FileSize=0;//音频文件所占文件大小

    @Bind(R.id.page_state)
    View page_state;

    @Bind(R.id.iv_state)
    ImageView iv_state;

    @Bind(R.id.tv_state)
    TextView tv_state;
    @Override
    public int getLayout() {
        return R.layout.mydownloadfragment;
    }

    /**
     * initView must run before process, because process uses dbService and the views that initView
     * finds.
     */
    @Override
    public void initActionbar() {
        super.initActionbar();
        initView();
        process();

    }

    public void initView() {
        dbService=new DBService();//初始化数据库操作
        connectionReceiver=new MyConnectionReceiver();
        registerMyReceiver();
        // These views are found through the activity's view tree, so they resolve only once this
        // fragment's layout is part of it.
        downloadsize = (TextView) getActivity().findViewById(R.id.tv_downloadsize);
        download_list= (ListView) getActivity().findViewById(R.id.download_list);
        rl_redhit= (FrameLayout) getActivity().findViewById(R.id.rl_redhit);
        download_count= (TextView) getActivity().findViewById(R.id.download_count);
        rl_downloading= (RelativeLayout) getActivity().findViewById(R.id.rl_downloading);

    }

    public  void process() {
        // Finished tracks from the database are grouped per album before setPageState checks
        // whether anything is left to show.
        list=regroupList(getAlreadyDwSize());
        setPageState();
        downloadingList = getDownloadList();//获取正在下载的课程列表
            showDwSize(downloadingList.size());

        // The adapter receives this same list object, so later in-place edits by UpList and the
        // delete dialog reach it once notifyDataSetChanged is called.
        adapter=new DownloadSpecialAdapter(MyApplication.getContext(), list);
        download_list.setAdapter(adapter);

        download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 SpecialDownloadListFr listFr = new SpecialDownloadListFr();
                Bundle bundle=new Bundle();
                // The album id of the tapped group is passed under the key "SpeialId" for the
                // album's download list to read.
                bundle.putString("SpeialId",list.get(position).getBookid());
                listFr.setArguments(bundle);
                TopActivity.addFr(listFr,"SpecialDownloadListFr",getFragmentManager(),1);
            }
        });

        setFileSize(2);
        adapter.setDeleteClick(new DownloadSpecialAdapter.MyClickListener<String>(){

            @Override
            public void delete(final String bean) {
                // delete receives an album id; nothing is removed until the user confirms in the
                // DwDeleteHit dialog, and cancel only dismisses it.
                onclickEvent("del_downloaded");
                final DwDeleteHit deleteHit= DwDeleteHit.create();
                deleteHit.show(getFragmentManager(), "DwDeleteHit");
                deleteHit.setDeletaDowload(new DwDeleteHit.MyClickListener() {
                    @Override
                    public void cancels() {
                        deleteHit.dismiss();
                    }

                    @Override
                    public void affirms() {
                       // Each group whose album id matches loses its files on disk and its
                       // database rows, then the group itself; size, list and empty page are
                       // refreshed afterwards.
                       for(int i=0;i<list.size();i++){
                           if(list.get(i).getBookid().equals(bean)){
                               deleteFile(Util.getFile(bean).listFiles());
                               deleteSpeialDw(bean);
                               list.remove(list.get(i));
                               setFileSize(1);
                               adapter.notifyDataSetChanged();
                               setPageState();
                               deleteHit.dismiss();
                           }
                       }

                    }
                });

            }
        });

    }

    /**
     * 删除专辑内音频文件
     */
    public void deleteFile(File[] files){
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // deleted.
        if(files!=null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * 显示空页面
     */
    public void showEmptyPage(boolean isEmpty){
        // The empty state reuses the shared page_state views, setting the download-specific icon
        // and text each time it is shown.
        if(isEmpty) {
            page_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.download_null);
            tv_state.setText(R.string.dw_empty_hit);
        }else{
            page_state.setVisibility(View.GONE);
        }
    }
    /**
     * 注册接收广播
     */
    public  void  registerMyReceiver(){
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("DataSetChanged");
        getActivity().registerReceiver(connectionReceiver, intentFilter1);
    }

    public void setPageState(){
        if(list.size()!=0){
            showEmptyPage(false);
        }else{
            showEmptyPage(true);
        }
    }
    /**
     * 显示当前正在下载课程数量
     */
    public void showDwSize(int count){
        // Zero hides the badge and the row with INVISIBLE, so they keep their space in the layout;
        // any other count shows both with the number.
        if(count!=0) {
            download_count.setText(String.valueOf(count));
            rl_redhit.setVisibility(View.VISIBLE);
            rl_downloading.setVisibility(View.VISIBLE);
        }else{
            rl_redhit.setVisibility(View.INVISIBLE);
            rl_downloading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示当前已下完的图文音频课程
     */
    public void UpList(DetailMusicBean bean,int type){
        // Exist records whether a group already carries the track's album id; type 1 removes a
        // finished track and type 2 adds one.
        boolean Exist=false;
        if(list.size()!=0){
            for(int i=0;i< list.size();i++){
                if(list.get(i).getBookid().equals(bean.getSpecial_id())){
                    Exist=true;
                    if(type==1){
                        for(int j=0;j< list.get(i).getDownloadBeans().size();j++){
                            DetailMusicBean musicBean=list.get(i).getDownloadBeans().get(j);
                            // A matching track is taken out of its group; if that empties the
                            // group, the group itself is removed, the empty page is rechecked and
                            // the method returns after refreshing the adapter.
                            if(musicBean.getId().equals(bean.getId())&&type==1){
                                list.get(i).getDownloadBeans().remove(musicBean);
                                if(list.get(i).getDownloadBeans().size()==0){
                                    list.remove(list.get(i));
                                    setPageState();
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }else if(type==2){
                        // Type 2 appends the track to its album's existing group.
                        list.get(i).getDownloadBeans().add(bean);
                    }
                }

            }
            // No group for this album yet, so type 2 starts one holding just this track. Example:
            // list holds album A only and a track of album B arrives, so a second group B with one
            // track is appended.
            if(!Exist&&type==2){
                CompleteDownloadBean downloadBean=new CompleteDownloadBean();
                downloadBean.setBookid(bean.getSpecial_id());
                List<DetailMusicBean> musicBeen=new ArrayList<>();
                musicBeen.add(bean);
                downloadBean.setDownloadBeans(musicBeen);
                list.add(downloadBean);
            }

        }else{
            // With no groups there is nothing to remove, so type 1 only shows the empty page; type
            // 2 creates the first group.
            if(type==1){
                showEmptyPage(true);
                return;
            }else{
                CompleteDownloadBean downloadBean=new CompleteDownloadBean();
                downloadBean.setBookid(bean.getSpecial_id());
                List<DetailMusicBean> musicBeen=new ArrayList<>();
                musicBeen.add(bean);
                downloadBean.setDownloadBeans(musicBeen);
                list.add(downloadBean);
                Log.e("list","" + list.size());
            }
        }
      adapter.notifyDataSetChanged();
    }



    /**
     * 设置音频文件所占空间
     */
    public void setFileSize(int type){
        // Starts from zero and sums every track's getAudo_file_size, each of which must parse as a
        // long or Long.parseLong throws NumberFormatException. The label then shows the total and
        // the SD card's free space, both formatted by FileSizeUtil.
        FileSize = 0;
        if(list.size()!=0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getDownloadBeans().size(); j++) {
                       FileSize += Long.parseLong(list.get(i).getDownloadBeans().get(j).getAudo_file_size());
                }
            }
        }

        downloadsize.setText(getString(R.string.downloadsize, FileSizeUtil.FormetFileSize(FileSize),
                FileSizeUtil.FormetFileSize( StorageUtils.getSDFreeSize())));
    }
    /**
     *删除选中专辑全部下载列表
     */
    public void deleteSpeialDw(String SpeialId){
        // Each database helper follows the same order: initialize DatabaseManager with the
        // AppDBHelper, open, run one DBService call, then close.
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);    //初始化管理器
        db = DatabaseManager.getInstance().openDatabase();
        // Removes the download records of the whole album; in the delete dialog the album's files
        // are deleted just before this call.
        dbService.deleteAllBookDownloda(db,SpeialId);
        DatabaseManager.getInstance().closeDatabase();
    }
    /**
     * 获取完全下载列表
     */
    public List<DetailMusicBean> getAlreadyDwSize(){
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);    //初始化管理器
        db = DatabaseManager.getInstance().openDatabase();
        List<DetailMusicBean> downloadBeans=dbService.selectAllCompleteDownload(db);
        DatabaseManager.getInstance().closeDatabase();
        return  downloadBeans;
    }

    /**
     * 获取正在下载列表
     */
    public List<DetailMusicBean> getDownloadList(){
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);    //初始化管理器
        db = DatabaseManager.getInstance().openDatabase();
        // selectPuseDownloda supplies the list that process treats as downloads in progress.
        List<DetailMusicBean> downloadBeans=dbService.selectPuseDownloda(db);
        DatabaseManager.getInstance().closeDatabase();
        return  downloadBeans;
    }


    /**
     * 从按照专辑进行分组
     */
    public List<CompleteDownloadBean> regroupList(List<DetailMusicBean> detailMusicBeen){
        // Builds one group per collected album id, in the order the ids were collected, each
        // holding every input track with that id.
        List<CompleteDownloadBean> completeDownloadBeen=new ArrayList<>();
        List<String> speialIdList=new ArrayList<>();
        String speialId="";
        int count=0;
        for(int i=0;i< detailMusicBeen.size();i++) {
            // A track not of download type "2" adds its album id when it differs from the last
            // such id and is not already collected. Example: ids A, A, B, A give A (new), skip
            // (same as last), B (new), then A is found already present, so the ids are A, B.
            if (!speialId.equals(detailMusicBeen.get(i).getSpecial_id())&&!detailMusicBeen.get(i).getDownloadtype().equals("2")) {
                speialId = detailMusicBeen.get(i).getSpecial_id();
                boolean isAdd=true;
                if(speialIdList.size()!=0) {
                    for (int j = 0; j < speialIdList.size(); j++) {
                        if (speialIdList.get(j).equals(speialId)) {
                            isAdd = false;
                        }
                    }
                    if (isAdd) {
                        speialIdList.add(speialId);
                    }
                }else{
                    speialIdList.add(speialId);
                }

            }else if(detailMusicBeen.get(i).getDownloadtype().equals("2")){
                // Among type "2" tracks only the first adds its album id; count counts all of them
                // but is read only for this test.
                if(count==0)
                  speialIdList.add(detailMusicBeen.get(i).getSpecial_id());
                count=count+1;
            }
        }
        if(speialIdList.size()!=0){
            for(int i=0;i< speialIdList.size();i++){
                CompleteDownloadBean bean=new CompleteDownloadBean();
                bean.setBookid(speialIdList.get(i));
                List<DetailMusicBean> musicBeen=new ArrayList<>();
                // Grouping matches on album id alone, so type "2" tracks land in their album's
                // group like any other track.
                for(int j=0;j<detailMusicBeen.size();j++){
                    if(detailMusicBeen.get(j).getSpecial_id().equals(bean.getBookid())){
                        musicBeen.add(detailMusicBeen.get(j));
                    }
                }
                bean.setDownloadBeans(musicBeen);
                completeDownloadBeen.add(bean);
            }

        }
        return  completeDownloadBeen;
    }

    @OnClick({R.id.ll_left,R.id.rl_downloading})
    public void myDownloadOnclick(View view){
        // ll_left pops this fragment off the back stack and rl_downloading pushes
        // DownloadingFragment; both log a click event first.
        switch (view.getId()){
            case R.id.ll_left:
                onclickEvent("d_back");
                getFragmentManager().popBackStack();
                break;

            case R.id.rl_downloading:
                onclickEvent("click_downloading");
                TopActivity.addFr(new DownloadingFragment(), "DownloadingFragment",getFragmentManager(),1);
                break;
        }
    }

    /**
     * 广播接收
     * ACTION为行为
     * CMD为命令
     * COUNT为个数
     */
    public class MyConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras: DetailMusicBean is the track concerned, COUNT the number still downloading,
            // CMD the command. CMD 1 refreshes size and count, 4 hides the in-progress badge and
            // row, 6 removes a finished track, 3 adds one; other values do nothing.
            if (intent.getAction().equals("DataSetChanged")) {
               DetailMusicBean bean= (DetailMusicBean) intent.getSerializableExtra("DetailMusicBean");
                int count=intent.getExtras().getInt("COUNT");
                switch (intent.getExtras().getInt("CMD")){
                    case 1:
                        setFileSize(2);
                        showDwSize(count);
                        break;
                    case 4:
                        rl_redhit.setVisibility(View.INVISIBLE);
                        rl_downloading.setVisibility(View.INVISIBLE);
                        break;
                    case 6:
                        UpList(bean,1);
                        setFileSize(1);
                        break;
                    case 3:
                        UpList(bean,2);
                        setFileSize(2);
                        showDwSize(count);
                        break;
                }



            }}}



    @Override
    public void onDestroy() {
        super.onDestroy();
       // Guarded because the receiver is created and registered only in initView.
       if(connectionReceiver!=null) {
        getActivity().unregisterReceiver(connectionReceiver);
        }
    }
}
