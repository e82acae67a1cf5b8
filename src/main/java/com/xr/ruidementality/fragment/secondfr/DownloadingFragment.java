/*
 * Shows the queue of tracks being downloaded and keeps it current. initView registers a receiver
 * for the "DataSetChanged" broadcast and finds the list and text views through the activity.
 * process loads the pending downloads from the database, fills progressMap with each id's progress
 * and shows the downloaded total against free storage. Later changes come through the receiver,
 * whose CMD extra selects update, pause, delete, delete-all or add, and through the adapter's
 * delete callback; these paths update list and progressMap before setFileSize recomputes the
 * total. The pause-all and clear-all buttons hand the work to TopActivity.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.DownloadingAdapter;
import com.xr.ruidementality.adapter.base.MyDecoration;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.FileSizeUtil;
import com.xr.ruidementality.util.StorageUtils;
import com.xr.ruidementality.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 正在下载Fragment类
 */
public class DownloadingFragment extends BaseFragment {

    @Bind(R.id.page_state)
    View page_state;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;

    public DownloadingAdapter adapter;

    /**
     * Found with getActivity().findViewById in initView, so they come from the activity's view
     * tree rather than the bound fragment view.
     */
    public TextView downloadsize, tv_allpause;
    public RecyclerView recyclerview;
    /**
     * True when the pause-all button shows its pause label; myDownloadOnclick flips it and
     * setPauseBtn acts on the new value.
     */
    private boolean isStart = false;
    private DBService dbService;
    /**
     * Handle from the most recent getDownloadList call, later handed to
     * Util.deleteDownloadingBean.
     */
    private SQLiteDatabase db;

    private MyConnectionReceiver connectionReceiver;
    private List<DetailMusicBean> list = new ArrayList<>();
    private long FileSize = 0;
    /**
     * Maps track id to its progress text, which setFileSize parses as a byte count.
     */
    private Map<String, String> progressMap = new ArrayMap<>();

    @Override
    public int getLayout() {
        return R.layout.downloadingfragment;
    }

    @Override
    public void initActionbar() {
        super.initActionbar();

        // initView must run before process, which uses recyclerview, dbService and tv_allpause set
        // there.
        initView();
        process();
    }

    public void initView() {
        dbService = new DBService();
        connectionReceiver = new MyConnectionReceiver();
        registerMyReceiver();

        recyclerview = (RecyclerView) getActivity().findViewById(R.id.downloading_list);
        tv_allpause = (TextView) getActivity().findViewById(R.id.tv_allpause);
        downloadsize = (TextView) getActivity().findViewById(R.id.tv_downloadingsize);

    }

    public void process() {

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new DownloadingAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new MyDecoration(getActivity(), 0));

        list = getDownloadList();

        adapter.setLists(list, null);

