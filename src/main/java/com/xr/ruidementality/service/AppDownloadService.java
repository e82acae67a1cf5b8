/*
 * Runs a bound Android service that keeps a queue of music downloads, stores each task's state
 * through DBService, and downloads one file at a time with xUtils HttpUtils. onCreate builds the
 * HTTP client, and onBind opens the database and loads stored tasks into the queue, so binder
 * calls need both to have run first. State codes are "1" waiting, "0" running, "2" suspended, "3"
 * done and "4" failed; a new bean has an empty or null state. Each success or failure starts the
 * first waiting task, and every change is announced by a "DataSetChanged" broadcast whose CMD
 * extra tells receivers what happened.
 */
package com.xr.ruidementality.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.inner.IService;
import com.xr.ruidementality.util.DeleteFileUtil;
import com.xr.ruidementality.util.StorageUtils;
import com.xr.ruidementality.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AppDownloadService extends Service {

    /**
     * Shared by every binder method and download callback; assigned in onBind and again in
     * pauseAll.
     */
    private SQLiteDatabase db;
    /**
     * 下载任务
     */
    public HttpHandler<File> handler;
    /**
     * http下载
     */
    private HttpUtils http;
    /**
     * 下载队列中的任务
     */
    private List<DetailMusicBean> queryAllAPP = new ArrayList<DetailMusicBean>();
    private Map<Integer, String> appNotificationName = new WeakHashMap<Integer, String>();
    public boolean havedownload = false;
    /**
     * 网络变化的监听
     */
    private MyConnectionReceiver connectionReceiver = new MyConnectionReceiver();

    private DBService dbService = new DBService();

    /**
     * Slot counter for the single download: 1 means free and playdownload takes it down to 0.
     * Success adds one back, while cancel, failure and delete paths reset it to 1. For example,
     * idle 1 becomes 0 when a download starts, so a startdownload during that download only queues
     * its bean.
     */
    private int downloadsize = 1;
    /**
     * Queue size sent as the COUNT extra with progress broadcasts; refreshed on bind, on add and
     * in removedo.
     */
    private int redHitNumber = 0;
    private String TAG = "AppDownloadService";
    /**
     * Holds the last query made by selectPuseDw.
     */
    private List<DetailMusicBean> list = new ArrayList<DetailMusicBean>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The client is created here, but the database is opened only in onBind.
        http = new HttpUtils();
    }

    /**
     * 绑定服务回调服务
     */
    @Override
    public IBinder onBind(Intent arg0) {
        // The receiver is registered on every bind and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectionReceiver, intentFilter);
        AppDBHelper dbHelper = AppDBHelper.getInstance(getApplicationContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        // Rows from selectPuseDownloda seed the in-memory queue, so tasks stored earlier can be
        // resumed after the service restarts.
        List<DetailMusicBean> detailmusicbeans = dbService.selectPuseDownloda(db);
        queryAllAPP.addAll(detailmusicbeans);
        redHitNumber = queryAllAPP.size();
        return new MyDowLoadBinder();
    }

    /**
     * 清除所有的下载按钮当前的状态
     */
    public void exit() {
        // 一次最多可以有多少个任务下载
        downloadsize = 1;
        // 挂起正在下载的任务
        if (handler != null) {
            handler.cancel();
        }
        // 重新将等待中的任务修改为挂起的任务（在停止下载的时候需要将已经处于暂停的任务改为等待（1），所以这里也需要这样）
        for (int i = 0; i < queryAllAPP.size(); i++) {
            // Only the in-memory beans change here; the database is updated in one call below.
            queryAllAPP.get(i).setState("2");
        }
        // 挂起所有下载
        if (queryAllAPP != null && !queryAllAPP.isEmpty()) {
            // Skipped when the queue is empty, so no database write happens then.
            dbService.setPuseDownload(db);
        }
    }

    /**
     * 定义的网络广播的监听
     */
    public class MyConnectionReceiver extends BroadcastReceiver {

        /**
         * Only total loss of both mobile and wifi suspends the downloads. Getting a connection
         * back does not resume them; starAll or startdownload must be called again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 网络变化
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取移动网络
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // 获取wifi网络
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 如果wifi和移动网络都没有开启（设备不支持的网络类型为null）
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                // 挂起所有下载
                // 当网络改变的时候将正在下载的任务设置为挂起（所有的任务）
                exit();
            }
        }

    }

    /**
     * service中的方法
     */

    class MyDowLoadBinder extends Binder implements IService {

        public MyDowLoadBinder() {
        }

        @Override
        public void pauseAll() {
            // exit cancels and suspends the queue. The database is then reopened to learn whether
            // any stored tasks exist, and CMD 5 is broadcast only if the query returns rows.
            exit();
            AppDBHelper dbHelper = AppDBHelper.getInstance(getApplicationContext());
            DatabaseManager.initializeInstance(dbHelper);
            db = DatabaseManager.getInstance().openDatabase();
            List<DetailMusicBean> detailmusicbeans = dbService.selectPuseDownloda(db);

            if (detailmusicbeans != null && !detailmusicbeans.isEmpty()) {
                sendUPStopAllBroadcast(5);
            }
            DatabaseManager.getInstance().closeDatabase();
        }


        @Override
        public void starAll() {
            // Without a connection the user is only shown a toast and nothing changes.
            boolean networkConnected = Util.isNetworkConnected(getApplicationContext());
            if (!networkConnected) {
                Toast.makeText(getApplicationContext(), "网络未连接!请连接后下载", Toast.LENGTH_LONG).show();
            } else {
                // A running download is cancelled before its slot is freed: it waits again like the rest.
                if (handler != null) {
                    handler.cancel();
                }
                // 一次最多可以有多少个任务下载
                downloadsize = 1;
                for (int i = 0; i < queryAllAPP.size(); i++) {
                    // Every queued bean, including suspended and failed ones, becomes waiting, and
                    // setWaitDownload persists this.
                    queryAllAPP.get(i).setState("1");
                }
                dbService.setWaitDownload(db);
                // downloadsize was reset to 1 just above, so the head of the queue starts; later
                // beans follow through the success and failure callbacks.
                if (downloadsize == 1) {
                    if (queryAllAPP.size() > 0) {
                        playdownload(queryAllAPP.get(0));
                    }
                }
            }

        }

        // 删除任务
        @Override
        public void delete(DetailMusicBean bean) {
            // 移除任务（这里只是将需要删除的任务移除，并没有删除数据库中的字段）
            removedo(bean);
            // The local file is removed for any state, so a partial download is deleted as well.
            String path = bean.getAudio_file_url();
            File saveFile = getFile(bean.getSpecial_id(), path);
            DeleteFileUtil.deleteFile(saveFile.toString());
            // Only deleting the running task frees the slot and starts the next waiting one;
            // deleting any other task leaves the current download alone.
            if (bean.getState().equals("0")) {
                if (handler != null) {
                    // 取消下载任务
                    handler.cancel();
                }
                // 开启下一个任务
                downloadsize = 1;
                if (queryAllAPP.size() > 0) {
                    for (int i = 0; i < queryAllAPP.size(); i++) {
                        if (queryAllAPP.get(i).getState().equals("1")) { // 优先下载出于等待的任务（1）
                            playdownload(queryAllAPP.get(i));
                            return;
                        }
                    }
                }
            }

        }

        @Override
        public void startdownload(DetailMusicBean detailmusicbean) {
            boolean networkConnected = Util.isNetworkConnected(getApplicationContext());
            if (!networkConnected) {
                Toast.makeText(getApplicationContext(), "网络未连接!请连接后下载", Toast.LENGTH_LONG).show();
            } else {


                // New beans are written to the database and queued. Suspended ones only change
                // state, and any other state, such as failed, replaces its earlier queue entry.
                if ("".equals(detailmusicbean.getState()) || detailmusicbean.getState() == null) {
                    // 添加下载（状态码为（1））
                    detailmusicbean.setState("1");
                    // A new bean is inserted as waiting and appended to the queue.
                    dbService.addDownloadMusic(db, detailmusicbean);
                    queryAllAPP.add(detailmusicbean);
                    redHitNumber = queryAllAPP.size();
                } else if ("2".equals(detailmusicbean.getState())) {
                    // 开始下载（挂起转为等待(1)）
                    detailmusicbean.setState("1");
                    // A suspended bean is assumed to be queued already, so only its state row
                    // changes.
                    dbService.setMusicState(db, detailmusicbean);
                } else {
                    // 添加下载（可能包含下载失败的）
                    detailmusicbean.setState("1");
                    // The bean is written again and its earlier queue entry, matched by id, is
                    // replaced, so a failed task is not queued twice.
                    dbService.addDownloadMusic(db, detailmusicbean);
                    removedo(detailmusicbean);
                    queryAllAPP.add(detailmusicbean);
                    redHitNumber = queryAllAPP.size();
                }
                Log.e("AppDW", "" + "downloadsize/" + downloadsize);
                // When a download is already running the slot is 0, and the bean just waits until
                // a callback reaches it.
                if (downloadsize == 1) {
                    // Starts this bean itself, not the head of the queue.
                    playdownload(detailmusicbean);
                }
            }
        }

        public void playdownload(DetailMusicBean detailmusicbean) {
            String amount = detailmusicbean.getAudo_file_size();
            // The space check runs only for a bean already in state "0". The size string is parsed
            // as bytes, so with size "5000000" and 4000000 bytes free, pauseAll runs and nothing
            // is downloaded.
            if (detailmusicbean.getState().equals("0")) {
                long freeSize = StorageUtils.getSDFreeSize();
                if (freeSize < Long.parseLong(amount)) {
                    pauseAll();
                    Toast.makeText(getApplicationContext(), "存储空间不足，请清理后再下载!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // 获取下载的字段
            String path = detailmusicbean.getAudio_file_url();
            // 创建file
            final File saveFile = getFile(detailmusicbean.getSpecial_id(), path);
            // Takes the slot before the request starts, so a concurrent startdownload will not
            // start a second request.
            downloadsize--;
            // 下载任务
            handler = http.download(path, saveFile.toString(), null, true, true, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Marking the bean running here is what makes pause and delete treat it as the
                    // active task.
                    detailmusicbean.setState("0");
                    dbService.setMusicState(db, detailmusicbean);
                }

                /**
                 * 下载成功
                 */
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Removed from the queue before the next-task search, so the finished bean
                    // cannot be picked again.
                    removedo(detailmusicbean);
                    detailmusicbean.setState("3");
                    //改变之前的路径 改为本地地址
                    detailmusicbean.setAudio_file_url(saveFile.toString());
                    dbService.setMusicState(db, detailmusicbean);
                    dbService.setMusicFile(db, detailmusicbean);
                    // CMD 3 with the queue size after removal.
                    sendUPLoadingBroadcast(detailmusicbean, 3, redHitNumber);
                    // Frees the slot (0 to 1) before the next download takes it.
                    downloadsize++;
                    if (queryAllAPP.size() > 0) {
                        // Takes the first waiting bean in queue order; suspended and failed beans
                        // are skipped.
                        for (int i = 0; i < queryAllAPP.size(); i++) {
                            if (queryAllAPP.get(i).getState().equals("1")) { // 优先下载出于等待的任务（1）
                                playdownload(queryAllAPP.get(i));
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // 下载失败改变状态码为(4)
                    detailmusicbean.setState("4");
                    // 下载失败改变下载大小为(0)
                    detailmusicbean.setProgress("0");
                    // The failed bean stays in the queue with state 4 until startdownload or
                    // deleteAll removes it.
                    dbService.setMusicState(db, detailmusicbean);
                    // The partial file is deleted, so the next attempt starts from zero, which
                    // matches the reset progress.
                    DeleteFileUtil.deleteFile(saveFile.toString());
                    // CMD 2 tells receivers the download failed.
                    sendUPLoadingBroadcast(detailmusicbean, 2, redHitNumber);
                    downloadsize = 1;
                    if (queryAllAPP.size() > 0) {
                        for (int i = 0; i < queryAllAPP.size(); i++) {
                            if (queryAllAPP.get(i).getState().equals("1")) { // 优先下载出于等待的任务（1）
                                playdownload(queryAllAPP.get(i));
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    // Used only for the log: 2500000 of 10000000 bytes gives 0.25 * 100 = 25.
                    int percent = (int) (1.0 * current / total * 100);
                    // Progress is stored as a byte count, not as a percent, and written to the
                    // database on every callback.
                    detailmusicbean.setProgress("" + current);
                    dbService.setDownloadsize(db, detailmusicbean);
                    // CMD 1 is the progress update.
                    sendUPLoadingBroadcast(detailmusicbean, 1, redHitNumber);
                    Log.e("onLoading", "current:" + current + " /total:" + total + " /" + percent + "%");
                }
            });
        }

        @Override
        public void pause(DetailMusicBean detailmusicbean) {
            // Only pausing the running task cancels it, frees the slot and starts the next waiting
            // one; a waiting task is just marked suspended.
            boolean running = detailmusicbean.getState().equals("0");
            if (handler != null && running) {
                handler.cancel();
            }
            // Persisted as suspended whether it was running or waiting.
            detailmusicbean.setState("2");
            dbService.setMusicState(db, detailmusicbean);
            if (!running) {
                return;
            }
            downloadsize = 1;
            // The loop searches only for the next waiting bean, as in the download callbacks.
            for (int i = 0; i < queryAllAPP.size(); i++) {
                if (queryAllAPP.get(i).getState().equals("1")) { // 优先下载出于等待的任务（1）
                    playdownload(queryAllAPP.get(i));
                    Log.e(TAG, downloadsize + "->pause");
                    return;
                }
            }
        }

        @Override
        public void cancel(DetailMusicBean detailmusicbean) {
            // The argument is ignored; everything is suspended the same way as on network loss.
            exit();
        }

        @Override
        public void deleteAll() {
            if (handler != null) {
                handler.cancel();
            }
            downloadsize = 1;
            if (queryAllAPP.size() > 0) {
                for (int i = 0; i < queryAllAPP.size(); i++) {
                    DetailMusicBean detailmusicbean = queryAllAPP.get(i);
                    // Finished tasks were removed from the queue on success, so only unfinished
                    // files are deleted here.
                    File file = getFile(detailmusicbean.getSpecial_id(), detailmusicbean.getAudio_file_url());
                    DeleteFileUtil.deleteFile(file.toString());
                }
            }
            queryAllAPP.clear();
            // The stored unfinished rows are deleted to match the cleared queue, and CMD 4 tells
            // receivers.
            dbService.deleteUndoneDownloda(db);
            sendUPDeleteAllBroadcast(4);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除所有下载任务的状态
        exit();
        unregisterReceiver(connectionReceiver);
        // Closes the connection opened through DatabaseManager in onBind.
        DatabaseManager.getInstance().closeDatabase();
        Log.v("下载的服务", "关闭了");
    }


    /**
     * 数据改变广播(下载的进度回调)
     *
     * @param detailmusicbean 下载的任务
     * @param cmd             下载的状态码()
     */
    public void sendUPLoadingBroadcast(DetailMusicBean detailmusicbean, int cmd, int count) {
        Intent intent = new Intent();
        intent.setAction("DataSetChanged");
        // The bean travels as an extra, so receivers get a copy and not the service's object.
        intent.putExtra("DetailMusicBean", detailmusicbean);
        intent.putExtra("CMD", cmd);
        intent.putExtra("COUNT", count);
        // Sent as a global broadcast; all three senders share the action, and receivers tell them
        // apart by CMD.
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 数据改变广播(删除回调)
     *
     * @param cmd 状态码()
     */
    public void sendUPDeleteAllBroadcast(int cmd) {
        // Carries no bean or count, only CMD 4 for delete-all.
        Intent intent = new Intent();
        intent.setAction("DataSetChanged");
        intent.putExtra("CMD", cmd);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 数据改变广播(暂停回调)（页面回馈）
     *
     * @param cmd 状态码
     */
    public void sendUPStopAllBroadcast(int cmd) {
        // Carries only CMD 5, sent by pauseAll.
        Intent intent = new Intent();
        intent.setAction("DataSetChanged");
        intent.putExtra("CMD", cmd);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 从queryAllAPP中移除完成的任务（不会对数据库进行处理）
     */
    public void removedo(DetailMusicBean detailmusicbean) {
        for (int i = 0; i < queryAllAPP.size(); i++) {
            // Matches by id rather than by reference, so a bean passed in from outside still finds
            // its queue entry.
            if (queryAllAPP.get(i).getId().equals(detailmusicbean.getId())) {
                queryAllAPP.remove(i);
            }
        }
        // 队列中所有的任务个数
        redHitNumber = queryAllAPP.size();
    }

    /**
     * 判断是否存在正在下载（状态码为0）的任务
     */
    public boolean selectPuseDw() {
        // Reads the database rather than the queue and returns true once any row is in state "0";
        // no rows gives false.
        list = dbService.selectPuseDownloda(db);

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DetailMusicBean detailmusicbean = list.get(i);
                if (detailmusicbean.getState().equals("0")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    public File getFile(String Special_id, String path) {
        // RUIDE_DOWNLOADS/手机号或设备UUID/Special_id/文件名: the folder is Util.getFile's
        // 获取文件名
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        // The file name is the text after the last "/": "a/b/song.mp3" gives "song.mp3", and a
        // path without "/" is used whole.
        File saveFile = new File(Util.getFile(Special_id), fileName);
        return saveFile;
    }

}
