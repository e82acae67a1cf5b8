/*
 * Hosts the four main tab fragments and a bottom music player that drives a bound music service
 * (IMusic) and a started-and-bound download service (IService). At startup the playlist is read
 * from SQLite, and the last played track id is restored into state, while PresentBean holds the
 * selected track's bean. A play request runs playMusic, which calls SetPresentMusic to pick the
 * track, then AllowForPlayMusic to check free or bought status, network, the mobile-data prompt,
 * payment and login, and only then calls into Imusic. Playback progress is polled by a per-track
 * MyRunnable on a per-track Handler, both kept in static maps keyed by track id. addMapHandlers
 * must therefore run for a list before any of its tracks is played. The activity also caches album
 * JSON in the database and rebuilds the playlist from album data after checking download records
 * against the files on disk.
 */
package com.xr.ruidementality.code;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.MusicListAdapter;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.DetailSpecialBean;
import com.xr.ruidementality.bean.RecommendDeBean;
import com.xr.ruidementality.bean.StateBean;
import com.xr.ruidementality.bean.UserBean;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.fragment.FMFragmeng;
import com.xr.ruidementality.fragment.MyFragment;
import com.xr.ruidementality.fragment.RecommendFragment;
import com.xr.ruidementality.fragment.VsionFragment;
import com.xr.ruidementality.fragment.secondfr.BuyInBulkMusicFragment;
import com.xr.ruidementality.fragment.secondfr.DetailsSpecialFragment;
import com.xr.ruidementality.fragment.secondfr.MusicDetailsFragment;
import com.xr.ruidementality.fragment.secondfr.SpecialDownloadListFr;
import com.xr.ruidementality.fragment.setting.TimeCloseFragment;
import com.xr.ruidementality.inner.IMusic;
import com.xr.ruidementality.inner.IService;
import com.xr.ruidementality.inner.LScreenPlayListener;
import com.xr.ruidementality.inner.ShareSucessCallback;
import com.xr.ruidementality.lockscreen.ZdLockService;
import com.xr.ruidementality.util.AnimationUtil;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.PayUtil;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.ShareUtil;
import com.xr.ruidementality.util.TimeUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifView;
import com.xr.ruidementality.view.ShowHintDiaLog;
import com.xr.ruidementality.view.TrafficToRemindHint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Imusic, downloadService, mHandlers and mRunnables are static, so they are shared with anything
 * else that reads them and outlive a single activity instance.
 */
public class TopActivity extends BaseActivity {
    public MyFragment myFragmeng;
    public FMFragmeng fmFragmeng;
    public VsionFragment vsionFragment;
    public RecommendFragment recommendFragment;
    /**
     * Assigned only in downloadConnection.onServiceConnected, so the download wrapper methods
     * below need the binding to have connected first.
     */
    public static IService downloadService;
    /**
     * Keyed by track id. Playback code looks up the entry for state.getPostion(), so an id that
     * was never passed to addMapHandlers yields null there.
     */
    public static Map<String, Handler> mHandlers = new ArrayMap<>();
    public static Map<String, MyRunnable> mRunnables = new ArrayMap<>();
    public MusicListAdapter musiclistadapter;
    public RecyclerView music_list;
    public TextView tv_music_name;
    public FragmentTransaction transaction;
    public FragmentManager fragmentManager;
    /**
     * Null until SetPresentMusic finds the selected id in musicListBeen, or until OneRandom
     * assigns it. StopMusic, AllowForPlayMusic and MyRunnable all dereference it.
     */
    public DetailMusicBean PresentBean;//当前歌曲信息
    public LinearLayout music_player, ll_music_list;
    private RelativeLayout rl_player;
    public RelativeLayout reveallayout_suspend;
    public ImageView iv_recommend_, iv_fm_, iv_sj_, iv_user_, iv_start, iv_suspend;
    public SeekBar music_seekbar;
    public TextView tv_nowtime, tv_overtime;
    public GifView gifs;
    public CountDownTimer countDownTimer;
    /**
     * The position field holds a track id, not a list index. The same StateBean object is handed
     * to the adapter, which is how the list highlights the current track.
     */
    public StateBean state;
    /**
     * True while the playlist panel is shown.
     */
    public boolean musicListShrink = false;
    /**
     * True while the expanded player is shown. The back key and the tab buttons collapse the
     * player while this is set.
     */
    public boolean playerShrink = false;
    /**
     * When set, the next track change (type 1 or 2) selects the new track but does not play it,
     * and the sleep-timer choice is reset.
     */
    public boolean CloseCurrent = false;//是否点击当前
    public LScreenPlayListener lScreenPlayListener;
    public List<DetailMusicBean> musicListBeen = new ArrayList<>();
    /**
     * Number of the highlighted tab, from 1 to 4, which CheckNavigation reads to un-highlight the
     * old icon.
     */
    public int check = 1;
    private SQLiteDatabase db;
    private DBService dbService;
    boolean isStop = false;//暂停
    boolean unlike = false;//喜欢
    /**
     * Selects the first-playback branch in playMusic. It is cleared after that branch has run
     * once.
     */
    private boolean isFrist = true;