        setPageState();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                progressMap.put(list.get(i).getId(), list.get(i).getProgress());
            }
        }
        setFileSize();

        adapter.setDeleteClick(new DownloadingAdapter.MyClickListener<DetailMusicBean>() {
            @Override
            public void delete(DetailMusicBean bean) {
                // A delete tells TopActivity first, then updates MyDownloadFragment if it is found
                // under the "MyDownloadFragment" tag, removes the row through Util, and finally
                // drops the bean from progressMap and list so setFileSize no longer counts it.
                TopActivity at = (TopActivity) getActivity();
                at.deleteDownloadingBean(bean);

                MyDownloadFragment fragment = (MyDownloadFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MyDownloadFragment");
                if (fragment != null) {
                    // The count shown is one less than downloadingList's current size.
                    if (fragment.downloadingList.size() != 0) {
                        fragment.showDwSize(fragment.downloadingList.size() - 1);
                    }
                    fragment.UpList(bean, 1);
                }

                Util util = new Util();
                util.deleteDownloadingBean(bean.getId(), dbService, db);
                progressMap.remove(bean.getId());

                deleteList(bean);
                setFileSize();
            }
        });

    }

    /**
     * Any item whose state is "0" sets isStart and the pause-all label and ends the scan; if none
     * has it the continue-all label is shown, and an empty query shows the empty page. Each
     * getDownloadList call here queries the database again.
     */
    public void setPageState() {
        if (getDownloadList().size() != 0) {

            for (int i = 0; i < getDownloadList().size(); i++) {
                if (getDownloadList().get(i).getState().equals("0")) {
                    isStart = true;
                    tv_allpause.setText(R.string.allpause);
                    return;
                }
            }

            isStart = false;
            tv_allpause.setText(R.string.allcontinue);
        } else {
            showEmptyPage(true);
        }
    }

    /**
     * isStart true records "all_continue", shows the pause label and asks TopActivity to start all
     * downloads; false records "all_stop", shows the continue label and pauses them.
     */
    public void setPauseBtn(boolean isStart) {
        TopActivity at = (TopActivity) getActivity();
        if (isStart) {
            onclickEvent("all_continue");
            tv_allpause.setText(R.string.allpause);

            at.startAllDownloadService();
        } else {
            onclickEvent("all_stop");
            tv_allpause.setText(R.string.allcontinue);

            at.pauseAllDownloadService();
        }
    }

    public void showEmptyPage(boolean isEmpty) {
        if (isEmpty) {
            page_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.downloading_null);
            tv_state.setText(R.string.downloading_empty);
        } else {
            page_state.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the database through the DatabaseManager singleton, runs selectPuseDownloda and closes
     * it before returning the rows.
     */
    public List<DetailMusicBean> getDownloadList() {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        List<DetailMusicBean> downloadBeans = dbService.selectPuseDownloda(db);
        DatabaseManager.getInstance().closeDatabase();
        return downloadBeans;
    }

    /**
     * The receiver is registered on the activity, so onDestroy unregisters it there.
     */
    public void registerMyReceiver() {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("DataSetChanged");
        getActivity().registerReceiver(connectionReceiver, intentFilter1);
    }

    @OnClick({R.id.ll_left, R.id.tv_allpause, R.id.tv_allclean})
    public void myDownloadOnclick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_allpause:
                // Flipping before setPauseBtn means a tap while isStart is true turns it false and
                // pauses all downloads.
                isStart = !isStart;
                setPauseBtn(isStart);
                break;
            case R.id.tv_allclean://一键清除
                onclickEvent("one_clickclear");
                TopActivity at = (TopActivity) getActivity();
                at.deleteAllDownloadService();
                break;
        }
    }

    /**
     * Sums progress for every id now in list; for example progress values "1048576" and "524288"
     * give 1572864 bytes, shown beside the free space StorageUtils reports, each formatted by
     * FileSizeUtil.
     */
    public void setFileSize() {
        long filesize = 0;

        for (int j = 0; j < list.size(); j++) {
            filesize += Long.parseLong(progressMap.get(list.get(j).getId()));
        }

        downloadsize.setText(getString(R.string.downloadsize,
                FileSizeUtil.FormetFileSize(filesize),
                FileSizeUtil.FormetFileSize(StorageUtils.getSDFreeSize())));

    }

    /**
     * Copies state, progress and file size from a broadcast bean onto every list entry with the
     * same id, so the adapter shows the new values without a database reload.
     */
    public void UpList(DetailMusicBean bean) {
        for (int i = 0; i < list.size(); i++) {
            DetailMusicBean bean2 = list.get(i);
            if (bean2.getId().equals(bean.getId())) {
                bean2.setState(bean.getState());
                bean2.setProgress(bean.getProgress());
                bean2.setAudo_file_size(bean.getAudo_file_size());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes entries whose id matches the bean and shows the empty page once list has no entries.
     */
    public void deleteList(DetailMusicBean bean) {
        for (int i = 0; i < list.size(); i++) {
            DetailMusicBean bean2 = list.get(i);
            if (bean2.getId().equals(bean.getId())) {
                list.remove(list.get(i));
                adapter.notifyDataSetChanged();
            }
        }

        if (list.size() == 0) {
            showEmptyPage(true);
        }
    }

    /**
     * Reloads from the database, overwrites progressMap for each returned id and resets the
     * adapter's data.
     */
    public void notifyList() {
        list = getDownloadList();
        for (int i = 0; i < list.size(); i++) {
            progressMap.put(list.get(i).getId(), list.get(i).getProgress());
        }
        showEmptyPage(list.size() == 0);

        adapter.setLists(list, null);
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据广播接收器
     */
    public class MyConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // CMD picks the action: 1 progress, 2 pause, 3 delete one, 4 delete all, 5 download
            // added; COUNT is read only by case 3.
            if (intent.getAction().equals("DataSetChanged")) {
                DetailMusicBean bean = (DetailMusicBean) intent.getSerializableExtra("DetailMusicBean");
                int cmd = intent.getExtras().getInt("CMD");
                int count = intent.getExtras().getInt("COUNT");

                switch (cmd) {
                    case 1:
                        //下载中
                        UpList(bean);
                        progressMap.put(bean.getId(), bean.getProgress());
                        setFileSize();
                        Log.e("下载", "下载进度：" + bean.getProgress() + " 总大小：" + bean.getAudo_file_size());
                        break;
                    case 2:
                        //暂停
                        UpList(bean);
                        setFileSize();
                        break;
                    case 3:
                        //删除
                        if (count == 0) {
                            showEmptyPage(true);
                        } else {
                            progressMap.remove(bean.getId());
                            deleteList(bean);
                            setFileSize();
                        }
                        break;
                    case 4:
                        //全部删除
                        notifyList();
                        // Shows the empty page even if the reload still returned rows.
                        showEmptyPage(true);
                        break;
                    case 5:
                        //添加下载
                        notifyList();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity it was registered on in initView.
        if (connectionReceiver != null) {
            getActivity().unregisterReceiver(connectionReceiver);
        }
    }
}
