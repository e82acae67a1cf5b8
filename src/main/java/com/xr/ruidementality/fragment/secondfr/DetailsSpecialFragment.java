/*
 * Shows one album: a header with cover, details, subscribe and bulk-buy buttons, and below it the
 * album's tracks with open, download and buy actions. initActionbar reads the album id and
 * registers a broadcast receiver. On entering, after the enter animation if there is one, process
 * builds the list and header, resolves userid and calls getHeaderData, which calls getMusicList
 * once the header is parsed. Both requests cache their raw JSON in SQLite and fall back to it when
 * the network fails. Tracks are merged with the download table after it is reconciled with files
 * on disk, and DataSetChanged broadcasts update listmusic's state and progress in place.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.DetailsAdapeter;
import com.xr.ruidementality.adapter.base.MyDecoration;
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
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.LoadingUtils;
import com.xr.ruidementality.util.PayUtil;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.FragmentHit;
import com.xr.ruidementality.view.GifLoadingDiaLog;
import com.xr.ruidementality.view.GifView;
import com.xr.ruidementality.view.TrafficToRemindHint;
import com.xr.ruidementality.view.Unsubscribehit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailsSpecialFragment extends BaseFragment {
    /**
     * Codes for showEmptyPage; any value other than STATE_LOADING or STATE_NOT_NET hides the
     * overlay, so STATE_GONE works through the else branch.
     */
    private static int STATE_LOADING = 0x1;
    private static int STATE_NOT_NET = 0x2;
    private static int STATE_GONE = 0x3;
    /**
     * These fields are assigned by the generated view binder from the layout ids below.
     */
    @Bind(R.id.detail_list)
    RecyclerView recyclerView;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.btn_left)
    ImageView btn_left;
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
     * Created anew each time process runs; UpList and the click paths call into it.
     */
    public DetailsAdapeter detailsadapeter;
    /**
     * Header row inflated in process and handed to the adapter; HeaderViewInit later fills its
     * child views.
     */
    private View header;
    private MyConnectionReceiver connectionReceiver;
    private Button tv_subscription;
    public Button tv_buy_in_buly;
    /**
     * Album id read from the fragment arguments in initView; it keys the header request and its
     * "head"-prefixed cache entry.
     */
    public int id;
    private TextView txt_listnum;
    /**
     * Track list shown by the adapter: getMusicList clears and refills it, UpList and
     * downloadMusic update it in place, and the bulk-buy button passes it whole to the next
     * screen.
     */
    public ArrayList<DetailMusicBean> listmusic = new ArrayList<DetailMusicBean>();
    private DetailSpecialBean detailSpecialBean;
    private DBService dbService;
    /**
     * Download rows for the current album that survive DbCompareSdcard's reconciliation.
     */
    private List<DetailMusicBean> speialDownloas = new ArrayList<DetailMusicBean>();

    /**
     * The sort button flips this between "1" and "2"; sort_name stays "id" in this class.
     */
    private String sort_type = "1";
    private String sort_name = "id";
    /**
     * The logged-in user id or, when that is empty or null, the stored device_uuid; set in process
     * and sent with every request.
     */
    public String userid = "";
    /**
     * Last subscription status from the server or the cache; the subscribe button acts only on "0"
     * and "1".
     */
    private String subscribe_status = "";
    private TopActivity topActivity;

    @Override
    public int getLayout() {
        return R.layout.detailsspecialfragment;
    }

    @Override
    public void initActionbar() {
        super.initActionbar();
        initView();
    }

    /**
     * process runs only on entering: right away when there is no enter animation (nextAnim 0),
     * otherwise from onAnimationEnd of the loaded animation; exit transitions never call it.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!enter || nextAnim == 0) {
            if (enter) {
                process();
            }
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        // Loading the animation here, instead of returning the base result, lets a listener be
        // attached to it.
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
     * Called from initActionbar; getInt yields 0 if the "id" argument is absent. The receiver
     * registered here is unregistered in onDestroy.
     */
    private void initView() {
        topActivity = ((TopActivity) getActivity());
        id = getArguments().getInt("id");
        dbService = new DBService();
        connectionReceiver = new MyConnectionReceiver();
        registerMyReceiver();
        iv_right.setVisibility(View.INVISIBLE);
        btn_left.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header with album info and wires the sort, subscribe and bulk-buy buttons. The
     * title and the button listeners read the detailSpecialBean field rather than the parameter,
     * so that field must be set before this runs.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void HeaderViewInit(View header, DetailSpecialBean bean) {
        tv_title.setText(detailSpecialBean.getAlbum_title());
        ImageView iv_book = (ImageView) header.findViewById(R.id.iv_book);
        TextView tv_sort = (TextView) header.findViewById(R.id.tv_sort);
        tv_subscription = (Button) header.findViewById(R.id.tv_subscription);
        tv_buy_in_buly = (Button) header.findViewById(R.id.tv_buy_in_buly);
        TextView txt_book_name = (TextView) header.findViewById(R.id.txt_book_name);
        TextView tv_author = (TextView) header.findViewById(R.id.tv_author);
        TextView album_play_number = (TextView) header.findViewById(R.id.book_press);
        TextView book_anchor = (TextView) header.findViewById(R.id.book_anchor);
        TextView update_time = (TextView) header.findViewById(R.id.update_time);
        // The abstract view is nested inside the expanded container, so it is found through that
        // parent.
        ExpandableTextView txt_abstract = (ExpandableTextView) header.findViewById(R.id.expanded).findViewById(R.id.expand_text_view);
        ImageLoader.getInstance().displayImage(bean.getAlbum_cover_url(), iv_book);
        txt_book_name.setText(bean.getAlbum_title());
        tv_author.setText(getString(R.string.author, bean.getAnchor_name()));
        album_play_number.setText(getString(R.string.book_presss, bean.getAlbum_play_number()));
        book_anchor.setText(getString(R.string.book_anchor, bean.getCategory_name()));
        update_time.setText(getString(R.string.update_time, bean.getUpdate_time()));
        txt_abstract.setText(bean.getAlbum_introduction());
        if (bean != null) {
            setBtn_subscription(bean.getSubscribe_status());
        } else {
            tv_subscription.setText(R.string.subscribed_speial);
        }
        // Each online tap flips sort_type between "1" and "2" and refetches only the track list;
        // offline the order is left as is and a hint is shown.
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickEvent("click_sort");
                if (Util.isNetworkConnected(MyApplication.getContext())) {
                    sort_type = sort_type.equals("1") ? "2" : "1";
                    getMusicList(detailSpecialBean.getId(), sort_type, sort_name, userid);
                } else {
                    Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
                }


            }
        });

        // Reads subscribe_status at tap time: "0" subscribes at once, "1" opens a confirmation and
        // unsubscribes only on affirms, and any other value does nothing.
        tv_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkConnected(MyApplication.getContext())) {
                    if (detailSpecialBean != null) {
                        if (subscribe_status.equals("0")) {
                            onclickEvent("subscription_album_y");
                            subscriptionSpeial(userid, detailSpecialBean.getId());
                        } else if (subscribe_status.equals("1")) {
                            onclickEvent("subscription_album_n");
                            final Unsubscribehit unsubscribehit = Unsubscribehit.create();
                            unsubscribehit.setDeletaDowload(new Unsubscribehit.MyClickListener() {
                                @Override
                                public void cancels() {
                                    unsubscribehit.dismiss();
                                }

                                @Override
                                public void affirms() {
                                    UnSubscriptionSpeial(userid, detailSpecialBean.getId());
                                    unsubscribehit.dismiss();
                                }
                            });
                            unsubscribehit.show(getActivity().getSupportFragmentManager(), "Unsubscribehit");
                        }
                    }
                } else {
                    Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
                }
            }
        });
        // Needs a logged-in user with a non-empty id; listmusic and the album bean go to the bulk
        // purchase fragment as Serializable arguments, otherwise a login hint is shown.
        tv_buy_in_buly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickEvent("bulk_purchase");
                UserBean userBean = SPHelper.getUserInfo(MyApplication.getContext());
                if (!"".equals(userBean.getId()) && userBean.getId() != null) {
                    BuyInBulkMusicFragment fragment = new BuyInBulkMusicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", listmusic);
                    bundle.putSerializable("bean", detailSpecialBean);
                    fragment.setArguments(bundle);
                    topActivity.addFr(fragment, "BuyInBulkMusicFragment", getFragmentManager(), 2);
                } else {
                    Util.showLoginHint(getActivity(), getFragmentManager());
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBtn_subscription(String buystaus) {
        subscribe_status = buystaus;
        if (buystaus.equals("0")) {
            tv_subscription.setText(R.string.subscribed_speial);

            tv_subscription.setBackground(getResources().getDrawable(R.drawable.red_side));
        } else if (buystaus.equals("1")) {

            tv_subscription.setText(R.string.subscribed);

            tv_subscription.setBackground(getResources().getDrawable(R.drawable.gray_side));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBtn_BuyInBulk(boolean buy) {
        if (buy) {
            tv_buy_in_buly.setEnabled(true);
            tv_buy_in_buly.setText(R.string.buy_in_buly);
            tv_buy_in_buly.setBackground(getResources().getDrawable(R.drawable.red_side));
        } else {
            tv_buy_in_buly.setEnabled(false);
            tv_buy_in_buly.setText(R.string.purchased);
            tv_buy_in_buly.setBackground(getResources().getDrawable(R.drawable.gray_side));
        }
    }

    public void showEmptyPage(int showType) {
        if (showType == STATE_LOADING) {
            page_state.setVisibility(View.VISIBLE);
            state_gif.setVisibility(View.VISIBLE);
            // The animated loading resource replaces the static image while loading.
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
            // Only the no-network state shows tv_reload, whose click reruns getHeaderData.
            tv_reload.setVisibility(View.VISIBLE);
        } else {
            page_state.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up a vertical list with a new adapter and header, resolves userid, starts the header
     * request and installs the row callbacks.
     */
    public void process() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        detailsadapeter = new DetailsAdapeter(getActivity());
        recyclerView.setAdapter(detailsadapeter);
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 0));
        header = View.inflate(getActivity(), R.layout.activity_music, null);
        detailsadapeter.addHeader(header);
        txt_listnum = ((TextView) header.findViewById(R.id.txt_listnum));

        UserBean userBean = SPHelper.getUserInfo(MyApplication.getContext());
        userid = userBean.getId();
        // Guests are identified by the stored device_uuid. For example, an empty or null user id
        // makes userid that stored value, or "" if none is stored.
        if ("".equals(userBean.getId()) || null == userBean.getId()) {
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }

        getHeaderData(String.valueOf(id), userid);

        detailsadapeter.setDetailsClick(new DetailsAdapeter.MyClickListener<DetailMusicBean>() {
            @Override
            public void onClick(DetailMusicBean bean, int index) {
                topActivity.state.setPostion(bean.getId());
                topActivity.state.setState(true);
                MusicDetailsFragment musicDetailsFragment = new MusicDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("special_id", String.valueOf(id));
                bundle.putString("music_id", bean.getId());
                musicDetailsFragment.setArguments(bundle);
                topActivity.addFr(musicDetailsFragment, "MusicDetailsFragment", getFragmentManager(), 1);
                detailsadapeter.notifyDataSetChanged();
            }

            @Override
            public void dowload(final DetailMusicBean bean, int index) {
                onclickEvent("click_download");
                if (Util.checkNetworkAvailable(MyApplication.getContext()) == 3) {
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
                                // Confirming sets the static TopActivity.DowloadClickTraffic flag
                                // before the download starts.
                                TopActivity.DowloadClickTraffic = true;
                                downloadMusic(bean);
                                remindHint.dismiss();
                            }
                        });
                    } else {
                        downloadMusic(bean);
                    }
                } else if (Util.checkNetworkAvailable(MyApplication.getContext()) == 1) {
                    Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
                } else {
                    downloadMusic(bean);
                }
            }

            @Override
            public void buy(DetailMusicBean bean, int index) {
                if (Util.isNetworkConnected(MyApplication.getContext())) {
                    UserBean userBean = SPHelper.getUserInfo(MyApplication.getContext());
                    if (!"".equals(userBean.getId()) && userBean.getId() != null) {
                        new PayUtil().paySingle(getActivity(), bean, Float.parseFloat(bean.getAudio_point()), bean.getAudio_title());
                    } else {
                        Util.showLoginHint(getActivity(), getFragmentManager());
                    }
                } else {
                    Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
                }
            }

        });
    }

    /**
     * Marks the track in the activity's shared state, opens MusicDetailsFragment with the album
     * and track ids as strings, and refreshes the list; downloadMusic calls it for state "3".
     */
    public void toMusicDetails(DetailMusicBean bean) {
        topActivity.state.setPostion(bean.getId());
        topActivity.state.setState(true);
        MusicDetailsFragment musicDetailsFragment = new MusicDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("special_id", String.valueOf(id));
        bundle.putString("music_id", bean.getId());
        musicDetailsFragment.setArguments(bundle);
        topActivity.addFr(musicDetailsFragment, "MusicDetailsFragment", getFragmentManager(), 1);
        detailsadapeter.notifyDataSetChanged();
    }

    /**
     * Finds the tapped track in listmusic by id and acts on that entry's state. "3" opens the
     * detail page. "5" sets both the entry and the passed bean to "1", starts the activity's
     * download service and shows hint 11. Any other state shows hint 8. The loop does not stop at
     * a match, and an id missing from listmusic does nothing.
     */
    private void downloadMusic(final DetailMusicBean bean) {
        TopActivity topActivity = (TopActivity) getActivity();

        for (int i = 0; i < listmusic.size(); i++) {
            if (listmusic.get(i).getId().equals(bean.getId())) {
                if (listmusic.get(i).getState().equals("3")) {
                    toMusicDetails(bean);
                } else if (listmusic.get(i).getState().equals("5")) {
                    listmusic.get(i).setState("1");
                    bean.setState("1");
                    topActivity.startDownloadService(bean);
                    showHit(11);
                } else {
                    showHit(8);
                }
            }
        }
    }

    /**
     * Stamps a track with its album's cover, title and id and resets its download fields to state
     * "5", progress "0" and downloadtype "1". getMusicList then overwrites state, file url and
     * progress for tracks that have a download row.
     */
    public void setBean(DetailSpecialBean detailSpecialBean, DetailMusicBean bean) {
        bean.setSpecial_url(detailSpecialBean.getAlbum_cover_url());
        bean.setSpecial_title(detailSpecialBean.getAlbum_title());
        bean.setSpecial_id(detailSpecialBean.getId());
        bean.setState("5");
        bean.setProgress("0");
        bean.setDownloadtype("1");
    }

    /**
     * Returns true as soon as one track has a price string other than "0.0" and buy_status "0"; an
     * empty list returns false. For example, prices ["0.0","1.0"] with statuses ["0","1"] give
     * false. The comparison is textual, so "0" counts as priced.
     */
    public boolean DetermineWhetherToBuy(List<DetailMusicBean> list) {
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                DetailMusicBean bean = list.get(i);
                if (!bean.getAudio_point().equals("0.0")) {
                    if (bean.getBuy_status().equals("0")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds, without creating it, the album's download directory
     * RUIDE_DOWNLOADS/<mobile>/<Special_id> under the app's external files dir. The stored
     * device_uuid replaces the mobile number when none is stored.
     */
    public File getFile(String Special_id) {
        String mobile = SPHelper.getUserInfo(MyApplication.getContext()).getUser_mobile();
        if (TextUtils.isEmpty(mobile)) {
            mobile = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        File saveFile = new File(MyApplication.getContext().getExternalFilesDir(null) + "/RUIDE_DOWNLOADS/" + mobile + "/" + Special_id);
        return saveFile;
    }


    /**
     * Reconciles the album's download rows with its directory by comparing file names. Pass one
     * deletes rows whose file is missing; pass two deletes files left without a row. Returns the
     * surviving rows. Example: rows a.mp3 and b.mp3 with files b.mp3 and c.mp3 delete row a and
     * file c, and return row b.
     */
    public List<DetailMusicBean> DbCompareSdcard(String speialId) {
        speialDownloas = getSpeialDownloadList(speialId);
        File file = getFile(speialId);
        // listFiles returns null when the directory does not exist; then every row counts as
        // missing and is deleted in the first pass.
        File[] files = file.listFiles();
        if (speialDownloas.size() > 0) {
            for (int i = 0; i < speialDownloas.size(); i++) {
                boolean hava = true;
                DetailMusicBean bean = speialDownloas.get(i);
                // Keeps the text after the last slash, so "x/y/a.mp3" gives "a.mp3"; a url with no
                // slash is kept whole, since lastIndexOf returns -1 and substring starts at 0.
                String dbUrl = bean.getAudio_file_url().substring(bean.getAudio_file_url().lastIndexOf("/") + 1, bean.getAudio_file_url().length());
                if (files != null) {
                    for (File f : files) {
                        String sdUrl = f.toString().substring(f.toString().lastIndexOf("/") + 1, f.toString().length());
                        if (dbUrl.equals(sdUrl)) {
                            hava = false;
                        }

                    }
                }

                if (hava) {
                    // 数据库比对文件DB数据丢失则删除DB数据。
                    deleteDownload(bean.getId());
                    speialDownloas.remove(bean);
                    // Steps back because remove shifted the next row into index i.
                    i--;
                }

            }
        }
        if (files != null) {
            for (File f : files) {
                boolean have = true;
                DetailMusicBean deleteBean = null;
                String sdUrl = f.toString().substring(f.toString().lastIndexOf("/") + 1, f.toString().length());
                for (int i = 0; i < speialDownloas.size(); i++) {
                    DetailMusicBean bean = speialDownloas.get(i);
                    String dbUrl = bean.getAudio_file_url().substring(bean.getAudio_file_url().lastIndexOf("/") + 1, bean.getAudio_file_url().length());
                    if (sdUrl.equals(dbUrl)) {
                        have = false;
                        deleteBean = bean;
                    }
                }

                if (have) {
                    // SD卡文件不等于数据库中文件那么数据库中的数据没了需要把文件删除
                    f.delete();
                    speialDownloas.remove(deleteBean);
                }

            }
        }

        return speialDownloas;
    }

    // 读取本地缓存
    private SQLiteDatabase db;

    /**
     * Each of the five DB helpers follows the same pattern: initialise the manager with the app
     * helper, open, make one DBService call, then close. Callers of this one treat "" as a cache
     * miss.
     */
    public String getJsonCache(String id) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        String json = dbService.selectJson(db, id);
        DatabaseManager.getInstance().closeDatabase();
        return json;
    }

    // 添加本地缓存
    public void addJsonCache(String id, String json) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.addJson(db, id, json);
        DatabaseManager.getInstance().closeDatabase();
    }

    public void deletJson(String id) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteJson(db, id);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Removes one download row by track id; DbCompareSdcard calls it for rows whose file is gone.
     */
    public void deleteDownload(String id) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteOneDownloda(db, id);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Reads this album's rows from the download table for DbCompareSdcard.
     */
    public List<DetailMusicBean> getSpeialDownloadList(String speialId) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        List<DetailMusicBean> downloadBeans = dbService.selectSpecialDownload(db, speialId);
        DatabaseManager.getInstance().closeDatabase();
        return downloadBeans;
    }

    public void showHit(int type) {
        FragmentHit fragmentDia = FragmentHit.create(getActivity(), type);
        fragmentDia.show(getFragmentManager(), "FragmentHit");
    }

    /**
     * Copies state and progress from a broadcast bean onto the listmusic entry with the same id
     * and refreshes the whole adapter; an unknown id changes nothing.
     */
    public void UpList(DetailMusicBean bean) {
        for (int i = 0; i < listmusic.size(); i++) {
            DetailMusicBean musicBean = listmusic.get(i);
            if (musicBean.getId().equals(bean.getId())) {
                musicBean.setState(bean.getState());
                musicBean.setProgress(bean.getProgress());
                detailsadapeter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Registered on the activity in initView and unregistered from it in onDestroy.
     */
    public void registerMyReceiver() {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("DataSetChanged");
        getActivity().registerReceiver(connectionReceiver, intentFilter1);
    }

    /**
     * CMD 1, 2 and 3 all pass the broadcast bean to UpList, and CMD 1 also logs progress and size.
     * Other values, including the 0 that getInt returns when the extra is absent, are ignored.
     */
    public class MyConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {//接受通知事件
            if (intent.getAction().equals("DataSetChanged")) {
                DetailMusicBean bean;
                bean = (DetailMusicBean) intent.getSerializableExtra("DetailMusicBean");
                switch (intent.getExtras().getInt("CMD")) {
                    case 1:
                        UpList(bean);
                        Log.e("下载", "下载进度：" + bean.getProgress() + " 总大小：" + bean.getAudo_file_size());
                        break;
                    case 2:
                        UpList(bean);
                        break;
                    case 3:
                        UpList(bean);
                        break;
                }
            }
        }
    }

    /**
     * Shows a loading dialog and calls the subscribe endpoint. On info 1 it switches the button to
     * "1" and shows the server's data.msg; other info values leave the button unchanged.
     */
    private void subscriptionSpeial(String userid, String speialId) {
        final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
        Http.GetSubScribe(userid, speialId, new RequestCallBack<String>() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // Round-trips the body through bytes and decodes them as UTF-8; with Android's
                // default UTF-8 charset the text is unchanged.
                byte[] bytes = result.getBytes();
                try {
                    String responseStr = new String(bytes, "UTF-8");
                    //返回状态
                    JSONObject object = new JSONObject(responseStr);
                    loadingDiaLog.dismiss();
                    if (object.getInt("info") == 1) {
                        setBtn_subscription("1");
                        Util.ShowHintDiaLog(object.getJSONObject("data").getString("msg"), getFragmentManager(), "tip");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 无网络处理
                loadingDiaLog.dismiss();
                // getString and getFragmentManager need an attached fragment, so the hint is
                // skipped once it is detached.
                if (!isAdded()) {
                    return;
                }
                Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
            }
        });
    }

    /**
     * Mirror of subscriptionSpeial: on info 1 it sets the button back to "0" and shows the
     * server's message.
     */
    private void UnSubscriptionSpeial(String userid, String speialId) {
        final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
        Http.UnSubScribe(userid, speialId, new RequestCallBack<String>() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String responseStr = new String(bytes, "UTF-8");
                    //返回状态
                    JSONObject object = new JSONObject(responseStr);
                    loadingDiaLog.dismiss();
                    if (object.getInt("info") == 1) {
                        setBtn_subscription("0");
                        Util.ShowHintDiaLog(object.getJSONObject("data").getString("msg"), getFragmentManager(), "MSG");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 无网络处理
                loadingDiaLog.dismiss();
                if (!isAdded()) {
                    return;
                }
                Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
            }
        });


    }


    /**
     * Shows the loading overlay and fetches album details. On success it parses the bean, replaces
     * the cached header, fills the header and requests the tracks; a parse error shows the
     * no-network page. On failure it rebuilds from the cached header if there is one, otherwise it
     * shows a hint and the no-network page.
     */
    public void getHeaderData(final String id, final String userId) {
        showEmptyPage(STATE_LOADING);
        Http.getFmDetails(id, userId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String responseStr = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(responseStr);
                    // The field must be assigned before HeaderViewInit and getMusicList, which
                    // read it.
                    detailSpecialBean = GsonTools.changeGsonToBean(object.getJSONObject("data").toString(), DetailSpecialBean.class);
                    // Delete-then-add keeps one cached header response under "head"+id, apart from
                    // the track list cached under the bare album id.
                    deletJson("head" + id);
                    addJsonCache("head" + id, responseStr);
                    subscribe_status = detailSpecialBean.getSubscribe_status();
                    HeaderViewInit(header, detailSpecialBean);

                    // The album id from the response, not the argument, keys the track request and
                    // its cache.
                    getMusicList(detailSpecialBean.getId(), sort_type, sort_name, userId);

                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyPage(STATE_NOT_NET);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (!isAdded()) {
                    return;
                }
                //无网络从缓存列表中读取数据
                String json = getJsonCache("head" + id);
                if ("".equals(json)) {
                    Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                    showEmptyPage(STATE_NOT_NET);
                } else {
                    try {
                        // The overlay is hidden before the cached header is rebuilt.
                        showEmptyPage(STATE_GONE);
                        JSONObject object = new JSONObject(json);
                        detailSpecialBean = GsonTools.changeGsonToBean(object.getJSONObject("data").toString(), DetailSpecialBean.class);
                        subscribe_status = detailSpecialBean.getSubscribe_status();
                        HeaderViewInit(header, detailSpecialBean);
                        getMusicList(detailSpecialBean.getId(), sort_type, sort_name, userId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 获取专辑音频列表
     */
    private void getMusicList(final String id, String sort_type, String sort_name, String userId) {
        // Fetches the tracks in the given order. The success path and the cached fallback take the
        // same steps. Each clears listmusic, parses data.list, stamps every track with setBean,
        // then reconciles downloads through DbCompareSdcard. State, file url and progress are
        // copied from surviving rows onto matching tracks. Finally each hands the list to the
        // adapter and updates the count and the bulk-buy visibility.
        Http.getFmMusicList(id, sort_type, sort_name, userId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    showEmptyPage(STATE_GONE);
                    // Cleared before parsing, so an info other than 1 or a parse error leaves
                    // listmusic empty.
                    listmusic.clear();
                    String responseStr = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(responseStr);
                    if (object.getInt("info") == 1) {
                        // 存入缓存列表中
                        deletJson(id);
                        // Replaces the cached track list for this album with the raw response.
                        addJsonCache(id, responseStr);

                        List<DetailMusicBean> list = GsonTools.fromJsonArray(object.getJSONObject("data").getJSONArray("list").toString(), DetailMusicBean.class);
                        listmusic.addAll(list);
                        int i;
                        for (i = 0; i < listmusic.size(); i++) {
                            // Relies on detailSpecialBean being set; getMusicList is called only
                            // from HeaderViewInit's sort button and after the bean is assigned in
                            // getHeaderData.
                            setBean(detailSpecialBean, listmusic.get(i));
                        }
                        List<DetailMusicBean> dbCompareList = DbCompareSdcard(id);
                        for (i = 0; i < listmusic.size(); i++) {
                            DetailMusicBean musicBean = listmusic.get(i);
                            for (int j = 0; j < dbCompareList.size(); j++) {
                                DetailMusicBean dbBean = dbCompareList.get(j);
                                // Each track takes the matching row's state, local file url and
                                // progress; tracks without a row keep setBean's state "5" and
                                // progress "0".
                                if (musicBean.getId().equals(dbBean.getId())) {
                                    musicBean.setState(dbBean.getState());
                                    musicBean.setAudio_file_url(dbBean.getAudio_file_url());
                                    musicBean.setProgress(dbBean.getProgress());
                                }
                            }
                        }

                        // The live path gives the adapter the activity's shared state; the cached
                        // path passes null.
                        detailsadapeter.setLists(listmusic, topActivity.state);

                        txt_listnum.setText(getString(R.string.music_list_num, String.valueOf(listmusic.size())));
                        // The bulk-buy button shows only while at least one priced track is
                        // unbought.
                        tv_buy_in_buly.setVisibility(DetermineWhetherToBuy(listmusic) ? View.VISIBLE : View.GONE);
                    } else {
                        showEmptyPage(STATE_NOT_NET);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyPage(STATE_NOT_NET);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 无网络从缓存列表中读取数据
                String json = getJsonCache(id);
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
                            int i;
                            for (i = 0; i < listmusic.size(); i++) {
                                setBean(detailSpecialBean, listmusic.get(i));
                            }
                            List<DetailMusicBean> dbCompareList = DbCompareSdcard(id);
                            for (i = 0; i < listmusic.size(); i++) {
                                DetailMusicBean musicBean = listmusic.get(i);
                                for (int j = 0; j < dbCompareList.size(); j++) {
                                    DetailMusicBean dbBean = dbCompareList.get(j);
                                    if (musicBean.getId().equals(dbBean.getId())) {
                                        musicBean.setState(dbBean.getState());
                                        musicBean.setAudio_file_url(dbBean.getAudio_file_url());
                                        musicBean.setProgress(dbBean.getProgress());
                                    }
                                }
                            }
                            detailsadapeter.setLists(listmusic, null);

                            txt_listnum.setText(getString(R.string.music_list_num, String.valueOf(listmusic.size())));
                            tv_buy_in_buly.setVisibility(DetermineWhetherToBuy(listmusic) ? View.VISIBLE : View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * ll_left pops this fragment off the back stack; tv_reload reruns getHeaderData with the id
     * and userid kept from process, which reloads the track list too.
     */
    @OnClick({R.id.ll_left, R.id.tv_reload})
    public void detailsOnclick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_reload:
                getHeaderData(String.valueOf(id), userid);
                break;

        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy before initView created the receiver.
        super.onDestroy();
        if (connectionReceiver != null) {
            getActivity().unregisterReceiver(connectionReceiver);
        }
    }
}
