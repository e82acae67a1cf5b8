/*
 * Shows one audio item of an album and hooks it into the host player. After the enter animation,
 * process reads the user and the arguments and calls getHeaderData, which fetches the album header
 * and then calls getMusicList. getMusicList loads the album's tracks and reconciles download
 * records with files on storage. It merges their state into the tracks and hands the track whose
 * id equals music_id to setdata, which fills the views, rebuilds the player's play list and
 * selects or plays the item. When a request fails, JSON cached in the database under the same key
 * is used instead, and a broadcast receiver and one click handler keep the download icon,
 * subscription button, purchase bar and introduction up to date.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.DetailSpecialBean;
import com.xr.ruidementality.bean.UserBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.inner.ShareSucessCallback;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.LoadingUtils;
import com.xr.ruidementality.util.PayUtil;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.ShareUtil;
import com.xr.ruidementality.util.TimeUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifView;
import com.xr.ruidementality.view.ShowHintDiaLog;
import com.xr.ruidementality.view.TrafficToRemindHint;
import com.xr.ruidementality.view.Unsubscribehit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MusicDetailsFragment extends BaseFragment {
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_vd_sum)
    TextView tv_vd_sum;
    @Bind(R.id.tv_specia_title)
    TextView tv_specia_title;
    @Bind(R.id.tv_music_count)
    TextView tv_music_count;
    @Bind(R.id.iv_right)
    ImageView right;
    @Bind(R.id.btn_left)
    ImageView left;
    @Bind(R.id.iv_start)
    ImageView start;
    @Bind(R.id.iv_specia)
    ImageView iv_specia;
    @Bind(R.id.iv_download)
    ImageView iv_download;
    @Bind(R.id.iv_cover_bg)
    ImageView iv_cover_bg;
    @Bind(R.id.btn_subscription)
    Button btn_subscription;
    @Bind(R.id.web_view)
    WebView webview;
    @Bind(R.id.seekbar)
    SeekBar seekbar;
    @Bind(R.id.tv_top_up)
    TextView tv_top_up;
    @Bind(R.id.ll_buystaus)
    RelativeLayout ll_buystaus;
    @Bind(R.id.tv_music_introduction)
    TextView tv_music_introduction;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.iv_zd_up)
    ImageView iv_zd_up;
    @Bind(R.id.page_state)
    View page_state;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_reload)
    TextView tv_reload;
    @Bind(R.id.state_gif)
    GifView state_gif;
    /**
     * Sort order sent with every track-list request; getHeaderData passes these initial values and
     * nothing here changes them.
     */
    private String sort_type = "1"; //排序
    private String sort_name = "id";
    /**
     * Logged-in user id, or the stored device_uuid when there is none; it is sent with the
     * requests and is also the suffix of both cache keys, so each user or device has its own
     * cached copies.
     */
    public String userid = "";//用户ID
    /**
     * Holds "0" or "1"; set from the album header and by setBtn_subscription, and read by the
     * subscription click to choose between subscribing and unsubscribing.
     */
    private String subscribe_status = "0";//是否订阅
    private int count = 0;//专辑单品数量
    private boolean ShowWeb = false;
    /**
     * Balance parsed in process; setTopUpVisibility compares the item's price with it.
     */
    private float money = 0;//用户余额
    public String special_id = "";//专辑ID
    private String music_id = "";//单品ID
    /**
     * Cleared and refilled on every track-list load; setdata passes it to addMusicToPlayer, the
     * host's list adapter and addMapHandlers.
     */
    public ArrayList<DetailMusicBean> listmusic = new ArrayList<>();//单品List
    /**
     * The element of listmusic whose id equals music_id; it stays null until a track list has
     * loaded, and initWeb, UpList, downloadMusic and the click handler all read it.
     */
    public DetailMusicBean musicBean;//传过来的单品对象
    private TopActivity topActivity;
    private MyConnectionReceiver connectionReceiver;
    /**
     * Reassigned by each database helper below, each of which opens and closes its own connection.
     */
    private SQLiteDatabase db; //数据库类
    private DBService dbService;//数据库操作查询类
    /**
     * Download records of the album, replaced on each DbCompareSdcard call.
     */
    private List<DetailMusicBean> speialDownloas = new ArrayList<>();
    /**
     * Set from the header response or its cached copy; setBean reads it for every track, which is
     * why the track list is requested only after it is assigned.
     */
    private DetailSpecialBean detailSpecialBean;

    @Override
    public int getLayout() {
        return R.layout.fragment_music_details;
    }

    /**
     * initview registers the download receiver here, and onDestroy unregisters it.
     */
    @Override
    public void initActionbar() {
        super.initActionbar();
        initview();
    }

    /**
     * Delays loading until the enter transition ends. On enter with nextAnim 0 there is nothing to
     * animate, so process runs at once; on enter with a nonzero nextAnim the loaded animation
     * calls process from onAnimationEnd; on exit process is not called.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!enter || nextAnim == 0) {
            if (enter) {
                process();
            }
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                process();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;

    }

    /**
     * dbService must exist before any database helper runs, and connectionReceiver before
     * registerMyReceiver uses it; the header's right icon is hidden and the back icon shown.
     */
    private void initview() {
        dbService = new DBService();
        connectionReceiver = new MyConnectionReceiver();
        registerMyReceiver();
        right.setVisibility(View.GONE);
        left.setVisibility(View.VISIBLE);
    }

    /**
     * Starts loading: userid, money, topActivity, special_id and music_id are all filled before
     * getHeaderData, so the callbacks and setdata find them set. The host activity must be a
     * TopActivity for the cast to succeed, and the arguments bundle must be present.
     */
    public void process() {
        //判断用户登录状态
        UserBean userBean = SPHelper.getUserInfo(MyApplication.getContext());
        userid = userBean.getId();
        // An empty or null id means no login, so the device id is used in its place.
        if ("".equals(userBean.getId()) || userBean.getId() == null) {
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        // An empty balance string leaves money unchanged, which is 0 on first load.
        if (!"".equals(userBean.getUser_money())) {
            money = Float.parseFloat(userBean.getUser_money());
        }
        topActivity = ((TopActivity) getActivity());
        special_id = getArguments().getString("special_id");
        music_id = getArguments().getString("music_id");
        getHeaderData(special_id, userid);
    }

    /**
     * States for showEmptyPage; any other value, STATE_GONE included, hides the overlay.
     */
    private static int STATE_LOADING = 1;
    private static int STATE_NOT_NET = 2;
    private static int STATE_GONE = 3;

    /**
     * Drives the shared overlay: loading shows the animated gif with loading text, no-network
     * shows the static image, text and reload button, and any other value hides the whole overlay
     * so the content beneath shows.
     */
    public void showEmptyPage(int showType) {
        if (showType == STATE_LOADING) {
            page_state.setVisibility(View.VISIBLE);
            state_gif.setVisibility(View.VISIBLE);
            state_gif.setMovieResource(R.raw.loading);
            iv_state.setVisibility(View.GONE);
            tv_state.setText(R.string.string_loading);
            tv_reload.setVisibility(View.GONE);
        } else if (showType == STATE_NOT_NET) {
            page_state.setVisibility(View.VISIBLE);
            state_gif.setVisibility(View.GONE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_net_bg);
            tv_state.setText(R.string.not_net_and_refresh);
            tv_reload.setVisibility(View.VISIBLE);
        } else {
            page_state.setVisibility(View.GONE);
        }
    }

    /***
     * @param id  表id
     * @param Obj json
     */
    public void addJsonCache(String id, String Obj) {
        // Every database helper in this class repeats one pattern: take the helper singleton,
        // initialize DatabaseManager with it, open, run one DBService operation, close, so each
        // open is paired with its close inside the same method.
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.addJson(db, id, Obj);
        DatabaseManager.getInstance().closeDatabase();
    }

    /***
     * @param id 表id
     * @return json
     */
    public String getJsonCache(String id) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        // Callers treat an empty string as "nothing cached".
        String json = dbService.selectJson(db, id);
        DatabaseManager.getInstance().closeDatabase();
        return json;
    }

    /***
     * @param id 表id
     */
    public void deletJson(String id) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteJson(db, id);
        DatabaseManager.getInstance().closeDatabase();
    }

    /***
     * 赋值
     * @param detailSpecialBean 专辑对象
     * @param bean
     */
    public void setBean(DetailSpecialBean detailSpecialBean, DetailMusicBean bean) {
        // Stamps a track with the album cover, title and id and resets it to state "5" and
        // progress "0". getMusicList then overwrites state, URL and progress for tracks that have
        // a download record, so "5" stays on the others, and "5" is the state from which
        // downloadMusic starts a download.
        bean.setSpecial_url(detailSpecialBean.getAlbum_cover_url());
        bean.setSpecial_title(detailSpecialBean.getAlbum_title());
        bean.setSpecial_id(detailSpecialBean.getId());
        bean.setState("5");
        bean.setProgress("0");
        bean.setDownloadtype("1");
    }

    /***
     *删除该id的下载记录
     * @param id id
     */
    public void deleteDownload(String id) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteOneDownloda(db, id);
        DatabaseManager.getInstance().closeDatabase();
    }

    /***
     * 根据专辑的id 获取已下载的单品部分属性列表
     * @param SpeialId
     * @return
     */
    public List<DetailMusicBean> getSpeialDownloadList(String SpeialId) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        List<DetailMusicBean> downloadBeans = dbService.selectSpecialDownload(db, SpeialId);
        DatabaseManager.getInstance().closeDatabase();
        return downloadBeans;
    }

    /***
     * @param Specialid 必传
     *                  判断该用户 数据库保存 数据与SDCARD 文件比较
     */
    public List<DetailMusicBean> DbCompareSdcard(String Specialid) {
        // Reconciles the album's download records with the album folder by file name, the text
        // after the last '/'. Pass one drops each record whose file is missing, from the database
        // and from the list; pass two deletes each file that has no record. Example: records a.mp3
        // and b.mp3 with files b.mp3 and c.mp3 give a removed from the database, c deleted from
        // storage, and [b] returned.
        speialDownloas = getSpeialDownloadList(Specialid);
        File file = Util.getFile(Specialid);
        // listFiles returns null when the path is not a readable directory; then no record finds
        // its file, so every record of the album is deleted in pass one and pass two is skipped.
        File[] files = file.listFiles();
        //比较
        if (speialDownloas.size() > 0) {
            for (int i = 0; i < speialDownloas.size(); i++) {
                boolean hava = true;
                DetailMusicBean bean = speialDownloas.get(i);
                String dbUrl = bean.getAudio_file_url().substring(bean.getAudio_file_url().lastIndexOf("/") + 1, bean.getAudio_file_url().length());
                if (files != null) {
                    for (File f : files) {
                        String sdUrl = f.toString().substring(f.toString().lastIndexOf("/") + 1, f.toString().length());
                        if (dbUrl.equals(sdUrl)) {
                            hava = false;
                        }
                    }
                }
                if (hava) {//SDCARD 没有该文件 删除 数据库该条记录
                    deleteDownload(bean.getId());
                    speialDownloas.remove(bean);
                    // remove shifts later elements left, so the index steps back to visit the
                    // element that moved into slot i.
                    i--;
                }
            }
        }
        if (files != null) {
//            判断得出 SdCard 多余的文件里的 id 和db的比较有的 更改下载状态 没有的删除
            for (File f : files) {
                boolean have = true;
                String sdUrl = f.toString().substring(f.toString().lastIndexOf("/") + 1, f.toString().length());
                DetailMusicBean deleteBean = null;
                for (int i = 0; i < speialDownloas.size(); i++) {
                    DetailMusicBean bean = speialDownloas.get(i);
                    String dbUrl = bean.getAudio_file_url().substring(bean.getAudio_file_url().lastIndexOf("/") + 1, bean.getAudio_file_url().length());
                    if (sdUrl.equals(dbUrl)) {
                        have = false;
                        deleteBean = bean;
                    }
                }
                if (have) {
                    f.delete();
                    speialDownloas.remove(deleteBean);
                }
            }
        }
        return speialDownloas;
    }


    /***
     * @param id      专辑ID
     * @param user_id 用户ID
     */
    public void getHeaderData(final String id, final String user_id) {
        showEmptyPage(STATE_LOADING);
        Http.getFmDetails(id, user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String responseStr = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(responseStr);
                    detailSpecialBean = GsonTools.changeGsonToBean(object.getJSONObject("data").toString(), DetailSpecialBean.class);
                    // Deleting before inserting keeps a single cached row per key, holding the
                    // latest full response.
                    deletJson("head" + id + user_id);
                    addJsonCache("head" + id + user_id, responseStr);
                    subscribe_status = detailSpecialBean.getSubscribe_status();
                    // Chained only after detailSpecialBean is set, since setBean reads it for each
                    // track.
                    getMusicList(detailSpecialBean.getId(), sort_type, sort_name, user_id);
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyPage(STATE_NOT_NET);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The response may arrive after the fragment is detached; the hint dialog needs
                // the fragment manager, so the whole fallback is skipped then.
                if (!isAdded()) {
                    return;
                }
                Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                String json = getJsonCache("head" + id + user_id);
                if ("".equals(json)) {
                    showEmptyPage(STATE_NOT_NET);
                } else {
                    try {
                        showEmptyPage(STATE_GONE);
                        JSONObject object = new JSONObject(json);
                        detailSpecialBean = GsonTools.changeGsonToBean(object.getJSONObject("data").toString(), DetailSpecialBean.class);
                        subscribe_status = detailSpecialBean.getSubscribe_status();
                        getMusicList(id, sort_type, sort_name, user_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /***
     * @param id        专辑ID
     * @param sort_type 排序
     * @param sort_name 排序标准：id
     * @param user_id   用户ID
     */
    private void getMusicList(final String id, String sort_type, String sort_name, final String user_id) {
        // Loads the track list. When info is 1 it caches the list under id + user_id, stamps each
        // track, merges download state and calls setdata for the track with id music_id; any other
        // info value, or a parse error, shows the no-network page. If no track matches music_id,
        // setdata is not called and the views keep their earlier content.
        Http.getFmMusicList(id, sort_type, sort_name, user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    // The overlay is hidden first; the info check or the catch brings the
                    // no-network page back.
                    showEmptyPage(STATE_GONE);
                    listmusic.clear();
                    String responseStr = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(responseStr);
                    if (object.getInt("info") != 1) {
                        showEmptyPage(STATE_NOT_NET);
                    } else {
                        deletJson(id + user_id);
                        addJsonCache(id + user_id, responseStr);
                        List<DetailMusicBean> list = GsonTools.fromJsonArray(object.getJSONObject("data").getJSONArray("list").toString(), DetailMusicBean.class);
                        listmusic.addAll(list);
                        for (int i = 0; i < listmusic.size(); i++) {
                            setBean(detailSpecialBean, listmusic.get(i));
                        }
                        // Reconciled download records of the album; each track whose id matches
                        // one takes its state, file URL and progress from it, so the stored URL
                        // replaces the server's.
                        List<DetailMusicBean> dbCompareList = DbCompareSdcard(special_id);  //是当前播放list 平时传该专辑id
                        //将数据库的属性赋值给播放列表
                        for (int i = 0; i < listmusic.size(); i++) {
                            DetailMusicBean Bean = listmusic.get(i);
                            for (int j = 0; j < dbCompareList.size(); j++) {
                                DetailMusicBean dbBean = dbCompareList.get(j);
                                if (Bean.getId().equals(dbBean.getId())) {
                                    Bean.setState(dbBean.getState());
                                    Bean.setAudio_file_url(dbBean.getAudio_file_url());
                                    Bean.setProgress(dbBean.getProgress());
                                }
                            }
                        }
//                        赋值
                        count = listmusic.size();
                        // The loop does not stop at the first match, so every track with id
                        // music_id is passed to setdata; with unique ids that happens once.
                        for (int i = 0; i < listmusic.size(); i++) {
                            if (listmusic.get(i).getId().equals(music_id)) {
                                musicBean = listmusic.get(i);
                                setdata(musicBean);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyPage(STATE_NOT_NET);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Offline path that repeats the success processing from the cached list. A cached
                // list whose info is not 1 leaves the overlay hidden and listmusic empty.
                String json = getJsonCache(id + user_id);
                if ("".equals(json)) {
                    showEmptyPage(STATE_NOT_NET);
                } else {
                    try {
                        LoadingUtils.closeDG();
                        showEmptyPage(STATE_GONE);
                        listmusic.clear();
                        JSONObject object = new JSONObject(json);
                        if (object.getInt("info") == 1) {
                            List<DetailMusicBean> list = GsonTools.fromJsonArray(object.getJSONObject("data").getJSONArray("list").toString(), DetailMusicBean.class);
                            listmusic.addAll(list);
                            for (int i = 0; i < listmusic.size(); i++) {
                                setBean(detailSpecialBean, listmusic.get(i));
                            }
                            // Uses the album id parameter here, where the success path uses
                            // special_id.
                            List<DetailMusicBean> dbCompareList = DbCompareSdcard(id);  //是当前播放list 平时传该专辑id
                            //将数据库的属性赋值给播放列表
                            for (int i = 0; i < listmusic.size(); i++) {
                                DetailMusicBean Bean = listmusic.get(i);
                                for (int j = 0; j < dbCompareList.size(); j++) {
                                    DetailMusicBean dbBean = dbCompareList.get(j);
                                    if (Bean.getId().equals(dbBean.getId())) {
                                        Bean.setState(dbBean.getState());
                                        Bean.setAudio_file_url(dbBean.getAudio_file_url());
                                        Bean.setProgress(dbBean.getProgress());
                                    }
                                }
                            }
//                        赋值
                            count = listmusic.size();
                            for (int i = 0; i < listmusic.size(); i++) {
                                if (listmusic.get(i).getId().equals(music_id)) {
                                    musicBean = listmusic.get(i);
                                    setdata(musicBean);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Fills the views from bean, then syncs the stored play list with listmusic, and finally
     * selects the item in the host player, playing it when the host allows.
     */
    private void setdata(final DetailMusicBean bean) {
        title.setText(bean.getAudio_title());
        tv_vd_sum.setText(bean.getAudio_play_number());
        ImageLoader.getInstance().displayImage(bean.getSpecial_url(), iv_specia, Util.getSimpleOptions(R.mipmap.moren_side, R.mipmap.fail_side));
        ImageLoader.getInstance().displayImage(bean.getAudio_cover_url(), iv_cover_bg, Util.getSimpleOptions(R.mipmap.moren_long, R.mipmap.fail_long));
        // Width fills the parent and height is set to screenWidth, so the cover is square when the
        // parent spans the screen width.
        iv_cover_bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth));
        tv_specia_title.setText(bean.getSpecial_title());
        tv_music_count.setText(count + "首声音");
        tv_music_introduction.setText(bean.getIntroduction());
        tv_price.setText("￥" + bean.getAudio_point());
        // subscribe_status comes from the album header, not from the track.
        setBtn_subscription(subscribe_status);
        setIvDwImage(bean);
        setTopUpVisibility(bean);
//        初始化web
        initWeb(bean.getWeb_url());
        webview.setVisibility(View.GONE);
        // With List_Type "1" the stored play list is rebuilt only under the condition below; with
        // any other value it is always rebuilt and List_Type becomes "1", so later loads take this
        // first branch.
        if (SPHelper.getPerpetualString(MyApplication.getContext(), SPHelper.List_Type, "-1").equals("1")) {
            //直接添加该专辑的单品列表
            if (selectPlayList(bean) == null || SPHelper.getPerpetualBoolean(MyApplication.getContext(), SPHelper.FistIn, false) && topActivity.PresentBean.getSpecial_id().equals(bean.getSpecial_id())) {
                SPHelper.putPerpetualBoolean(MyApplication.getContext(), SPHelper.FistIn, false);
                // The stored list is emptied before listmusic is inserted, so it holds only this
                // album's tracks; the adapter and handler maps are then refreshed from the same
                // list.
                CleanPlayList();
                addMusicToPlayer(listmusic);
                topActivity.musiclistadapter.setLists(listmusic, topActivity.state);
                topActivity.addMapHandlers(listmusic);//将单品生成对应的handler和run对象
            }
        } else {
            CleanPlayList();
            addMusicToPlayer(listmusic);
            topActivity.musiclistadapter.setLists(listmusic, topActivity.state);
            topActivity.addMapHandlers(listmusic);//将单品生成对应的handler和run对象
            SPHelper.putPerpetualString(MyApplication.getContext(), SPHelper.List_Type, "1");
        }
        // Nothing changes when this item is already the present one and the player reports it
        // playing; otherwise it is made the present item.
        if (topActivity.PresentBean != null && topActivity.PresentBean.getId().equals(musicBean.getId()) && TopActivity.Imusic.getmp().isPlaying()) {
            Log.e("playMusic", "与正在播放音频相同 不处理 " + topActivity.PresentBean.getAudio_title());
        } else {
            //选择当前音频
            topActivity.state.setPostion(bean.getId());
            topActivity.SetPresentMusic(0, false);
            topActivity.setPlayerBtnState(false);
            // When the host does not allow playing now, the item is shown selected but stopped: a
            // data-usage prompt may appear, pending progress callbacks of every listed track are
            // removed, and the time display resets to 00:00 with the remaining time computed from
            // the track's length.
            if (!topActivity.AllowForPlayMusic(false)) {
                //判断是否开启了流量提示
                boolean AllowForTraffic = SPHelper.getDefaultBoolean(MyApplication.getContext(), "isNetOpen", true);
                // The prompt is considered only for network type 3 with the isNetOpen preference
                // on, which defaults to true. If ClickTraffic is already set only a hint is shown;
                // otherwise confirming sets ClickTraffic and plays.
                if (Util.checkNetworkAvailable(MyApplication.getContext()) == 3 && AllowForTraffic) {
                    if (topActivity.ClickTraffic) {//已经达到提示 且用户选择继续播放
                        Util.ShowHintDiaLog(getString(R.string.flowhit), getFragmentManager(), "flowhit");
                    } else {
                        final TrafficToRemindHint remindHint = TrafficToRemindHint.create(1);
                        remindHint.show(getFragmentManager(), "TrafficToRemindHint");
                        remindHint.setDeletaDowload(new TrafficToRemindHint.MyClickListener() {
                            @Override
                            public void cancels() {
                                remindHint.dismiss();
                            }

                            @Override
                            public void affirms() {
                                topActivity.ClickTraffic = true;
                                topActivity.playMusic(0, true);
                                remindHint.dismiss();
                            }
                        });
                    }
                }
                for (int i = 0; i < topActivity.musicListBeen.size(); i++) {//循环每个单品 处理每一个单品的已播放状态
                    // Every id in musicListBeen needs an entry in both mHandlers and mRunnables;
                    // addMapHandlers above creates them when the list is rebuilt.
                    topActivity.mHandlers.get(topActivity.musicListBeen.get(i).getId()).removeCallbacks(topActivity.mRunnables.get(topActivity.musicListBeen.get(i).getId()));
                }
                // Long.parseLong needs audio_hour_long to be a plain integer string.
                topActivity.SetMusicInfo("00:00", TimeUtil.getResidueTime(Long.parseLong(topActivity.PresentBean.getAudio_hour_long())), 0, TopActivity.Imusic.getDuration(), topActivity.PresentBean);
                topActivity.setPlayerPhoto(topActivity.PresentBean);
            } else {
                topActivity.playMusic(0, true);
            }

        }
    }

    /**
     * Returns the stored play-list entry matching bean, or null; setdata treats null as "not in
     * the play list".
     */
    public DetailMusicBean selectPlayList(DetailMusicBean bean) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        DetailMusicBean downloadBeans = dbService.selectPlayList(db, bean);
        DatabaseManager.getInstance().closeDatabase();
        return downloadBeans;
    }

    public void CleanPlayList() {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deletePlayList(db);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * One connection is opened for all inserts, which run in list order.
     */
    public void addMusicToPlayer(List<DetailMusicBean> beans) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        for (int i = 0; i < beans.size(); i++) {
            dbService.addStartMusic(db, beans.get(i));
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    public DetailMusicBean selectDwMusic(DetailMusicBean bean) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        DetailMusicBean downloadBeans = dbService.selectDwMusic(db, bean);
        DatabaseManager.getInstance().closeDatabase();
        return downloadBeans;
    }

    /***
     * 初始化web
     *
     * @param url
     */
    public void initWeb(final String url) {
        WebSettings mWebSettings = webview.getSettings(); // 获取浏览器设置
        mWebSettings.setJavaScriptEnabled(true);// 设置WebView属性，能够执行Javascript脚本
        // 设置支持缩放，注意这两个是配合使用的
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("GBK");//设置字符编码
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        mWebSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mWebSettings.setPluginState(WebSettings.PluginState.ON);  //加载视频
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Links are loaded inside this same WebView; returning true tells it the app has handled
        // the navigation.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webview.requestFocus();
        // For link type "1" the url is turned into HTML by Util.getHtmlData and loaded as a string
        // with no base URL; otherwise url is loaded directly. The type is read from musicBean, so
        // musicBean must already be set.
        if (musicBean.getLink_url_type().equals("1")) {
            String headUrl = new Util().getHtmlData(url);
            webview.loadDataWithBaseURL(null, headUrl, "text/html", "utf-8", null);
        } else {
            webview.loadUrl(url);
        }

    }

    /**
     * Listens only for the "DataSetChanged" action, registered on the host activity until
     * onDestroy.
     */
    public void registerMyReceiver() {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("DataSetChanged");
        getActivity().registerReceiver(connectionReceiver, intentFilter1);
    }

    // music_id 如果是专辑下载状态改变 都发这个action，用cmd来区分 cmd=1 正在下载，2 下载停止， 3 下载完成
    public class MyConnectionReceiver extends BroadcastReceiver {
        /**
         * The DetailMusicBean extra carries the changed item and CMD the kind of change; CMD 1, 2
         * and 3 go to UpList, and any other value is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DataSetChanged")) {
                DetailMusicBean bean = (DetailMusicBean) intent.getSerializableExtra("DetailMusicBean");
                switch (intent.getExtras().getInt("CMD")) {
                    case 1:
                        UpList(bean, 1);
                        break;
                    case 2:
                        UpList(bean, 2);
                        break;
                    case 3:
                        UpList(bean, 3);
                        break;
                }
            }
        }
    }

    /**
     * Acts only when bean is the item on screen. Its state and progress are copied, then state is
     * overwritten by type: 1 gives "1", 2 gives "4", anything else "3", each with its own icon.
     * Example: CMD 2 for the shown item leaves state "4", and downloadMusic starts a download only
     * from "5".
     */
    public void UpList(DetailMusicBean bean, int type) {
//       调用修改当前fragment 的下载对象
        if (musicBean != null) {
            if (musicBean.getId().equals(bean.getId())) {
                musicBean.setState(bean.getState());
                musicBean.setProgress(bean.getProgress());
                if (type == 1) {
                    iv_download.setImageResource(R.mipmap.dowload_hong);
                    musicBean.setState("1");
                } else if (type == 2) {
                    iv_download.setImageResource(R.mipmap.dowload_hei);
                    musicBean.setState("4");
                } else {
                    iv_download.setImageResource(R.mipmap.dowload_hui);
                    musicBean.setState("3");
                }
            }
        }
    }

    //    订阅专辑
    private void subscriptionSpeial(String userid, String speialid) {
        // Shows the progress dialog, then subscribes. With info 1 the button switches to the
        // subscribed look, the album page is updated too if the fragment manager still holds it
        // under its tag, and the server's message is shown. On failure the dialog is closed before
        // the isAdded check, so it closes even when the fragment is detached.
        LoadingUtils.showDG(getActivity());
        Http.GetSubScribe(userid, speialid, new RequestCallBack<String>() {
            @TargetApi(16)
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String responseStr = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(responseStr);
                    LoadingUtils.closeDG();
                    if (object.getInt("info") == 1) {
                        Log.e("details", object.getJSONObject("data").getString("msg"));
                        setBtn_subscription("1");
                        //改变 前一页面的订阅按钮
                        DetailsSpecialFragment fragment = (DetailsSpecialFragment) getFragmentManager().findFragmentByTag("detailsspecialfragment");
                        if (fragment != null) {
                            fragment.setBtn_subscription("1");
                        }
                        Util.ShowHintDiaLog(object.getJSONObject("data").getString("msg"), getFragmentManager(), "tip");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                if (!isAdded()) {
                    return;
                }
                Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
            }
        });
    }

    //    取消订阅专辑
    private void UnSubscriptionSpeial(String userid, String speialid) {
        LoadingUtils.showDG(getActivity());
        // Mirrors subscriptionSpeial, switching the button and the album page back to "0".
        Http.UnSubScribe(userid, speialid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String responseStr = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(responseStr);
                    LoadingUtils.closeDG();
                    if (object.getInt("info") == 1) {
                        Log.e("details", object.getJSONObject("data").getString("msg"));
                        setBtn_subscription("0");
                        //改变 前一页面的订阅按钮
                        DetailsSpecialFragment fragment = (DetailsSpecialFragment) getFragmentManager().findFragmentByTag("detailsspecialfragment");
                        if (fragment != null) {
                            fragment.setBtn_subscription("0");
                        }
                        Util.ShowHintDiaLog(object.getJSONObject("data").getString("msg"), getFragmentManager(), "MSG");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                if (!isAdded()) {
                    return;
                }
                Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
            }
        });
    }

    /***
     *
     * 根据 单品id 获取 下载的单品部分属性
     * @param bean
     * @return
     */
    public DetailMusicBean getMusicDownload(DetailMusicBean bean) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        DetailMusicBean downloadBeans = dbService.selectMusicDownload(db, bean);
        DatabaseManager.getInstance().closeDatabase();
        return downloadBeans;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // connectionReceiver is set by initview; the null check covers a fragment destroyed before
        // initActionbar ran.
        if (connectionReceiver != null) {
            getActivity().unregisterReceiver(connectionReceiver);
        }
    }

    /***
     * @param
     * btn_subscription 不同的状态 不同的显示  text textcolor    background
     */
    @TargetApi(16)
    public void setBtn_subscription(String buystaus) {
//      "0" 未订阅 "1" 已订阅
        subscribe_status = buystaus;
        // The value is stored even when it is neither "0" nor "1", but only those two change the
        // button; @TargetApi(16) is there because View.setBackground needs API 16.
        if (subscribe_status.equals("0")) {
            btn_subscription.setBackground(getResources().getDrawable(R.drawable.gray_red_side));
            btn_subscription.setText(R.string.subspeial);
            btn_subscription.setTextColor(getResources().getColor(R.color.white));


        } else if (subscribe_status.equals("1")) {
            btn_subscription.setBackground(getResources().getDrawable(R.drawable.gray_side));
            btn_subscription.setText(R.string.subscribed);
            btn_subscription.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /***
     *
     * @param bean
     * 根据是否购买，音频价格    显示充值使用 和立即购买使用
     */
    public void setTopUpVisibility(DetailMusicBean bean) {
        // The bar appears only for an unbought item (buy_status "0") whose price string is not
        // exactly "0.0". Example: price "12.0" with money 10 shows top_up, with money 20 shows
        // buy_it_now; price "0.0" hides the bar.
        if (bean.getBuy_status().equals("0") && !bean.getAudio_point().equals("0.0")) {
            ll_buystaus.setVisibility(View.VISIBLE);
            if (Float.parseFloat(bean.getAudio_point()) > money) {
                tv_top_up.setText(getString(R.string.top_up));
            } else {
                tv_top_up.setText(getString(R.string.buy_it_now));
            }
        } else {
            ll_buystaus.setVisibility(View.GONE);
        }
    }

    /***
     *
     * @param bean
     * 下载状态显示图片
     * 与seekbar 显示隐藏
     */
    public void setIvDwImage(DetailMusicBean bean) {
        // State "0" hides the icon and shows the seek bar at the stored progress, which must parse
        // as an int; "3" shows the completed icon; any other state shows the plain download icon.
        if (bean.getState().equals("0")) {
            iv_download.setVisibility(View.GONE);
            seekbar.setVisibility(View.VISIBLE);
            seekbar.setProgress(Integer.parseInt(bean.getProgress()));
        } else if (bean.getState().equals("3")) {
            iv_download.setVisibility(View.VISIBLE);
            seekbar.setVisibility(View.GONE);
            iv_download.setImageResource(R.mipmap.icon_download_ok);
        } else {
            iv_download.setVisibility(View.VISIBLE);
            seekbar.setVisibility(View.GONE);
            iv_download.setImageResource(R.mipmap.icon_download);
        }

    }

    @OnClick({R.id.tv_reload, R.id.ll_share, R.id.ll_left, R.id.ll_special, R.id.iv_download, R.id.tv_top_up, R.id.btn_subscription, R.id.rl_introduction})
    public void musicdetailsOnClik(View view) {

        // Every id listed in @OnClick reaches this one switch; several cases also check
        // Util.isFastClick to drop repeated taps.
        switch (view.getId()) {
            case R.id.tv_reload:
                // Reload repeats the whole chain, starting from the header request.
                getHeaderData(special_id, userid);
                break;
            case R.id.ll_left:
                getFragmentManager().popBackStack();
                break;
            case R.id.iv_download://下载
                if (!Util.isFastClick()) {
                    // checkNetworkAvailable is called again for each comparison. Code 3 may ask
                    // first: when Util.ClickTraffic(2) returns 1 the user must confirm, which sets
                    // DowloadClickTraffic; code 1 shows the no-network hint; any other code
                    // downloads at once.
                    if (Util.checkNetworkAvailable(MyApplication.getContext()) == 3) {//流量
                        if (Util.ClickTraffic(2) == 1) {
                            final TrafficToRemindHint remindHint = TrafficToRemindHint.create(2);
                            remindHint.show(getFragmentManager(), "TrafficToRemindHint");
                            remindHint.setDeletaDowload(new TrafficToRemindHint.MyClickListener() {
                                @Override
                                public void cancels() {
                                    remindHint.dismiss();
                                }

                                @Override
                                public void affirms() {
                                    TopActivity.DowloadClickTraffic = true;
                                    remindHint.dismiss();
                                    downloadMusic();

                                }
                            });
                        } else {
                            downloadMusic();

                        }
                    } else if (Util.checkNetworkAvailable(MyApplication.getContext()) == 1) {
                        Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
                    } else {
                        downloadMusic();
                    }
                }

                break;
            case R.id.tv_top_up://充值
                if (!Util.isFastClick()) {
                    if (Util.isNetworkConnected(MyApplication.getContext())) {
                        UserBean userBean = SPHelper.getUserInfo(MyApplication.getContext());
                        // Without a login the login hint is shown; otherwise PayUtil.paySingle
                        // gets the item with its price parsed as a float.
                        if ("".equals(userBean.getId()) || userBean.getId() == null) {
                            Util.showLoginHint(getActivity(), getFragmentManager());
                        } else {
                            //                        判断直接购买 还是 充值购买
                            PayUtil pay = new PayUtil();
                            pay.paySingle(getActivity(), musicBean, Float.parseFloat(musicBean.getAudio_point()), musicBean.getAudio_title());
                        }
                    } else
                        Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
                }
                break;

            case R.id.ll_share:
                if (Util.isNetworkConnected(getActivity())) {
                    if (!Util.isFastClick()) {
                        //分享
                        ShareUtil shareUtil = new ShareUtil(getActivity());
                        // The share callback shows its dialog only after ShareUtil reports
                        // success.
                        shareUtil.sharedata(musicBean.getId(), 2, new ShareSucessCallback() {
                            @Override
                            public void shareSucess() {
                                ShowHintDiaLog.create("分享成功").show(getFragmentManager(), "share");

                            }
                        });
                    }
                } else
                    Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");

                break;
            case R.id.ll_special://单品 专辑详情
                if (!Util.isFastClick()) {
                    // Looks up the album page in the activity's support fragment manager. If it is
                    // there, the top back-stack entry is popped instead of stacking a second album
                    // page; otherwise a new one is opened, and special_id must parse as an int for
                    // its argument.
                    DetailsSpecialFragment detailsspecialfragment = (DetailsSpecialFragment) getActivity().getSupportFragmentManager().findFragmentByTag("detailsspecialfragment");
                    if (detailsspecialfragment != null) {
                        getFragmentManager().popBackStack();
                    } else {
                        DetailsSpecialFragment fragment = new DetailsSpecialFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", Integer.parseInt(special_id));
                        fragment.setArguments(bundle);
                        TopActivity.addFr(fragment, "detailsspecialfragment", getFragmentManager(), 1);
                    }
                }
                break;
            case R.id.btn_subscription:
                if (!Util.isFastClick()) {
                    // Subscribing runs at once; unsubscribing first asks for confirmation and runs
                    // only from affirms.
                    if (subscribe_status.equals("0")) {
                        subscriptionSpeial(userid, musicBean.getSpecial_id());
                    } else if (subscribe_status.equals("1")) {
                        final Unsubscribehit unsubscribehit = Unsubscribehit.create();
                        unsubscribehit.setDeletaDowload(new Unsubscribehit.MyClickListener() {
                            @Override
                            public void cancels() {
                                unsubscribehit.dismiss();
                            }

                            @Override
                            public void affirms() {
                                UnSubscriptionSpeial(userid, musicBean.getSpecial_id());
                                unsubscribehit.dismiss();
                            }
                        });
                        unsubscribehit.show(getActivity().getSupportFragmentManager(), "Unsubscribehit");
                    }
                }
                break;
            case R.id.rl_introduction:
                // The introduction toggles only for a free item (price "0.0") or a bought one
                // (buy_status "1"); ShowWeb flips on each tap and the arrow icon follows it.
                if (musicBean.getAudio_point().equals("0.0") || musicBean.getBuy_status().equals("1")) {
                    ShowWeb = !ShowWeb;
                    if (webview != null) {
                        webview.setVisibility(ShowWeb ? View.VISIBLE : View.GONE);
                        iv_zd_up.setImageResource(ShowWeb ? R.mipmap.arrows_top : R.mipmap.arrows_bottom);
                    }
                } else {
                    Util.ShowHintDiaLog(getString(R.string.introductionhit), getFragmentManager(), "introductionhit");
                }

                break;
        }

    }

    /**
     * 开始下载
     */
    private void downloadMusic() {
        // Runs only with musicBean set and the item bought (buy_status not "0") or free. State "3"
        // shows one hint, "5" marks it "1" and starts the download service, and any other state
        // shows a third hint. Example: a track with no download record keeps "5" from setBean, so
        // the first tap starts its download and a second tap finds "1".
        if (musicBean != null)
            if (!musicBean.getBuy_status().equals("0") || musicBean.getAudio_point().equals("0.0")) {//免费或者已购买
                if (musicBean.getState().equals("3")) {
                    Util.showHit(9, MyApplication.getContext(), getFragmentManager());
                } else if (musicBean.getState().equals("5")) {
                    musicBean.setState("1");
                    topActivity.startDownloadService(musicBean);
                    Util.showHit(11, MyApplication.getContext(), getFragmentManager());
                } else {
                    Util.showHit(8, MyApplication.getContext(), getFragmentManager());//不能下载
                }
            }
    }

}
