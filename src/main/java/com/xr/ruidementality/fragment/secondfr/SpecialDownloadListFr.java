/*
 * Shows the downloaded items of one album, picked by the "SpeialId" argument, and lets the user
 * open, delete or reverse them. initActionbar calls initView and then process. initView registers
 * a broadcast receiver and finds the views. process loads the album's rows from the database into
 * list and gives that list to the adapter, along with the delete and click callbacks. After that,
 * list is shared state: deletes remove from it, the receiver appends finished downloads, and the
 * downloads button reverses it. Each of these changes it in place and then calls
 * notifyDataSetChanged. Every database helper initializes DatabaseManager, opens the database,
 * runs one DBService call and closes it.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.SpecialDownloadAdapter;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.VideoDetailsBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.fragment.VideoDetailsFragment;
import com.xr.ruidementality.util.DeleteFileUtil;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 专辑的子列表
 */

public class SpecialDownloadListFr extends BaseFragment {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    /**
     * Found with getActivity().findViewById, so the fragment's layout must already be in the
     * activity's view tree when initView runs.
     */
    private RecyclerView recyclerview;
    /**
     * process replaces this list with the query result. Later changes happen in place on that same
     * object, followed only by notifyDataSetChanged.
     */
    private List<DetailMusicBean> list = new ArrayList<>();
    public SpecialDownloadAdapter adapter;
    private TopActivity topActivity;
    private DBService dbService;
    private SQLiteDatabase db;
    private MyConnectionReceiver connectionReceiver;
    private TextView txt_listnum;
    /**
     * 1 means a music album and 2 a video album. process() takes it from the first item only, and
     * it picks the count text shown after a delete or a finished download.
     */
    private int type = 1;

    @Override
    public int getLayout() {
        return R.layout.specialdownloadlistfr;
    }

    /**
     * The order matters: process reads topActivity, recyclerview and txt_listnum, and initView is
     * what sets them.
     */
    @Override
    public void initActionbar() {
        super.initActionbar();
        initView();
        process();
    }

    /**
     * The receiver registered here is unregistered in onDestroyView.
     */
    public void initView() {
        topActivity = (TopActivity) getActivity();
        dbService = new DBService();
        connectionReceiver = new MyConnectionReceiver();
        registerMyReceiver();
        recyclerview = (RecyclerView) getActivity().findViewById(R.id.special_download_list);
        btn_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        txt_listnum = (TextView) getActivity().findViewById(R.id.txt_listnum);
    }