    private boolean initial = true;
    /**
     * Time of the last back press that showed the exit toast, compared against a 2000 ms window in
     * onKeyDown.
     */
    private long exitTime = 0;
    /**
     * Position in milliseconds, matching the seek bar, whose max is the duration in seconds times
     * 1000. A seek-bar drag sets it, MyRunnable updates it while playing, and skipping to the
     * previous or next track resets it to 0.
     */
    public int musicprogress = 0;
    final Handler handler = new Handler();
    /**
     * The service's player, taken from Imusic.getmp() when the music service connects. It is used
     * directly to restart after a seek.
     */
    private MediaPlayer mp;
    /**
     * Changed by setPlayerBtnState only when Imusic is bound. MyRunnable re-posts itself only
     * while this is true.
     */
    public boolean isPlay = false;//是否是播放
    public boolean stated = false;
    private MyConnectionReceiver connectionReceiver = new MyConnectionReceiver();
    /**
     * Null until the music service binding connects, which happens asynchronously after onCreate
     * returns.
     */
    public static IMusic Imusic;
    public String musicurl = "";
    public void setLScreenPlayListener(LScreenPlayListener Listener){
        this.lScreenPlayListener = Listener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topactivity);
        // Attaches the topOnclick listeners through the generated binder. The views used elsewhere
        // are still fetched by hand in initview.
        ButterKnife.bind(this);
        init();
        Util.activities.add(this);
    }


    /**
     * Both services are requested before the views are built, but binding completes later, so
     * Imusic is still null during initview and the player calls made there only change the UI. A
     * "type" extra of 1 opens the user tab; any other value opens the recommend tab.
     */
    private void init() {
        dbService = new DBService();
        fragmentManager = getSupportFragmentManager();
        starMusicService();
        starDowloadService();
        registerMyReceiver();
        int type = getIntent().getIntExtra("type", 0);
        initview();
        if (type == 1) {
            replaceFr(R.id.check_user);
        } else {
            replaceFr(R.id.check_recommend);
        }
        // Must follow initview, because initview replaces musicListBeen with the list read from
        // the database. Earlier, this call would register handlers for an empty list.
        addMapHandlers(musicListBeen);
    }

    private void initview() {
        music_player = (LinearLayout) findViewById(R.id.music_player);
        iv_recommend_ = (ImageView) findViewById(R.id.iv_recommend_);
        reveallayout_suspend = (RelativeLayout) findViewById(R.id.reveallayout_suspend);
        iv_fm_ = (ImageView) findViewById(R.id.iv_fm_);
        iv_sj_ = (ImageView) findViewById(R.id.iv_sj_);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        gifs = (GifView) findViewById(R.id.gif);
        iv_user_ = (ImageView) findViewById(R.id.iv_user_);
        iv_suspend = (ImageView) findViewById(R.id.iv_suspend);
        music_seekbar = (SeekBar) findViewById(R.id.music_seekbar);
        tv_nowtime = (TextView) findViewById(R.id.tv_nowtime);
        tv_music_name = (TextView) findViewById(R.id.tv_music_name);
        tv_overtime = (TextView) findViewById(R.id.tv_overtime);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player);
        ll_music_list = (LinearLayout) findViewById(R.id.ll_music_list);
        music_list = (RecyclerView) findViewById(R.id.music_list);
        music_seekbar.setOnSeekBarChangeListener(seekBarListener);
        music_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        musiclistadapter = new MusicListAdapter(this);
        state = new StateBean(false, "1");
        // The id of the last played track, which playMusic persists under PLAY_POSTION.
        String postion = SPHelper.getPerpetualString(MyApplication.getContext(), SPHelper.PLAY_POSTION, "-1");
        SPHelper.getPerpetualString(MyApplication.getContext(), SPHelper.PLAY_URL, "-1");
        music_list.setAdapter(musiclistadapter);
        musicListBeen = selectPlayer();
        boolean isPostion = false;
        // Selects the saved track if its id is in the list, otherwise the first entry. The loop
        // does not break, so if an id appears twice, the last match sets musicurl.
        if (musicListBeen.size() != 0) {
            for (int i = 0; i < musicListBeen.size(); i++) {
                if (musicListBeen.get(i).getId().equals(postion)) {
                    state.setPostion(postion);
                    state.setState(true);
                    musicurl = musicListBeen.get(i).getAudio_file_url();
                    isPostion = true;
                }
            }
            if (!isPostion) {
                state.setPostion(musicListBeen.get(0).getId());
                state.setState(true);
                musicurl = musicListBeen.get(0).getAudio_file_url();
            }
        }
        musiclistadapter.setLists(musicListBeen, state);
        // Shows the paused state first. SetPresentMusic(0, false) then loads the title, times and
        // cover of the selected track without starting it, and unlike=false suppresses the data
        // prompt and the payment or login dialogs. On an empty list nothing matches, so
        // PresentBean stays null.
        setPlayerBtnState(false);
        SetPresentMusic(0, false);
        // Tapping a row pauses, selects that track by id and calls playMusic with unlike=true,
        // which restarts from the track's URL instead of toggling pause.
        musiclistadapter.setMusicClick(new MusicListAdapter.MyClickListener<DetailMusicBean>() {
            @Override
            public void onClick(DetailMusicBean bean, int postion) {
                setPlayerBtnState(false);
                state.setPostion(bean.getId());
                state.setState(true);
                playMusic(0, true);
            }
        });
        // The animated indicator stays paused until setPlayerBtnState(true).
        gifs.setMovieResource(R.raw.music);
        gifs.setPaused(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Opens the shared database through DatabaseManager, reads the whole stored playlist and
     * closes it again. The db field keeps the handle from the latest open; OneRandom and
     * BuySuccessUpdate pass that field to Util helpers without opening it again.
     */
    private List<DetailMusicBean> selectPlayer() {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        List<DetailMusicBean> downloadBeans = dbService.selectAllPlayList(db);
        DatabaseManager.getInstance().closeDatabase();
        return downloadBeans;
    }

    /**
     * Pushes a fragment over R.id.fl and records it on the back stack under its tag, so the back
     * key in onKeyDown pops it. Type 1 uses horizontal animations, type 2 vertical ones, and any
     * other type none.
     */
    public static void addFr(BaseFragment fragment, String tag, FragmentManager fManager, int type) {
        FragmentTransaction transaction = fManager.beginTransaction();
        if (type == 1) {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in, R.anim.back_right_out);
        } else if (type == 2) {
            transaction.setCustomAnimations(R.anim.anim_in, R.anim.anim_in, R.anim.y_anim_in, R.anim.y_anim_out);
        }
        transaction.add(R.id.fl, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    @OnClick({R.id.check_recommend, R.id.check_fm, R.id.check_video, R.id.check_user, R.id.music_player, R.id.iv_suspend,
            R.id.ll_share, R.id.rl_player, R.id.iv_start, R.id.iv_top, R.id.iv_mnext, R.id.ll_play_list})
    public void topOnclick(View v) {
        switch (v.getId()) {

            // Type 1 means the previous track, and unlike=true restarts it from its URL.
            case R.id.iv_top://上一首
                onclickEvent("player_last");
                if (!Util.isFastClick()) {
                    playMusic(1, true);
                }
                break;
            // Type 0 keeps the current track, and unlike=false makes playMusic toggle pause or
            // resume instead of restarting.
            case R.id.iv_start:// 开始暂停
                if (!Util.isFastClick()) {
                    playMusic(0, false);
                }
                break;
            case R.id.iv_mnext:// 下一首
                onclickEvent("player_next");
                if (!Util.isFastClick()) {
                    playMusic(2, true);
                }
                break;
            case R.id.ll_share:// 分享
                onclickEvent("share_player");
                if (!Util.isFastClick()) {
                    ShareUtil shareUtil = new ShareUtil(TopActivity.this);
                    if (PresentBean != null) {
                        shareUtil.sharedata(PresentBean.getId(), 2, new ShareSucessCallback() {
                            @Override
                            public void shareSucess() {
                                ShowHintDiaLog.create("分享成功").show(getSupportFragmentManager(), "share");
                            }
                        });
                    }
                }
                break;
            // Both containers only collapse the expanded player; a tap while it is collapsed does
            // nothing.
            case R.id.rl_player://底部播放
                if (!Util.isFastClick()) {
                    if (playerShrink) {
                        shrinkPlayer();
                    }
                }
                break;
            case R.id.music_player://底部播放
                if (!Util.isFastClick()) {
                    if (playerShrink) {
                        shrinkPlayer();
                    }
                }
                break;
            case R.id.ll_play_list://音乐列表
                onclickEvent("player_slist");
                if (!Util.isFastClick()) {
                    // Flips the flag, so each tap alternately opens and closes the list. Closing
                    // it also collapses the expanded player (see unfoldMusicList).
                    musicListShrink = !musicListShrink ? true : false;
                    unfoldMusicList(musicListShrink);
                }
                break;
            // Each tab swaps the visible fragment, moves the icon highlight and collapses an
            // expanded player.
            case R.id.check_recommend:
                replaceFr(R.id.check_recommend);
                CheckNavigation(1);
                if (playerShrink) {
                    shrinkPlayer();
                }
                break;
            case R.id.check_fm:
                replaceFr(R.id.check_fm);
                CheckNavigation(2);
                if (playerShrink) {
                    shrinkPlayer();
                }
                break;
            case R.id.check_video:
                replaceFr(R.id.check_video);
                CheckNavigation(3);
                if (playerShrink) {
                    shrinkPlayer();
                }
                break;
            case R.id.check_user:
                replaceFr(R.id.check_user);
                CheckNavigation(4);
                if (playerShrink) {
                    shrinkPlayer();
                }
                break;

            // Tapping the collapsed cover expands the full player.
            case R.id.iv_suspend:
                onclickEvent("click_player");
                if (!Util.isFastClick()) {
                    MusicPlayerShrink(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Set once the user confirms the mobile-data prompt. Because it is static and never reset
     * here, the prompt does not come back for the rest of the process.
     */
    public static boolean ClickTraffic = false;//点击了流量
    public static boolean DowloadClickTraffic = false;//下载点击流量
    /**
     * Holds the result of the latest SetPresentMusic. If no id in the list matches, the method
     * returns this value unchanged from the previous call.
     */
    boolean isplay = false;

    /**
     * Finds the index of state's id in musicListBeen and picks the target index. Type 0 keeps it,
     * type 1 steps back and type 2 steps forward, wrapping at both ends. Example with 3 tracks: at
     * index 2, type 2 gives p=0; at index 0, type 1 gives p=2. The parameter shadows the unlike
     * field and is passed on to AllowForPlayMusic.
     */
    public boolean SetPresentMusic(int type, boolean unlike) {
        // Runs before PresentBean is replaced, so the play history is reported for the track being
        // left. Only skips (types 1 and 2) report it.
        addHistory(PresentBean, type);
        for (int i = 0; i < musicListBeen.size(); i++) {
            if (musicListBeen.get(i).getId().equals(state.getPostion())) {
                int p;
                if (type == 2) {
                    if (i + 1 == musicListBeen.size()) {
                        p = 0;
                    } else {
                        p = i + 1;
                    }
                    musicprogress = 0;
                    Log.e("playMusic", p + "下一首");
                } else if (type == 1) {
                    if (i - 1 < 0) {
                        p = musicListBeen.size() - 1;
                    } else {
                        p = i - 1;
                    }
                    musicprogress = 0;
                    Log.e("playMusic", p + "上一首");
                } else {
                    p = i;
                    Log.e("playMusic", p + "当前");
                }
                PresentBean = musicListBeen.get(p);
                if (PresentBean != null) {
                    // Audio_hour_long is parsed as a whole number of seconds; SetMusicInfo turns
                    // it into milliseconds for the seek bar.
                    SetMusicInfo("00:00", TimeUtil.getResidueTime(Long.parseLong(PresentBean.getAudio_hour_long())), 0, Integer.parseInt(PresentBean.getAudio_hour_long()), PresentBean);
                }
                musicurl = PresentBean.getAudio_file_url();
                state.setPostion(PresentBean.getId());
                setPlayerPhoto(PresentBean);
                UpFrAdapter();
                musiclistadapter.notifyDataSetChanged();
                initial = false;
                // Stop-after-current: on a skip or automatic advance, the new track is shown but
                // not started. Returning false makes playMusic call StopMusic.
                if (CloseCurrent && type != 0) {
                    UpTimeColoseFr();
                    CloseCurrent = false;
                    isplay = false;
                    break;
                }
                // Whether playback may start is decided by the free or bought checks, the network
                // checks and the dialogs in AllowForPlayMusic.
                isplay = AllowForPlayMusic(unlike);
                break;
            }
        }
        return isplay;
    }


    /**
     * Only a stored type of 88 is reset to 0. The TimeCloseFragment radio group is updated only if
     * that fragment is currently found by its tag.
     */
    public void UpTimeColoseFr() {
        int timeType = SPHelper.getPerpetualInt(MyApplication.getContext(), SPHelper.Time_Type, 0);
        if (timeType == 88) {
            SPHelper.putPerpetualInt(MyApplication.getContext(), SPHelper.Time_Type, 0);
            TimeCloseFragment timeCloseFragment = (TimeCloseFragment) getSupportFragmentManager().findFragmentByTag("TimeCloseFragment");
            if (timeCloseFragment != null) {
                timeCloseFragment.rg.check(R.id.iv_cancel);
            }
        }
    }


    /**
     * Shows PresentBean paused at 00:00 with its full duration and cover. PresentBean must already
     * be set.
     */
    public void StopMusic() {
        setPlayerBtnState(false);
        SetMusicInfo("00:00", TimeUtil.getResidueTime(Long.parseLong(PresentBean.getAudio_hour_long())), 0, Integer.parseInt(PresentBean.getAudio_hour_long()), PresentBean);
        setPlayerPhoto(PresentBean);
    }


    /**
     * The unlike parameter chooses between restarting the track from its URL (true) and toggling
     * pause or resume (false). Any exception thrown inside is caught and ignored, so a failed step
     * leaves the UI wherever it stopped.
     */
    public void playMusic(int type, boolean unlike) {
        try {
            // Always passes true, so the data prompt, payment dialog or login hint can appear on
            // any call, including the pause toggle.
            boolean isplay = SetPresentMusic(type, true);
            if (!isplay) {
                StopMusic();
                return;
            }
            // With no URL, nothing is played and the saved position is not updated.
            if (!"".equals(musicurl)) {
                SPHelper.getPerpetualString(MyApplication.getContext(), SPHelper.PLAY_URL, "-1");
                // Saves the service's state() before any branch runs; when it is true, the toggle
                // branch below pauses.
                stated = Imusic != null && Imusic.state();
                // The Imusic non-null test in each branch means that before the service connects,
                // only the last branch runs and the button shows paused.
                if (Imusic != null && !isFrist) {
                    if (unlike) {
                        //重新播放
                        if (lScreenPlayListener != null){
                            lScreenPlayListener.play(PresentBean);
                        }
                        Imusic.play(musicurl);
                        // Posting twice is harmless: each run of MyRunnable removes pending
                        // callbacks before it re-posts, so only one chain with a 1-second interval
                        // survives.
                        mHandlers.get(state.getPostion()).postDelayed(mRunnables.get(state.getPostion()), 0);
                        mHandlers.get(state.getPostion()).post(mRunnables.get(state.getPostion()));
                        setPlayerBtnState(true);
                        Log.e("playMusic", "播放" + state.getPostion() + ":" + musicurl);
                        addPlayNumber(state.getPostion());
                    } else {
                        //暂停继续播放
                        if (musicprogress != 0 && !stated) {
                            //拖动条
                            if (lScreenPlayListener != null){
                                lScreenPlayListener.play(PresentBean);
                            }
                            Imusic.seekto(musicprogress);
                            mp.start();
                            String nowtime = Imusic.gettime();
                            tv_nowtime.setText(nowtime);
                            Log.e("playMusic", musicprogress + "/继续" + state.getPostion() + ":" + musicurl);
                            setPlayerBtnState(true);

                        } else if (!stated && musicprogress != 0) {
                            //继续
                            Log.e("playMusic", "继续" + state.getPostion() + ":" + musicurl);
                            setPlayerBtnState(true);
                        } else if (stated) {
                            //暂停
                            onclickEvent("player_pause");
                            // Pausing also stops the progress polling, and the bar is frozen at
                            // the current position and times from the service.
                            setPlayerBtnState(false);
                            SetMusicInfo(Imusic.gettime(), Imusic.getMusictime(), musicprogress, Integer.parseInt(PresentBean.getAudio_hour_long()), PresentBean);
                            Log.e("playMusic", "暂停" + state.getPostion() + ":" + musicurl);
                        } else if (musicprogress == 0) {
                            //播放
                            if (lScreenPlayListener != null){
                                lScreenPlayListener.play(PresentBean);
                            }
                            // Nothing playing and position 0: starts the track from its URL and
                            // reports a play count.
                            Imusic.play(musicurl);
                            mHandlers.get(state.getPostion()).postDelayed(mRunnables.get(state.getPostion()), 0);
                            mHandlers.get(state.getPostion()).post(mRunnables.get(state.getPostion()));
                            setPlayerBtnState(true);
                            Log.e("playMusic", "播放" + state.getPostion() + ":" + musicurl);
                            addPlayNumber(state.getPostion());
                        }
                    }
                } else if (Imusic != null && isFrist) {
                    //第一次播放
                    if (musicprogress != 0) {
                        //继续播放
                        Imusic.seekto(musicprogress);
                        mp.start();
                        String nowtime = Imusic.gettime();
                        tv_nowtime.setText(nowtime);
                    } else {
                        //初次播放
                        Imusic.play(musicurl);
                    }
                    isFrist = false;
                    setPlayerBtnState(true);
                    Log.e("playMusic", musicprogress + "第一次播放" + state.getPostion() + ":" + musicurl);
                    addPlayNumber(state.getPostion());
                } else {
                    setPlayerBtnState(false);
                }
                // Saves the id and URL, which initview reads on the next launch to reselect this
                // track.
                SPHelper.putPerpetualString(MyApplication.getContext(), SPHelper.PLAY_POSTION, state.getPostion());
                SPHelper.putPerpetualString(MyApplication.getContext(), SPHelper.PLAY_URL, musicurl);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Always changes the icon and the animation. Only when Imusic is bound does it also resume or
     * pause the service, start or stop ZdLockService, notify the lock-screen listener, start or
     * stop polling for the current id and set isPlay. Before binding, isPlay keeps its old value.
     */
    public void setPlayerBtnState(boolean isStart) {
        if (isStart) {
            iv_start.setImageResource(R.mipmap.music_start);
            gifs.setPaused(false);
            if (Imusic != null) {
                Imusic.resume();
                startService(new Intent(MyApplication.getContext(), ZdLockService.class));
                if (lScreenPlayListener != null) {
                    lScreenPlayListener.resume();
                }

                // Needs a handler registered for the current id; a missing entry makes get()
                // return null and this call throws.
                mHandlers.get(state.getPostion()).postDelayed(mRunnables.get(state.getPostion()), 0);
                mHandlers.get(state.getPostion()).post(mRunnables.get(state.getPostion()));
                isPlay = true;
            }
        } else {
            iv_start.setImageResource(R.mipmap.music_pause);
            gifs.setPaused(true);
            if (Imusic != null) {
                Imusic.pause();
                stopService(new Intent(MyApplication.getContext(), ZdLockService.class));
                if (lScreenPlayListener != null) {
                    lScreenPlayListener.pause();
                }
                mHandlers.get(state.getPostion()).removeCallbacks(mRunnables.get(state.getPostion()));
                isPlay = false;
            }
        }
    }

    /**
     * Refreshes the list adapters of the album and download screens, if they are present, so their
     * current-track marks follow a track change.
     */
    public void UpFrAdapter() {
        DetailsSpecialFragment relevantMusicFragment = (DetailsSpecialFragment) getSupportFragmentManager().findFragmentByTag("detailsspecialfragment");
        SpecialDownloadListFr specialDownloadListFr = (SpecialDownloadListFr) getSupportFragmentManager().findFragmentByTag("SpecialDownloadListFr");
        if (specialDownloadListFr != null) {
            specialDownloadListFr.adapter.notifyDataSetChanged();
        }
        if (relevantMusicFragment != null) {
            relevantMusicFragment.detailsadapeter.notifyDataSetChanged();
        }
    }


    /**
     * Reports how far the outgoing track was played, but only on a skip, only while the service is
     * bound, only when the elapsed time is within the stored duration, and only for free or bought
     * tracks.
     */
    public void addHistory(DetailMusicBean bean, int type) {
        if (type == 2 || type == 1) {
            if (Imusic != null) {
                long progress = TimeUtil.getTimeMill(Imusic.gettime());
                long PresentMax = Long.parseLong(bean.getAudio_hour_long());
                if (progress <= PresentMax) {
                    if (bean.getBuy_status().equals("1") || bean.getAudio_point().equals("0.0")) {
                        addPlayHistory(bean.getId(), "1", Imusic.gettime());
                    }
                }
            }
        }
    }

    /**
     * Gate checked before playback. A track whose state is "3" passes with no checks. A free
     * ("0.0" points) or bought ("1") track passes by network: code 3 follows the mobile-data path,
     * code 1 is refused, and any other code passes. A paid track that is not bought never passes;
     * with isplayMusic true it opens payment when logged in, or the login hint otherwise.
     * MyRunnable calls this with false, so polling never opens dialogs.
     */
    public boolean AllowForPlayMusic(boolean isplayMusic) {
        boolean isTake = false;
        if (!PresentBean.getState().equals("3")) {
            // The isNetOpen preference defaults to true, so the mobile-data prompt applies unless
            // it has been switched off.
            boolean isShowTraffic = SPHelper.getDefaultBoolean(MyApplication.getContext(), "isNetOpen", true);//默认显示流量
            if (PresentBean.getAudio_point().equals("0.0") || PresentBean.getBuy_status().equals("1")) {
                //免费或已购买
                int network = Util.checkNetworkAvailable(this);
                if (network == 3) {
                    //流量
                    if (isShowTraffic) {
                        // Once the user has confirmed, playback is allowed. The reminder hint
                        // appears only when starting while the player is idle.
                        if (ClickTraffic) {
                            if (isplayMusic && !Imusic.getmp().isPlaying()) {
                                Util.ShowHintDiaLog(getString(R.string.flowhit), getSupportFragmentManager(), "flowhit");
                            }
                            isTake = true;
                        } else {
                            // Not yet confirmed: this call returns false and playMusic stops. If
                            // the user confirms, ClickTraffic is set and playMusic runs again, and
                            // the repeated check then passes.
                            if (isplayMusic) {
                                final TrafficToRemindHint toRemindHint = TrafficToRemindHint.create(1);
                                toRemindHint.show(fragmentManager, "TrafficToRemindHint");
                                toRemindHint.setDeletaDowload(new TrafficToRemindHint.MyClickListener() {
                                    @Override
                                    public void cancels() {
                                        toRemindHint.dismiss();
                                    }

                                    @Override
                                    public void affirms() {
                                        ClickTraffic = true;
                                        playMusic(0, true);
                                        toRemindHint.dismiss();
                                    }
                                });
                            }
                        }
                    } else {
                        isTake = true;
                    }
                } else {
                    if (network != 1) {
                        isTake = true;
                    }
                }
            } else {
                // An empty user id means no one is logged in.
                if (!"".equals(SPHelper.getUserInfo(MyApplication.getContext()).getId())) {
                    if (isplayMusic) {
                        new PayUtil().paySingle(TopActivity.this, PresentBean, Float.parseFloat(PresentBean.getAudio_point()), PresentBean.getAudio_title());
                    }
                } else {
                    if (isplayMusic) {
                        Util.showLoginHint(this, getSupportFragmentManager());
                    }
                }
            }
        } else {
            isTake = true;
        }
        return isTake;
    }

    /**
     * After a single purchase, closes the bulk-buy screen if it is open, reloads the album screens
     * and the playlist, then marks every list entry with that id as bought and stores the change.
     * PresentBean must be non-null when a match exists.
     */
    public void BuySuccessUpdate(DetailMusicBean bean) {
        BuyInBulkMusicFragment buyInBulkMusicFragment = (BuyInBulkMusicFragment) getSupportFragmentManager().findFragmentByTag("BuyInBulkMusicFragment");
        if (buyInBulkMusicFragment != null) {
            getSupportFragmentManager().popBackStack();
        }
        UpInterface();
        if (musicListBeen.size() != 0) {
            for (int i = 0; i < musicListBeen.size(); i++) {
                DetailMusicBean musicBean = musicListBeen.get(i);
                if (musicBean.getId().equals(bean.getId())) {
                    musicBean.setBuy_status("1");
                    new Util().setDbPlayUrlState(musicBean, dbService, db);
                    musiclistadapter.notifyDataSetChanged();
                    if (PresentBean.getId().equals(bean.getId())) {
                        PresentBean.setBuy_status("1");
                    }
                }
            }
            musiclistadapter.notifyDataSetChanged();
        }
    }


    /**
     * Bulk version: each list entry is compared with every purchased bean, so the cost grows with
     * the product of the two sizes. The adapter is refreshed once at the end.
     */
    public void BuySuccessUpdate(List<DetailMusicBean> list) {
        BuyInBulkMusicFragment buyInBulkMusicFragment = (BuyInBulkMusicFragment) getSupportFragmentManager().findFragmentByTag("BuyInBulkMusicFragment");
        if (buyInBulkMusicFragment != null) {
            getSupportFragmentManager().popBackStack();
        }
        UpInterface();
        if (musicListBeen.size() != 0) {
            for (int i = 0; i < musicListBeen.size(); i++) {
                DetailMusicBean musicBean = musicListBeen.get(i);
                for (int k = 0; k < list.size(); k++) {
                    DetailMusicBean bean = list.get(k);
                    if (musicBean.getId().equals(bean.getId())) {
                        musicBean.setBuy_status("1");
                        new Util().setDbPlayUrlState(musicBean, dbService, db);
                        if (PresentBean.getId().equals(bean.getId())) {
                            PresentBean.setBuy_status("1");
                        }
                    }
                }
            }
            musiclistadapter.notifyDataSetChanged();
        }
    }

    /**
     * Pauses and reloads the playlist through LoginUpPlayList, then re-fetches the headers of open
     * album screens. When the user id is empty or null, the device_uuid preference is used
     * instead; the "".equals test comes first because it tolerates null.
     */
    public void UpInterface() {
        LoginUpPlayList();
        DetailsSpecialFragment detailsspecialfragment = (DetailsSpecialFragment) getSupportFragmentManager().findFragmentByTag("detailsspecialfragment");
        MusicDetailsFragment musicdetailsfragment = (MusicDetailsFragment) getSupportFragmentManager().findFragmentByTag("MusicDetailsFragment");
        if (detailsspecialfragment != null) {
            UserBean user = SPHelper.getUserInfo(MyApplication.getContext());
            detailsspecialfragment.userid = user.getId();
            if ("".equals(user.getId()) || user.getId() == null) {
                detailsspecialfragment.userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
            }
            detailsspecialfragment.getHeaderData(String.valueOf(detailsspecialfragment.id), detailsspecialfragment.userid);
        }

        if (musicdetailsfragment != null) {
            UserBean user = SPHelper.getUserInfo(MyApplication.getContext());
            musicdetailsfragment.userid = user.getId();
            if ("".equals(user.getId()) || user.getId() == null) {
                musicdetailsfragment.userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
            }
            musicdetailsfragment.getHeaderData(musicdetailsfragment.special_id, musicdetailsfragment.userid);
        }
    }

    /**
     * Closes the playlist panel first, if open, then collapses the player, so both end hidden.
     */
    public void shrinkPlayer() {
        if (musicListShrink) {
            musicListShrink = false;
            unfoldMusicList(musicListShrink);
        }
        MusicPlayerShrink(false);
    }

    /**
     * Opening shows only the list. Closing hides the list and the expanded player, shows the
     * collapsed view and clears playerShrink, so closing the list always collapses the player as
     * well.
     */
    public void unfoldMusicList(boolean ListShrink) {
        if (ListShrink) {
            ll_music_list.setAnimation(AnimationUtil.moveToViewLocation(300));
            ll_music_list.setVisibility(View.VISIBLE);
        } else {
            ll_music_list.setAnimation(AnimationUtil.moveToViewBottom(450));
            music_player.setAnimation(AnimationUtil.moveToViewBottom(500));
            reveallayout_suspend.setAnimation(AnimationUtil.appearAniation(500));
            ll_music_list.setVisibility(View.GONE);
            music_player.setVisibility(View.GONE);
            reveallayout_suspend.setVisibility(View.VISIBLE);
            playerShrink = false;
            rl_player.setAnimation(AnimationUtil.disappearAniation(500));
            rl_player.setVisibility(View.GONE);

        }

    }

    /**
     * True expands the player over the collapsed cover view; false reverses this. Each visibility
     * change carries a 500 ms animation.
     */
    public void MusicPlayerShrink(boolean show) {
        if (show) {
            playerShrink = true;
            music_player.setAnimation(AnimationUtil.moveToViewLocation(500));
            reveallayout_suspend.setAnimation(AnimationUtil.disappearAniation(500));
            rl_player.setAnimation(AnimationUtil.appearAniation(500));
            music_player.setVisibility(View.VISIBLE);
            reveallayout_suspend.setVisibility(View.GONE);
            rl_player.setVisibility(View.VISIBLE);
        } else {
            playerShrink = false;
            music_player.setAnimation(AnimationUtil.moveToViewBottom(500));
            reveallayout_suspend.setAnimation(AnimationUtil.appearAniation(500));
            rl_player.setAnimation(AnimationUtil.disappearAniation(500));
            music_player.setVisibility(View.GONE);
            reveallayout_suspend.setVisibility(View.VISIBLE);
            rl_player.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike UpInterface, this uses the stored user id as it is, with no device_uuid fallback.
     */
    public void refreshDetailsSpecialData() {
        DetailsSpecialFragment detailsspecialfragment = (DetailsSpecialFragment) getSupportFragmentManager().findFragmentByTag("detailsspecialfragment");
        if (detailsspecialfragment != null) {
            detailsspecialfragment.userid = SPHelper.getUserInfo(MyApplication.getContext()).getId();
            detailsspecialfragment.getHeaderData(String.valueOf(detailsspecialfragment.id), detailsspecialfragment.userid);
        }
    }

    /**
     * The max is in milliseconds: a duration of 180 s gives a max of 180000, so progress must be
     * passed in milliseconds too. Progress is set before the max, and SeekBar clamps progress to
     * the max in force at that moment.
     */
    public void SetMusicInfo(String nowtime, String musictime, int getprogress, int maxMusicTime, DetailMusicBean bean) {
        music_seekbar.setProgress(getprogress);
        music_seekbar.setMax(maxMusicTime * 1000);
        tv_nowtime.setText(nowtime);
        tv_overtime.setText(musictime);
        tv_music_name.setText(bean.getAudio_title());
    }

    /**
     * Loads the cover into the collapsed-player image with placeholders for an empty URI or a
     * failed load. RGB_565 uses half the memory of ARGB_8888.
     */
    public void setPlayerPhoto(DetailMusicBean bean) {
        String musicPhoto = bean.getAudio_cover_url();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.moren_360)
                .showImageOnFail(R.mipmap.fail_360)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(musicPhoto, iv_suspend, options);

    }

    /**
     * Also makes this list the current playlist. Map entries are added or overwritten by id and
     * never removed, so ids from earlier lists stay registered.
     */
    public void addMapHandlers(List<DetailMusicBean> list) {
        musicListBeen = list;
        for (int i = 0; i < list.size(); i++) {
            mHandlers.put(list.get(i).getId(), new Handler());
            mRunnables.put(list.get(i).getId(), new MyRunnable(list.get(i).getId()));
        }
    }

    //开启服务
    public void starMusicService() {
        // The intent is limited to this app's package by setPackage. The service is only bound,
        // and BIND_AUTO_CREATE creates it for as long as the binding lasts.
        Intent service = new Intent();
        service.setPackage("com.xr.ruidementality");
        service.setAction("com.ruidementality.mp3Service");
        bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    //开启服务
    public void starDowloadService() {
        // Started as well as bound, and bound through the application context, so it keeps running
        // apart from this activity. onDestroy unbinds only the music connection.
        Intent service = new Intent();
        service.setPackage("com.xr.ruidementality");
        service.setAction("com.ruidementality.download");
        startService(service);
        getApplication().bindService(service, downloadConnection, Context.BIND_AUTO_CREATE);
    }


    //接口
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Until this runs, Imusic and mp are null, and playMusic falls through to the
                // paused branch.
                Imusic = (IMusic) service;
                mp = Imusic.getmp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The completion callback does nothing. The end of a track is detected by the polling
            // in MyRunnable instead.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    //播放完成
                }
            });
        }
    };

    /**
     * Listens for the app's "DataSetChanged" broadcasts; onDestroy unregisters the receiver.
     */
    public void registerMyReceiver() {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("DataSetChanged");
        registerReceiver(connectionReceiver, intentFilter1);
    }


    /**
     * Copies the broadcast's state, file URL and buy status onto every list entry with the same
     * id, and writes each change to the database.
     */
    private void UpList(DetailMusicBean d) {
        if (musicListBeen.size() != 0) {
            for (int i = 0; i < musicListBeen.size(); i++) {
                if (d.getId().equals(musicListBeen.get(i).getId())) {
                    musicListBeen.get(i).setState(d.getState());
                    musicListBeen.get(i).setAudio_file_url(d.getAudio_file_url());
                    musicListBeen.get(i).setBuy_status(d.getBuy_status());
                    setDbPlayUrlState(d);
                }
            }
        }
    }

    public void setDbPlayUrlState(DetailMusicBean bean) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.setPlaylist(db, bean);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Best-effort play-count report: failures and unparseable replies are ignored, and an info of
     * 1 is only logged.
     */
    public void addPlayNumber(String musicId) {
        Http.addPlayNumber(musicId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String result = objectResponseInfo.result;
                byte[] buf = result.getBytes();
                try {
                    String decodestr = new String(buf, "UTF-8");
                    JSONObject json = new JSONObject(decodestr);
                    int info = json.getInt("info");
                    if (info == 1) {
                        JSONObject data = json.getJSONObject("data");
                        String msg = data.getString("msg");
                        Log.e("playmusic", msg);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Falls back to device_uuid when no user is logged in. The time must have at least two numeric
     * fields separated by colons, read as minutes and seconds: "03:25" becomes 3*60+25 = 205
     * seconds.
     */
    public void addPlayHistory(String musicId, String type, String time) {

        UserBean user = SPHelper.getUserInfo(MyApplication.getContext());
        String userId = user.getId();
        if ("".equals(user.getId()) || user.getId() == null) {
            userId = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        String[] date = time.split(":");
        String play_secord = String.valueOf(Integer.parseInt(date[0]) * 60 + Integer.parseInt(date[1]));
        Http.addPlayHistory(userId, musicId, type, play_secord, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String result = objectResponseInfo.result;
                byte[] buf = result.getBytes();
                try {
                    String decodestr = new String(buf, "UTF-8");
                    JSONObject json = new JSONObject(decodestr);
                    int info = json.getInt("info");
                    if (info == 1) {
                        JSONObject data = json.getJSONObject("data");
                        String msg = data.getString("msg");
                        Log.e("playmusic", msg);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    //定时关闭定时器
    public void start(int time, boolean isStart) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (isStart) {
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    SPHelper.putPerpetualInt(MyApplication.getContext(), SPHelper.Time_Type, 0);
                    TimeCloseFragment timeCloseFragment = (TimeCloseFragment) getSupportFragmentManager().findFragmentByTag("TimeCloseFragment");
                    if (timeCloseFragment != null) {
                        timeCloseFragment.rg.check(R.id.iv_cancel);
                    }
                    if (Imusic != null) {
                        Imusic.pause();
                        setPlayerBtnState(false);
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Only a user drag changes musicprogress; the programmatic setProgress in SetMusicInfo reports
     * fromUser=false. The seek happens once, when the finger is lifted.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar proBar) {
            if (Imusic != null) {
                Imusic.seekto(musicprogress);
                String nowtime = Imusic.gettime();
                Log.e("进度", "-MyRunnable:seebar滑动:" + musicprogress + "本地:" + Imusic.getDuration());
                tv_nowtime.setText(nowtime);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                musicprogress = progress;
            }
        }


    };

    /**
     * Progress poller. Each run copies the service position into musicprogress while playing,
     * refreshes the bar and moves to the next track when the end is reached. While isPlay is true,
     * it re-posts itself every 1000 ms on the handler of the current id, which may differ from the
     * id it was created for.
     */
    public class MyRunnable implements Runnable {
        private String posti;

        public MyRunnable(String posti) {
            this.posti = posti;
        }

        @Override
        public void run() {
            try {
                if (Imusic != null) {
                    if (Imusic.getmp().isPlaying()) {
                        musicprogress = Imusic.getCurrentPosition();
                    }
                    String nowtime = Imusic.gettime();
                    String musictime = Imusic.getMusictime();
                    String mytime = TimeUtil.getResidueTime(Long.parseLong(PresentBean.getAudio_hour_long()));
                    // Calls with false so that polling never opens the data, payment or login
                    // dialogs; a track that fails the checks just stops updating the bar.
                    if (AllowForPlayMusic(false)) {
                        if (Imusic.getmp().isPlaying()) {
                            SetMusicInfo(nowtime, musictime, musicprogress, Integer.parseInt(PresentBean.getAudio_hour_long()), PresentBean);
                            // End detection by comparing text: the next track starts when the
                            // elapsed string equals either the bean's formatted duration or the
                            // service's formatted duration.
                            if (mytime.equals(nowtime) || musictime.equals(nowtime)) {
                                Log.e("playmusic", PresentBean.getAudio_title() + " /// 自动下一首");
                                playMusic(2, true);
                            }
                        } else if (isPlay) {
                            // Fallback when the player stopped while isPlay is still set: advance
                            // if the position is in the final 2 s of the service duration and not
                            // beyond the bean's duration. Example: 180000 ms and 180 s give 178000
                            // <= 178500 <= 180000, so it advances.
                            if (musicprogress >= Imusic.getDuration() - 2000 && musicprogress <= Long.parseLong(PresentBean.getAudio_hour_long()) * 1000) {
                                Log.e("进度", PresentBean.getAudio_title() + " /// 进度不对等" + " 自动下一首");
                                playMusic(2, true);
                            }
                        }
                    }
                    if (isPlay) {
                        // Removing first keeps at most one pending run per handler, even when
                        // other code has also posted this runnable.
                        mHandlers.get(state.getPostion()).removeCallbacks(mRunnables.get(state.getPostion()));
                        mHandlers.get(state.getPostion()).postDelayed(mRunnables.get(state.getPostion()), 1000);
                    }
                }
            } catch (Exception x) {
                x.printStackTrace();
                Log.e("RunException", x.toString());
            }

        }
    }

    //开始下载
    public void startDownloadService(DetailMusicBean data) {
        downloadService.startdownload(data);
    }

    //删除当前下载
    public void deleteDownloadingBean(DetailMusicBean data) {
        downloadService.delete(data);
    }

    //全部开始
    public void startAllDownloadService() {
        downloadService.starAll();
    }

    //全部暂停
    public void pauseAllDownloadService() {
        downloadService.pauseAll();
    }

    //全部删除
    public void deleteAllDownloadService() {
        downloadService.deleteAll();
    }


    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = (IService) service;
        }
    };

    //广播
    public class MyConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CMD 3 changes anything: it merges the broadcast bean into the playlist through
            // UpList. Other commands are ignored.
            if (intent.getAction().equals("DataSetChanged")) {
                DetailMusicBean d = (DetailMusicBean) intent.getSerializableExtra("DetailMusicBean");
                int CMD = intent.getExtras().getInt("CMD");
                switch (CMD) {
                    case 3:
                        UpList(d);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Resets the icon of the previously checked tab, then highlights the new one. A num outside 1
     * to 4 is still stored but leaves no tab highlighted.
     */
    public void CheckNavigation(int num) {
        switch (check) {
            case 1:
                iv_recommend_.setImageResource(R.mipmap.recommend);
                break;
            case 2:
                iv_fm_.setImageResource(R.mipmap.fm);
                break;
            case 3:
                iv_sj_.setImageResource(R.mipmap.sj);
                break;
            case 4:
                iv_user_.setImageResource(R.mipmap.me);
                break;
        }
        check = num;
        switch (check) {
            case 1:
                iv_recommend_.setImageResource(R.mipmap.recommend_check);
                break;
            case 2:
                iv_fm_.setImageResource(R.mipmap.fm_check);
                break;
            case 3:
                iv_sj_.setImageResource(R.mipmap.sj_check);
                break;
            case 4:
                iv_user_.setImageResource(R.mipmap.user_check);
                break;
        }
    }

    /**
     * Each tab fragment is created and added to R.id.fr_content on first use, then only shown or
     * hidden, so its view state survives tab switches. commitAllowingStateLoss lets this run after
     * onSaveInstanceState without an exception, at the cost of this change being lost on restore.
     * An unknown id commits an empty transaction.
     */
    public void replaceFr(int num) {
        transaction = fragmentManager.beginTransaction();
        switch (num) {
            case R.id.check_recommend:
                if (recommendFragment == null) {
                    recommendFragment = new RecommendFragment();
                    transaction.add(R.id.fr_content, recommendFragment);
                } else {
                    transaction.show(recommendFragment);
                }
                if (fmFragmeng != null) {
                    transaction.hide(fmFragmeng);
                }
                if (myFragmeng != null) {
                    transaction.hide(myFragmeng);
                }
                if (vsionFragment != null) {
                    transaction.hide(vsionFragment);
                }
                break;
            case R.id.check_fm:
                if (fmFragmeng == null) {
                    fmFragmeng = new FMFragmeng();
                    transaction.add(R.id.fr_content, fmFragmeng);
                } else {
                    transaction.show(fmFragmeng);
                }
                if (recommendFragment != null) {
                    transaction.hide(recommendFragment);
                }
                if (myFragmeng != null) {
                    transaction.hide(myFragmeng);
                }
                if (vsionFragment != null) {
                    transaction.hide(vsionFragment);
                }
                break;
            case R.id.check_video:
                if (vsionFragment == null) {
                    vsionFragment = new VsionFragment();
                    transaction.add(R.id.fr_content, vsionFragment);
                } else {
                    transaction.show(vsionFragment);
                }
                if (recommendFragment != null) {
                    transaction.hide(recommendFragment);
                }
                if (myFragmeng != null) {
                    transaction.hide(myFragmeng);
                }
                if (fmFragmeng != null) {
                    transaction.hide(fmFragmeng);
                }
                break;
            case R.id.check_user:
                if (myFragmeng == null) {
                    myFragmeng = new MyFragment();
                    transaction.add(R.id.fr_content, myFragmeng);
                } else {
                    transaction.show(myFragmeng);
                }
                if (recommendFragment != null) {
                    transaction.hide(recommendFragment);
                }
                if (vsionFragment != null) {
                    transaction.hide(vsionFragment);
                }
                if (fmFragmeng != null) {
                    transaction.hide(fmFragmeng);
                }
                break;

            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
        // Pausing all downloads goes through downloadService and needs the download binding to
        // have connected.
        pauseAllDownloadService();
        unregisterReceiver(connectionReceiver);
        unbindService(connection);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so its share and login callbacks are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the whole playlist, in memory and in the database, with one track built from a
     * recommendation using fixed default fields. It selects that track and shows its info but does
     * not start playback. Handlers are registered again so the new id can be polled.
     */
    public void OneRandom(RecommendDeBean bean) {
        //随机策略
        DetailMusicBean musicBean = new DetailMusicBean(bean.getAudio_id(), "1", bean.getAlbum_introduction(), "1", bean.getAudio_thumb(),
                bean.getAudio_title(), "100", "0.0", bean.getAudio_file_url(), "1350", "100", "0", "5", bean.getAlbum_id(),
                bean.getAlbum_title(), bean.getAudio_thumb(),
                "0", "1", "1", "1");
        if (musicListBeen.size() == 0) {
            musicListBeen.add(musicBean);
        } else {
            musicListBeen.clear();
            musicListBeen.add(musicBean);
        }
        PresentBean = musicBean;
        state.setPostion(musicBean.getId());
        state.setState(true);

        if (PresentBean != null) {
            SetMusicInfo("00:00", TimeUtil.getResidueTime(Long.parseLong(PresentBean.getAudio_hour_long())), 0, Integer.parseInt(PresentBean.getAudio_hour_long()), PresentBean);
            Log.e("playMusic", PresentBean.getAudio_title() + ":max:" + Integer.parseInt(PresentBean.getAudio_hour_long()) * 1000 + " overtime:" + TimeUtil.getResidueTime(Long.parseLong(PresentBean.getAudio_hour_long())));
        }
        setPlayerPhoto(musicBean);
        //更新列表
        Util.CleanPlayList(dbService, db);
        Util.addMusicToPlayer(musicListBeen, dbService, db);
        SPHelper.putPerpetualString(MyApplication.getContext(), SPHelper.List_Type, "1");
        addMapHandlers(musicListBeen);
        musiclistadapter.notifyDataSetChanged();
    }

    /**
     * 返回键：收起播放器、返回上一页，或连按两次退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (playerShrink) {
                shrinkPlayer();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出应用!", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                        System.exit(0);
                    }
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stamps the album's cover, title and id onto a track, together with fixed state, progress and
     * download-type values, before the track is compared with the download records.
     */
    public void setBean(DetailSpecialBean specialBean, DetailMusicBean bean) {
        bean.setSpecial_url(specialBean.getAlbum_cover_url());
        bean.setSpecial_title(specialBean.getAlbum_title());
        bean.setSpecial_id(specialBean.getId());
        bean.setState("5");
        bean.setProgress("0");
        bean.setDownloadtype("1");
    }

    //获取缓存的请求信息
    public String getJsonCache(String tag) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        String json = dbService.selectJson(db, tag);
        DatabaseManager.getInstance().closeDatabase();
        return json;
    }

    public void deletJson(String tag) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteJson(db, tag);
        DatabaseManager.getInstance().closeDatabase();
    }

    public void addJsonCache(String tag, String json) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.addJson(db, tag, json);
        DatabaseManager.getInstance().closeDatabase();
    }

    public List<DetailMusicBean> getSpeialDownloadList(String speialId) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        List<DetailMusicBean> list = dbService.selectSpecialDownload(db, speialId);
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    public void deleteDownload(String id) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteOneDownloda(db, id);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Requests page "1" of an album's tracks. On success it stamps album fields and merges local
     * download data, then replaces the stored playlist, the adapter list and the handler maps. On
     * failure it rebuilds from the JSON cached under id + userId, if any.
     */
    public void getMusicLists(final String id, final String userId, final DetailSpecialBean bean) {
        Http.getFmMusicList(id, "1", "id", userId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String result = objectResponseInfo.result;
                byte[] buf = result.getBytes();
                try {
                    String decodestr = new String(buf, "UTF-8");
                    JSONObject json = new JSONObject(decodestr);
                    int info = json.getInt("info");
                    if (info == 1) {
                        List<DetailMusicBean> list = GsonTools.fromJsonArray(json.getJSONObject("data").getJSONArray("list").toString(), DetailMusicBean.class);
                        for (int k = 0; k < list.size(); k++) {
                            setBean(bean, list.get(k));
                        }
                        // Tracks that have a surviving download record take its state, local file
                        // URL and progress from that record.
                        List<DetailMusicBean> dbLists = DbCompareSdcards(id);
                        for (int i = 0; i < list.size(); i++) {
                            DetailMusicBean Bean = list.get(i);
                            for (int q = 0; q < dbLists.size(); q++) {
                                DetailMusicBean dbBean = dbLists.get(q);
                                if (Bean.getId().equals(dbBean.getId())) {
                                    Bean.setState(dbBean.getState());
                                    Bean.setAudio_file_url(dbBean.getAudio_file_url());
                                    Bean.setProgress(dbBean.getProgress());
                                }
                            }
                        }
                        CleanPlayList();
                        addMusicToPlayer(list);//添加到播放列表
                        musiclistadapter.setLists(list, state);
                        addMapHandlers(list);//重新添加播放Handler
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                String json = getJsonCache(id + userId);
                if (!"".equals(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        int info = object.getInt("info");
                        if (info == 1) {
                            List<DetailMusicBean> list = GsonTools.fromJsonArray(object.getJSONObject("data").getJSONArray("list").toString(), DetailMusicBean.class);
                            for (int k = 0; k < list.size(); k++) {
                                setBean(bean, list.get(k));
                            }
                            List<DetailMusicBean> dbLists = DbCompareSdcards(id);
                            for (int i = 0; i < list.size(); i++) {
                                DetailMusicBean Bean = list.get(i);
                                for (int q = 0; q < dbLists.size(); q++) {
                                    DetailMusicBean dbBean = dbLists.get(q);
                                    if (Bean.getId().equals(dbBean.getId())) {
                                        Bean.setState(dbBean.getState());
                                        Bean.setAudio_file_url(dbBean.getAudio_file_url());
                                        Bean.setProgress(dbBean.getProgress());
                                    }
                                }
                            }
                            CleanPlayList();
                            addMusicToPlayer(list);//添加到播放列表
                            musiclistadapter.setLists(list, state);
                            addMapHandlers(list);//重新添加播放Handler
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }


    public DetailMusicBean selectPlayList(DetailMusicBean bean) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        DetailMusicBean list = dbService.selectPlayList(db, bean);
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    public void CleanPlayList() {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deletePlayList(db);
        DatabaseManager.getInstance().closeDatabase();
    }

    public void addMusicToPlayer(List<DetailMusicBean> list) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        for (int i = 0; i < list.size(); i++) {
            dbService.addStartMusic(db, list.get(i));
        }
        DatabaseManager.getInstance().closeDatabase();

    }

    /**
     * Two-way check between download records and files, matched by the text after the last '/'. A
     * record whose file is missing is deleted from the database and from the list; i-- keeps the
     * next element from being skipped. A file with no record is deleted from disk. Example: a
     * record ".../a.mp3" stays only if a file named a.mp3 is in the album folder.
     */
    public List<DetailMusicBean> DbCompareSdcards(String id) {

        List<DetailMusicBean> dbLists = getSpeialDownloadList(id);
        File file = Util.getFile(id);
        File[] files = file.listFiles();
        //数据库对比手机数据
        if (dbLists.size() > 0) {
            for (int i = 0; i < dbLists.size(); i++) {
                DetailMusicBean bean = dbLists.get(i);
                boolean IsHave = true;
                String url = bean.getAudio_file_url().substring(bean.getAudio_file_url().lastIndexOf("/") + 1, bean.getAudio_file_url().length());
                if (files != null) {
                    for (File f : files) {
                        String Surl = f.toString().substring(f.toString().lastIndexOf("/") + 1, f.toString().length());
                        if (url.equals(Surl)) {
                            IsHave = false;
                        }
                    }
                }
                if (IsHave) {
                    deleteDownload(bean.getId());
                    dbLists.remove(bean);
                    i--;
                }
            }
        }

        //对比手机数据 数据库
        if (files != null) {
            for (File f : files) {
                boolean isDelete = true;
                String Surl = f.toString().substring(f.toString().lastIndexOf("/") + 1, f.toString().length());
                DetailMusicBean deleteBean = null;
                for (int i = 0; i < dbLists.size(); i++) {
                    DetailMusicBean bean = dbLists.get(i);
                    String url = bean.getAudio_file_url().substring(bean.getAudio_file_url().lastIndexOf("/") + 1, bean.getAudio_file_url().length());
                    if (Surl.equals(url)) {
                        isDelete = false;
                        deleteBean = bean;
                    }
                }
                if (isDelete) {
                    f.delete();
                    dbLists.remove(deleteBean);
                }
            }
        }
        return dbLists;
    }

    /**
     * Fetches the album header, replaces its cached copy (delete, then add) and then loads the
     * track list. On failure, a cached header is used to load the list.
     */
    private void GetHead(final String id, final String userId) {
        Http.getFmDetails(id, userId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String responseInfo = objectResponseInfo.result;
                byte[] buf = responseInfo.getBytes();
                String decodestr = null;
                try {
                    decodestr = new String(buf, "UTF-8");
                    JSONObject object = new JSONObject(decodestr);
                    DetailSpecialBean bean = GsonTools.changeGsonToBean(object.getJSONObject("data").toString(), DetailSpecialBean.class);
                    //加载到数据库里去
                    deletJson("head" + id + userId);
                    addJsonCache("head" + id + userId, decodestr);
                    getMusicLists(id, userId, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                String json = getJsonCache("head" + id + userId);
                if (!"".equals(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        DetailSpecialBean bean = GsonTools.changeGsonToBean(object.getJSONObject("data").toString(), DetailSpecialBean.class);
                        getMusicLists(id, userId, bean);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }
        });
    }


    //获取列表的缓存
    public void GetHead() {
        String json = getJsonCache("head" + PresentBean.getSpecial_id() + Util.getUserId());
        try {
            JSONObject jsonObject = new JSONObject(json);
            DetailSpecialBean bean = GsonTools.changeGsonToBean(jsonObject.getJSONObject("data").toString(), DetailSpecialBean.class);
            String mjson = getJsonCache(PresentBean.getSpecial_id() + Util.getUserId());
            JSONObject mjsonObject = new JSONObject(mjson);
            int info = jsonObject.getInt("info");
            if (info == 1) {
                List<DetailMusicBean> list = GsonTools.fromJsonArray(mjsonObject.getJSONObject("data").getJSONArray("list").toString(), DetailMusicBean.class);
                for (int k = 0; k < list.size(); k++) {
                    setBean(bean, list.get(k));
                }
                List<DetailMusicBean> dbLists = DbCompareSdcards(PresentBean.getSpecial_id());
                for (int i = 0; i < list.size(); i++) {
                    DetailMusicBean Bean = list.get(i);
                    for (int q = 0; q < dbLists.size(); q++) {
                        DetailMusicBean dbBean = dbLists.get(q);
                        if (Bean.getId().equals(dbBean.getId())) {
                            Bean.setState(dbBean.getState());
                            Bean.setAudio_file_url(dbBean.getAudio_file_url());
                            Bean.setProgress(dbBean.getProgress());
                        }
                    }
                }
                CleanPlayList();
                addMusicToPlayer(list);//添加到播放列表
                musiclistadapter.setLists(list, state);
                addMapHandlers(list);//重新添加播放Handler
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取列表
    public void LoginUpPlayList() {
        setPlayerBtnState(false);
        String speialId = SPHelper.getPerpetualString(MyApplication.getContext(), SPHelper.Play_Speial_Id, PresentBean.getSpecial_id());
        GetHead(speialId, Util.getUserId());
    }

    /**
     * Prefers a rebuild from cache when both cache entries exist. Otherwise it reloads from the
     * network only when connected, and does nothing when offline. Exceptions are swallowed.
     */
    public void LoginOutUpPlayList() {
        try {
            String json = getJsonCache("head" + PresentBean.getSpecial_id() + Util.getUserId());
            String mjson = getJsonCache(PresentBean.getSpecial_id() + Util.getUserId());
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(mjson)) {
                setPlayerBtnState(false);
                GetHead();
            } else {
                if (Util.isNetworkConnected(MyApplication.getContext())) {
                    setPlayerBtnState(false);
                    String speialId = SPHelper.getPerpetualString(MyApplication.getContext(), SPHelper.Play_Speial_Id, PresentBean.getSpecial_id());
                    GetHead(speialId, Util.getUserId());
                }
            }
        } catch (Exception e) {

        }

    }
}