    /**
     * The title and count are set only when the album has items; an empty result leaves them
     * untouched. For example, three rows whose first has downloadtype "2" set type to 2 and the
     * count to "3个视频".
     */
    public void process() {
        // The receiver later compares incoming items against this same argument key.
        String SpeialId = getArguments().getString("SpeialId");
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new SpecialDownloadAdapter(MyApplication.getContext());
        recyclerview.setAdapter(adapter);
        list = getSpeialDw(SpeialId);  //专辑中的歌曲列表
        if (list.size() != 0) {
            if (list.get(0).getDownloadtype().equals("2")) {
                type = 2;
                txt_listnum.setText(String.valueOf(list.size()) + "个视频");
            } else {
                type = 1;
                txt_listnum.setText(getString(R.string.music_list_num, String.valueOf(list.size())));
            }
            tv_title.setText(list.get(0).getSpecial_title());
        }
        adapter.setLists(list, topActivity.state);
        // For a delete, the callback removes the item from four places: the local file, the list,
        // the download table and, in one case, the play list. It then either refreshes the adapter
        // or leaves the screen.
        adapter.setDeletaDowload(new SpecialDownloadAdapter.MyClickListener() {
            @Override
            public void DeletaDowload(DetailMusicBean detailMusicBean, int position) {   //删除下载歌曲
                // The player's in-memory list and the database play list are touched only when the
                // List_Type value stored in SPHelper is "2" (the default is "-1"). Entries are
                // matched by id.
                if (SPHelper.getPerpetualString(MyApplication.getContext(), SPHelper.List_Type, "-1").equals("2")) {
                    for (int i = 0; i < topActivity.musicListBeen.size(); i++) {
                        if (detailMusicBean.getId().equals(topActivity.musicListBeen.get(i).getId())) {
                            deletePlayDM(detailMusicBean);//删除数据库播放列表中的数据
                            topActivity.musicListBeen.remove(topActivity.musicListBeen.get(i));
                        }
                    }
                }
                // For each entry with the deleted id, the code deletes the file, broadcasts CMD 6
                // with the item, removes the entry, deletes its download row and rewrites the
                // count. This fragment's own receiver gets the CMD 6 broadcast but ignores it.
                for (int j = 0; j < list.size(); j++) {
                    if (detailMusicBean.getId().equals(list.get(j).getId())) {
                        deleteFile(detailMusicBean);  //删除本地文件
                        sendUproadcast(list.get(j), 6);//发送删除广播
                        list.remove(list.get(j));
                        deleteDownload(detailMusicBean.getId());
                        if (type == 1) {
                            txt_listnum.setText(getString(R.string.music_list_num, String.valueOf(list.size())));
                        } else {
                            txt_listnum.setText(String.valueOf(list.size()) + "首视频");
                        }
                    }
                }
                // Once the last item is gone, the fragment pops itself off the back stack instead
                // of showing an empty list.
                if (list.size() == 0) {
                    getFragmentManager().popBackStack();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            // Type "1" marks the id as the current item in the activity's shared state and pushes
            // MusicDetailsFragment with special_id and music_id. Type "2" pauses any playing music
            // and starts VideoDetailsFragment as an activity. Any other type does nothing.
            @Override
            public void onItemClick(DetailMusicBean detailMusicBean, int position) {  //列表点击事件
                if (detailMusicBean.getDownloadtype().equals("1")) {   //类型：  1音乐   2视频
                    topActivity.state.setPostion(detailMusicBean.getId());
                    topActivity.state.setState(true);
                    adapter.notifyDataSetChanged();
                    // This local shadows the field and holds the same host activity.
                    TopActivity topActivity = (TopActivity) getActivity();
                    MusicDetailsFragment musicDetailsFragment = new MusicDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("special_id", detailMusicBean.getSpecial_id());
                    bundle.putString("music_id", detailMusicBean.getId());
                    musicDetailsFragment.setArguments(bundle);
                    topActivity.addFr(musicDetailsFragment, "MusicDetailsFragment", getFragmentManager(), 1);
                } else if (detailMusicBean.getDownloadtype().equals("2")) {
                    if (TopActivity.Imusic != null)
                        TopActivity.Imusic.pause();

                    // Integer.parseInt throws NumberFormatException if the play number string is
                    // not an integer.
                    VideoDetailsBean bean = new VideoDetailsBean(detailMusicBean.getId(), detailMusicBean.getAudio_title(), detailMusicBean.getAudio_cover_url(),
                            Integer.parseInt(detailMusicBean.getAudio_play_number()), detailMusicBean.getAudio_file_url(), detailMusicBean.getWeb_url(), detailMusicBean.getSpecial_title(), detailMusicBean.getAudo_file_size());

                    startActivity(new Intent(getActivity(), VideoDetailsFragment.class)
                            .putExtra("VideoDetailsFragmentID", detailMusicBean.getId())
                            .putExtra("bean", bean));

                }

            }
        });
    }

    /**
     * 删除
     */
    public void deleteFile(DetailMusicBean detailMusicBean) {
        File[] files = Util.getFile(detailMusicBean.getSpecial_id()).listFiles();
        if (files != null) {
            DeleteFileUtil.deleteFile(files.toString());
            for (File file : files
                    ) {
                String fileName = file.toString().substring(file.toString().lastIndexOf("/") + 1, file.toString().length());
                String urlName = detailMusicBean.getAudio_file_url().substring(detailMusicBean.getAudio_file_url().lastIndexOf("/") + 1, detailMusicBean.getAudio_file_url().length());
                if (fileName.equals(urlName) || fileName.contains(urlName)) {
                    file.delete();
                }

            }
        }

    }

    /**
     * 广播
     */
    public void registerMyReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("DataSetChanged");
        getActivity().registerReceiver(connectionReceiver, mFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connectionReceiver != null) {
            getActivity().unregisterReceiver(connectionReceiver);
        }
    }

    /**
     * Handles the "DataSetChanged" broadcasts that sendUproadcast sends, including those from this
     * fragment.
     */
    public class MyConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DataSetChanged")) {
                DetailMusicBean detailMusicBean = (DetailMusicBean) intent.getSerializableExtra("DetailMusicBean");
                // Only CMD 3 (download finished) is acted on, and it appends the item of this
                // album at the end. Every other command is ignored.
                int cmd = intent.getExtras().getInt("CMD");
                switch (cmd) {
                    case 3:  //下载完成
                        // Items from other albums are skipped, so a finished download appears only
                        // in its own album's list.
                        if (!detailMusicBean.getSpecial_id().equals(getArguments().getString("SpeialId"))) break;
                        list.add(detailMusicBean);
                        adapter.notifyDataSetChanged();
                        // The count is rewritten only while the fragment is attached, because
                        // getString needs the fragment's host.
                        if (isAdded()) {
                            txt_listnum.setText(type == 1 ? getString(R.string.music_list_num, String.valueOf(list.size())) : String.valueOf(list.size()) + "个视频");
                        }
                        break;
                }
            }
        }

    }

    /**
     * Deletes the play-list row with this item's id. Like the other database helpers, it reassigns
     * the shared db field on each call.
     */
    public void deletePlayDM(DetailMusicBean detailmusicbean) {  //删除播放列表中的数据 按照歌曲的id进行删除
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deletePlayDM(db, detailmusicbean.getId());
        DatabaseManager.getInstance().closeDatabase();

    }

    /**
     * Returns the single bean that DBService finds for the given item. The local variable name
     * does not mean a list is returned.
     */
    public DetailMusicBean selectPlayList(DetailMusicBean detailmusicbean) {
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);
        db = DatabaseManager.getInstance().openDatabase();
        DetailMusicBean list = dbService.selectPlayList(db, detailmusicbean);
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    /**
     * Clears the whole play-list table in one open/close cycle.
     */
    public void CleanPlayList() {
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deletePlayList(db);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Inserts every bean in list order through addStartMusic, all within one open database
     * session.
     */
    public void addMusicToPlayer(List<DetailMusicBean> list) {   //播放歌曲
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);
        db = DatabaseManager.getInstance().openDatabase();
        for (int i = 0; i < list.size(); i++) {
            dbService.addStartMusic(db, list.get(i));
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 发送广播
     */
    public void sendUproadcast(DetailMusicBean detailMusicBean, int cmd) {
        Intent dataSetChanged = new Intent();
        dataSetChanged.setAction("DataSetChanged");
        dataSetChanged.setPackage(MyApplication.getContext().getPackageName());
        dataSetChanged.putExtra("DetailMusicBean", detailMusicBean);
        dataSetChanged.putExtra("CMD", cmd);
        MyApplication.getContext().sendBroadcast(dataSetChanged);
    }

    /**
     * 删除之前的数据
     */
    public void deleteDownload(String id) {
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteOneDownloda(db, id);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 通过id查询专辑中的下载列表
     */
    public List<DetailMusicBean> getSpeialDw(String special_id) {
        AppDBHelper instance = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(instance);
        db = DatabaseManager.getInstance().openDatabase();
        List<DetailMusicBean> detailMusicBeanList = dbService.selectSpecialDownload(db, special_id);
        DatabaseManager.getInstance().closeDatabase();
        return detailMusicBeanList;

    }


    /**
     * ll_left goes back. ll_downloads reverses list in place, so pressing it twice restores the
     * order. Items the receiver adds later are always appended at the end, whatever the current
     * order is.
     */
    @OnClick({R.id.ll_left, R.id.ll_downloads})
    void spdwOnlic(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                getFragmentManager().popBackStack();
                break;
            case R.id.ll_downloads:
                Collections.reverse(list);
                adapter.notifyDataSetChanged();
                break;

        }
    }

}
