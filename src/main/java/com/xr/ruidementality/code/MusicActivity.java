/*
 * Screen that lists one article's audio tracks, plays them through a bound music service and
 * downloads single tracks to external storage. onCreate reads the Article from the intent and
 * fills the header, then requests the track list. Only when that reply arrives are the adapter,
 * one Handler and MyRunnable per track and one empty download slot per track built, and only then
 * is the service bound, so every later index lookup relies on these lists staying aligned with
 * list. Playback state is shared through ispostion, musicurl and the IMusic binder, and the
 * current track, URL and progress are mirrored to SharedPreferences so a later PlayHistory launch
 * can resume. MyRunnable polls the service every second to move the seekbar and advance at track
 * end, while a local broadcast receiver can pause, close or redirect the screen; users without a
 * stored phone number get a dialog instead of the sixth and later tracks.
 */
package com.xr.ruidementality.code;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.Article;
import com.xr.ruidementality.bean.Bgbean;
import com.xr.ruidementality.bean.RrticleMusic;
import com.xr.ruidementality.bean.RrticleMusicList;
import com.xr.ruidementality.bean.filename;
import com.xr.ruidementality.inner.IMusic;
import com.xr.ruidementality.model.MusicModel;
import com.xr.ruidementality.util.Contact;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.util.UtilSnackbar;
import com.xr.ruidementality.view.FragmentDiaFinish;
import com.xr.ruidementality.view.GifView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends FragmentActivity {
    /**
     * Page number and page size for the track request. No code in this class assigns them, so both
     * are passed as Java's default 0.
     */
    private static int PAGE;
    private static int PAGESIZE;
    final Handler handler = new Handler();
    public IMusic Imusic;
    ImageView btn_right, btn_left, iv_top, iv_start, iv_mnext;
    TextView tv_title;
    SeekBar music_seekbar;
    LinearLayout activity_music;
    private TextView txt_more;
    private TextView txt_book_name, txt_book_content, tv_time;
    /**
     * Last playing state read from the service in play(); the completion listener resets it to
     * false.
     */
    private boolean stated = false;
    /**
     * URL or local file path of the track last started. Empty means nothing has been started yet,
     * which the start, next and previous buttons treat as a first press.
     */
    private String musicurl = "";
    /**
     * ispostion is the index into list of the current track; each MyRunnable only acts while it
     * equals its own index.
     */
    private int ispostion = 0, istype = 0;
    private ArrayList<RrticleMusic> list = new ArrayList<>();
    private MusicListAdapter adapter;
    private ListView listView;
    private Bgbean bgbean;
    /**
     * handlers and myRunnables are index-aligned with list: entry i polls progress for track i.
     * They are filled in AsyGetMusic before the service is bound.
     */
    List<Handler> handlers = new ArrayList<>();
    List<MyRunnable> myRunnables = new ArrayList<>();
    private int postions = 0;
    private ImageView iv_book, include_back;
    private TextView include_title;
    private MyBroadcastReciver reciver;
    private MediaPlayer mp;
    private MusicModel playmusic;
    private TextView book_author, book_press, book_anchor, txt_abstract;
    private int progress;
    private boolean isRefresh = false;
    private int num = 0;
    private boolean playMusic = false;
    /**
     * Request code used when opening UserActivity for a result.
     */
    private int TOUSER = 5;
    private int musicProgress = 0;
    private List<Integer> checklist = new ArrayList<>();
    private boolean isChecked = false;
    /**
     * Number of downloads in progress: raised when a download starts and lowered on its success or
     * failure. The back and profile buttons only leave the screen while it is 0.
     */
    private int isFinish = 0;
    /**
     * Every download handle started by the adapter, kept so the receiver can cancel all of them;
     * the adapter's own handler field only holds the latest one.
     */
    private List<HttpHandler> xutilsHandler = new ArrayList<>();
    /**
     * One slot per track holding the target file of a download still in progress. It is set before
     * the download and cleared on success, so a non-null entry marks a partial file that the
     * receiver deletes.
     */
    private List<filename> sdMusicFile = new ArrayList<>();
    /**
     * User drags only update musicprogress; the seek is sent to the service once, when the finger
     * lifts, instead of once per step. Changes made by code (fromUser false), such as MyRunnable's
     * updates, are ignored. The listener is attached while a track plays and removed on pause and
     * completion, so dragging then seeks nothing.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                musicprogress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Imusic.seekto(musicprogress);//滚动结束时执行的方法
            Imusic.gettime();
        }
    };
    /**
     * Bound in starMusicService, which AsyGetMusic only calls after the track list, handlers,
     * runnables and adapter exist, so the index lookups and adapter calls here find populated
     * objects.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Imusic = (IMusic) service;//向下转型
            mp = Imusic.getmp();

            // With a PlayHistory extra of "1", the stored position, progress and URL resume
            // playback. Both stored numbers must be numeric strings, because Integer.parseInt
            // throws on a missing or empty value. Example: postion "2" and progress "45000" play
            // the stored URL, start track 3's poller and seek to 45000.
            if (!TextUtils.isEmpty(isPlay)) {
                if (isPlay.equals("1")) {
                    int postion = Integer.parseInt(SharedPreferencesHelper.getInstance().getString("postion"));
                    int progress = Integer.parseInt(SharedPreferencesHelper.getInstance().getString("progress"));
                    String url = SharedPreferencesHelper.getInstance().getString("music_url");
                    ispostion = postion;
                    Imusic.play(url);
                    musicurl = url;
                    // Starts the poller of the resumed track at once; from then on it reschedules
                    // itself every second.
                    handlers.get(ispostion).postDelayed(myRunnables.get(ispostion), 0);
                    Imusic.seekto(progress);
                    music_seekbar.setProgress(progress);
                    //把自定义的监听器绑定到seekbar上
                    music_seekbar.setOnSeekBarChangeListener(seekBarListener);
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
                    SharedPreferencesHelper.getInstance().putString("postion", "" + ispostion);
                    SharedPreferencesHelper.getInstance().putString("music_url", musicurl);
                    setItemBg(ispostion);
                    adapter.notifyDataSetChanged();
                }
            }

            if (null != Imusic) {
                String progress = SharedPreferencesHelper.getInstance().getString("progress");
                if (TextUtils.isEmpty(bookId)) {
                } else {
                    if (TextUtils.isEmpty(progress)) {
                    } else {
                        if (bookId.equals(article.getArticle_id())) {
                        }
                    }

                }
            }
            // At track end the seekbar is reset to 0 and detached so stray drags don't seek, and
            // the button shows the play icon again.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    music_seekbar.setOnSeekBarChangeListener(null);
                    iv_start.setImageResource(R.mipmap.play);
                    stated = false;
                    music_seekbar.setProgress(0);

                }
            });
        }
    };
    private FragmentDiaFinish diaFinish;
    private int musicprogress, postion;
    private Intent intents;
    private ImageLoader imageLoader;
    private Article article;
    private String isPlay;
    private boolean isNextOrTopState = false;//next和前 的状态
    private String bookId = "";
    private String music_url = "";
    private RelativeLayout lr;
    private CheckBox checkbox;
    /**
     * Treats an Html image source as a drawable resource id, so the source must be a decimal
     * integer or parseInt throws. The drawable is drawn in a 30-by-30 box offset by 30 on both
     * axes.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {

            int id = Integer.parseInt(source);

            Drawable d = getResources().getDrawable(id);

            d.setBounds(30, 30, 60, 60);

            return d;
        }

    };
    private boolean isText = false;
    private String uuid = "";

    /**
     * The order matters: initview finds the header views, getInitialData loads the article they
     * display, setdata fills them, and AsyGetMusic needs the article id for its request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_details);
        initview();
        getInitialData();
        setdata();
        AsyGetMusic();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Needs article from getInitialData and the header views from initview. The abstract starts as
     * two lines; onWindowFocusChanged later replaces it with a truncated text once the view has a
     * real width.
     */
    private void setdata() {
        txt_book_name.setText(article.getTitle());
        tv_title.setText(article.getTitle());
        txt_book_content.setText(article.getSubhead());
        book_author.setText(getString(R.string.setting_author, article.getAuthor()));
        book_press.setText(getString(R.string.setting_publishing, article.getPublishing()));
        book_anchor.setText(getString(R.string.setting_anchor, article.getAnchor()));
        txt_abstract.setText(article.getContent());
        txt_abstract.setLines(2);
        imageLoader.displayImage(article.getIcon_url(), iv_book);
    }

    /**
     * bgbean is the same object the adapter holds, so changing it and notifying redraws the
     * checkmark only on the row whose index equals ispostion.
     */
    public void setItemBg(int ispostion) {
        bgbean.setIsSelecte(true);
        bgbean.setPostion(ispostion);
        adapter.notifyDataSetChanged();
    }

    /**
     * The package and action make the intent explicit, which bindService needs on newer Android
     * releases. BIND_AUTO_CREATE starts the service if it isn't running; the binding is released
     * in onDestroy.
     */
    public void starMusicService() {
        Intent intent = new Intent();
        intent.setPackage("com.xr.ruidementality");
        intent.setAction("com.ruidementality.mp3Service");
        bindService(intent, connection, Context.BIND_AUTO_CREATE);// 绑定服务 自动创建服务
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through it inside this app
     * reach MyBroadcastReciver; it is unregistered in onDestroy.
     */
    public void registerMyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.ruidementality");

        reciver = new MyBroadcastReciver();

        LocalBroadcastManager.getInstance(this).registerReceiver(reciver, intentFilter);
    }

    /**
     * bookId and music_url keep their "" defaults unless preferences hold non-empty values.
     */
    public void getInitialData() {
        article = (Article) getIntent().getSerializableExtra("Article");
        isPlay = getIntent().getStringExtra("PlayHistory");
        if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("bookid"))) {
            bookId = SharedPreferencesHelper.getInstance().getString("bookid");
        }
        if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("music_url"))) {
            music_url = SharedPreferencesHelper.getInstance().getString("music_url");
        }
    }

    /**
     * Measuring with UNSPECIFIED specs gives the width the text wants with no parent limit; the
     * layout edges read above only feed the log line.
     */
    public int getTextWidth(TextView textView) {
        int left = textView.getLeft();
        int right = textView.getRight();
        int top = textView.getTop();
        int bottom = textView.getBottom();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        int width = textView.getMeasuredWidth();
        Log.i("width for text:", ".getLeft()：" + textView.getLeft() + "textView.getRight();：" + textView.getRight());
        return width;
    }

    public float getCharacterWidth(TextView tv) {
        if (tv == null)
            return 0;
        return getCharacterWidth(tv.getText().toString(), tv.getTextSize()) * tv.getScaleX();
    }

    /**
     * Average width of one character at the given text size: total measured width divided by
     * character count. Example: a text of 4 characters measuring 40 px gives 10 px. Null or empty
     * text returns 0.
     */
    public float getCharacterWidth(String text, float size) {
        if (null == text || "".equals(text))
            return 0;
        Paint paint = new Paint();
        paint.setTextSize(size);
        float text_width = paint.measureText(text);
        float scale_width = text_width / text.length();
        return scale_width;
    }

    /**
     * Runs when the window gains focus because the abstract's width is 0 before layout. maxLenght
     * is the number of characters fitting in two lines minus 10 for the suffix: a width of 600 px
     * at 20 px per character gives 30 per line and 30 * 2 - 10 = 50. Longer content is cut to 50
     * characters plus "...更多▼".
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && (article != null || !article.equals(""))) {
            int maxLenght = (int) (txt_abstract.getWidth() / getCharacterWidth(txt_abstract) * 2 - 10f);
            int width = txt_abstract.getWidth();
            if (article.getContent().length() > maxLenght) {
                String content = article.getContent().substring(0, maxLenght);
                txt_abstract.setText(content + "...更多▼");
                SpannableStringBuilder builder = new SpannableStringBuilder(txt_abstract.getText().toString());
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xffffff00);
                // Colours the last three characters, the "更多▼" label, in opaque yellow.
                builder.setSpan(yellowSpan, txt_abstract.getText().toString().length() - 3, txt_abstract.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_abstract.setText(builder);
            } else {
                txt_abstract.setText(article.getContent());
            }

        }
    }

    /**
     * The header layout is inflated separately and added to the list, so its views are found on
     * that inflated view rather than through the activity. Adding it as a header also shifts every
     * ListView position by one.
     */
    private void initview() {
        SharedPreferencesHelper.getInstance().putString(Contact.ISFRISTINBOOKLIST, "3");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        Util.activities.add(this);
        registerMyReceiver();
        listView = (ListView) findViewById(R.id.content_view);
        btn_right = (ImageView) findViewById(R.id.btn_right);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_music, null);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);
        txt_book_name = (TextView) view.findViewById(R.id.txt_book_name);
        txt_more = (TextView) view.findViewById(R.id.txt_more);
        txt_book_content = (TextView) view.findViewById(R.id.txt_book_content);
        book_press = (TextView) view.findViewById(R.id.book_press);
        book_anchor = (TextView) view.findViewById(R.id.book_anchor);
        book_author = (TextView) view.findViewById(R.id.book_author);
        iv_start = (ImageView) view.findViewById(R.id.iv_start);
        iv_mnext = (ImageView) view.findViewById(R.id.iv_mnext);
        iv_book = (ImageView) view.findViewById(R.id.iv_book);
        music_seekbar = (SeekBar) view.findViewById(R.id.music_seekbar);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        txt_abstract = (TextView) view.findViewById(R.id.txt_abstract);

        listView.addHeaderView(view);

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setImageResource(R.mipmap.me);
        // Opens the profile only when no download is running and nothing is playing; otherwise
        // dialog type 4 is shown. With a stored phone number UserActivity is started for a result,
        // without one ReplaceFr replaces this screen.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinish == 0 && (Imusic == null || !Imusic.state())) {
                    String phone = SharedPreferencesHelper.getInstance().getString("userphone");
                    if (!TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent(MusicActivity.this, UserActivity.class);
                        startActivityForResult(intent, TOUSER);
                    } else {
                        Intent intents = new Intent(MusicActivity.this, ReplaceFr.class);
                        startActivity(intents);
                        finish();
                    }
                } else {
                    showDialogs(4);
                }
            }
        });
        // Toggles the abstract between full and two-line forms for content longer than 40
        // characters; isText holds the current form and is shared with txt_more.
        txt_abstract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(article.getContent()) && article.getContent().length() > 40) {
                    if (!isText) {
                        txt_abstract.setMaxLines(100);

                        topianlun:
                        {
                            // Characters per line, from the view width and the average character
                            // width. Example: 600 px at 20 px per character gives 30, and content
                            // of 95 characters leaves a remainder of 5 on its last line.
                            int lineLenght = (int) (txt_abstract.getWidth() / getCharacterWidth(txt_abstract));
                            if (article.getContent().length() % lineLenght > 0) {
                                int num = article.getContent().length() % lineLenght;

                                for (int a = 1; a < (lineLenght - num - 3); a++) {
                                    String addSpace = String.format("%s", article.getContent());

                                }
                                txt_abstract.setText(article.getContent() + "收起▲");
                            }
                        }
                        SpannableStringBuilder builder = new SpannableStringBuilder(txt_abstract.getText().toString());
                        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xffffff00);
                        builder.setSpan(yellowSpan, txt_abstract.getText().toString().length() - 3, txt_abstract.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txt_abstract.setText(builder);
                        isText = true;
                    } else {
                        txt_abstract.setLines(2);
                        // Same two-line limit as in onWindowFocusChanged: characters for two lines
                        // minus 10 for the "...更多▼" suffix.
                        int maxLenght = (int) (txt_abstract.getWidth() / getCharacterWidth(txt_abstract) * 2 - 10f);
                        if (article.getContent().length() > maxLenght) {
                            String content = article.getContent().substring(0, maxLenght);
                            txt_abstract.setText(content + "...更多▼");
                            SpannableStringBuilder builder = new SpannableStringBuilder(txt_abstract.getText().toString());
                            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xffffff00);
                            builder.setSpan(yellowSpan, txt_abstract.getText().toString().length() - 3, txt_abstract.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            txt_abstract.setText(builder);
                            isText = false;
                        } else {
                            txt_abstract.setText(article.getContent());
                        }

                    }

                }
            }
        });

        // Switches between the full content and its first 40 characters plus "..."; the
        // 40-character guard keeps substring(0, 40) in range.
        txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(article.getContent()) && article.getContent().length() > 40) {
                    if (!isText) {
                        txt_abstract.setText(article.getContent());
                        txt_more.setText("收起");
                        isText = true;
                    } else {
                        txt_abstract.setText(article.getContent().substring(0, 40) + "...");
                        txt_more.setText("更多");
                        isText = false;
                    }

                }
            }
        });
        // Leaves only when no download is running and nothing is playing; otherwise dialog type 3
        // is shown.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinish == 0 && (Imusic == null || !Imusic.state())) {
                    finish();
                } else {
                    showDialogs(3);
                }
            }
        });
        // A first press (not playing and no URL yet) starts track 0. Otherwise the current track
        // is stopped and the next one played, wrapping from the last to index 0.
        iv_mnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != Imusic) {
                    boolean state = Imusic.state();
                    if (!state && musicurl.equals("")) {
                        if (list.size() > 0) {
                            ispostion = 0;
                            play(list.get(ispostion).getFile_url(), ispostion);//如果状态时停 并且musicurl="" 代表这首歌第一次播放
                        } else {
                            UtilSnackbar.showSimple(btn_right, getString(R.string.noneMusic));
                        }
                    } else {
                        if (state) {
                            Imusic.stop();
                        }
                        if (ispostion < list.size() - 1) {
                            ispostion = ispostion + 1;
                            play(list.get(ispostion).getFile_url(), ispostion);
                        } else if (ispostion == list.size() - 1) {
                            ispostion = 0;
                            // The flag makes play() restart the track even if its URL equals
                            // musicurl, as with a one-track list where wrapping lands on the same
                            // track; without it play() would resume instead.
                            isNextOrTopState = true;
                            play(list.get(ispostion).getFile_url(), ispostion);
                        }

                    }
                }
            }
        });
        // Mirrors the next button: a first press starts the last track, and index 0 wraps to the
        // last index with the same restart flag.
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != Imusic) {
                    boolean state = Imusic.state();
                    if (!state && musicurl.equals("")) {//如果状态时停 并且musicurl="" 代表这首歌第一次播放
                        if (list.size() > 0) {
                            ispostion = list.size() - 1;
                            play(list.get(ispostion).getFile_url(), ispostion);
                        } else {
                            UtilSnackbar.showSimple(btn_right, getString(R.string.noneMusic));
                        }
                    } else {
                        if (state) {
                            Imusic.stop();
                        }
                        if (ispostion > 0 && ispostion < list.size()) {
                            ispostion = ispostion - 1;
                            play(list.get(ispostion).getFile_url(), ispostion);
                        } else if (ispostion == 0 && list.size() > 0) {
                            ispostion = list.size() - 1;
                            isNextOrTopState = true;
                            play(list.get(ispostion).getFile_url(), ispostion);
                        }

                    }

                }
            }
        });
        // A first press starts track 0; later presses pass the current URL to play(), which then
        // pauses or resumes because the URL equals musicurl.
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != Imusic) {
                    boolean state = Imusic.state();
                    if (!state && musicurl.equals("")) {//如果状态时停 并且musicurl="" 代表这首歌第一次播放
                        if (list.size() > 0) {
                            ispostion = 0;
                            play(list.get(ispostion).getFile_url(), ispostion);
                        } else {
                            UtilSnackbar.showSimple(btn_right, getString(R.string.noneMusic));
                        }
                    } else {
                        play(musicurl, ispostion);
                    }
                }

                // After a pause, the last dragged seekbar position is stored as the resume point.
                if (null != Imusic && !Imusic.state()) {
                    SharedPreferencesHelper.getInstance().putString("progress", "" + musicprogress);
                }
            }
        });
    }

    /**
     * No stored phone number marks a guest user, who is limited to the first five tracks.
     */
    public boolean isEmptyPhone() {
        String phone = SharedPreferencesHelper.getInstance().getString("userphone");
        return TextUtils.isEmpty(phone);
    }

    /**
     * Type codes used here: 1 for the guest track limit, 3 when leaving is blocked, 4 when opening
     * the profile is blocked.
     */
    public void showDialogs(int type) {
        diaFinish = new FragmentDiaFinish(MusicActivity.this, type);
        diaFinish.show();
    }

    /**
     * Guests are identified by the device's ANDROID_ID, which is also stored under "uuid"; with a
     * stored phone number uuid stays "". The progress indicator is cleared on success, on a parse
     * error and on failure.
     */
    public void AsyGetMusic() {
        String phone = SharedPreferencesHelper.getInstance().getString("userphone");
        if (TextUtils.isEmpty(phone)) {
            uuid = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID);
            SharedPreferencesHelper.getInstance().putString("uuid", uuid);
            phone = "";
        }

        Util.showProgressFor(MusicActivity.this, "加载中");
        Http.RrticleList(uuid, phone, article.getArticle_id(), PAGE, PAGESIZE, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                byte[] bytes = result.getBytes(); //系统默认的编码进行解码
                try {
                    // On Android the default charset is UTF-8, so this round trip returns the same
                    // text there.
                    String responseStr = new String(bytes, "UTF-8");
                    RrticleMusicList arrayList = GsonTools.changeGsonToBean(responseStr, RrticleMusicList.class);
                    // Rows are appended to the list the adapter will share; a reply without rows
                    // throws here and ends in the catch with a retry message.
                    list.addAll(arrayList.getRows());
/**设置文件的播放背景 **/
                    bgbean = new Bgbean(false, -520);
                    // Builds one poller Handler, one MyRunnable and one empty download slot per
                    // track so each index i refers to the same track in all four lists.
                    for (int i = 0; i < list.size(); i++) {
                        handlers.add(new Handler());//初始化进度条线程
                        myRunnables.add(new MyRunnable(music_seekbar, i));//初始化轮询任务
                        sdMusicFile.add(new filename(null));//初始化SD文件夹对象
                    }

                    setadaper();//初始化Adapter对象

                    if (!(handlers == null)) {
                        Util.cancelProgressFor(MusicActivity.this);
                        starMusicService();
                    }
                    // Registered only after the list loads, so clicks before the reply do nothing.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                            // Position 0 is the header, so track index is position - 1. The row is
                            // highlighted before the guest check, so it moves even when playback
                            // is refused.
                            if (list.size() > 0 && position > 0) {
                                setItemBg(position - 1);//设置选中的文件
                                String phone = SharedPreferencesHelper.getInstance().getString("userphone");
                                // With the header offset, position 6 is track index 5, the first
                                // track a guest can't play when the list has more than five
                                // tracks.
                                if (isEmptyPhone() && list.size() > 5 && position > 5) {
                                    showDialogs(1);
                                    return;
                                }
                                String url = list.get(position - 1).getFile_url();//设置文件URL
                                if (url.trim().length() > 0) { //判断文件URL 长度大于0 不为空 建立播放操作
                                    ispostion = position - 1;
                                    //整理播放记录
                                    SharedPreferencesHelper.getInstance().putString("book_id_state", article.getArticle_id());
                                    SharedPreferencesHelper.getInstance().putString("bookid", article.getArticle_id());
                                    SharedPreferencesHelper.getInstance().putString("postion", "" + ispostion);
                                    SharedPreferencesHelper.getInstance().putString("music_url", url);

                                    String name;
                                    // A downloaded track (state 2) plays from external storage
                                    // under MyMusic, using the URL's last path segment as file
                                    // name: a file_url ending in "/part7.mp3" plays
                                    // MyMusic/part7.mp3.
                                    if (list.get(ispostion).getIsDowload() == 2) {
                                        name = list.get(ispostion).getFile_url().substring(list.get(ispostion).getFile_url().lastIndexOf("/") + 1);
                                        File names = new File(Environment.getExternalStorageDirectory() + "/MyMusic/" + name);
                                        url = names.toString();
                                    }
                                    // Unlike play(), a click always starts the chosen track from
                                    // the beginning, even if it is the one already playing.
                                    Imusic.play(url);
                                    handlers.get(ispostion).postDelayed(myRunnables.get(ispostion), 0);
                                    musicurl = url;
                                    iv_start.setImageResource(R.mipmap.stop);
                                    //把自定义的监听器绑定到seekbar上
                                    music_seekbar.setOnSeekBarChangeListener(seekBarListener);
                                    Log.e("播放地址:", musicurl);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(MusicActivity.this, "音频文件出错!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MusicActivity.this, "请求未成功，请刷新重试！", Toast.LENGTH_SHORT).show();
                    Util.cancelProgressFor(MusicActivity.this);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(MusicActivity.this, "请求未成功，请刷新重试！", Toast.LENGTH_SHORT).show();
                Util.cancelProgressFor(MusicActivity.this);
            }
        });
    }

    /**
     * The adapter shares list and bgbean with the activity, so later changes to either show up
     * after notifyDataSetChanged.
     */
    public void setadaper() {
        adapter = new MusicListAdapter(this, list, bgbean);
        listView.setAdapter(adapter);
    }

    /**
     * Stores the book and position first, swaps in the local path for a downloaded track and
     * applies the guest limit. It then picks one of four cases from the service state and
     * musicurl: start a new URL, restart the same URL after a wrap, resume the paused track, or
     * pause the playing one.
     */
    public void play(String url, int pos) {

        ispostion = pos;
        SharedPreferencesHelper.getInstance().putString("book_id_state", article.getArticle_id());
        SharedPreferencesHelper.getInstance().putString("bookid", article.getArticle_id());
        SharedPreferencesHelper.getInstance().putString("postion", "" + ispostion);
        try {
            String name;
            if (list.get(ispostion).getIsDowload() == 2) {
                name = list.get(ispostion).getFile_url().substring(list.get(ispostion).getFile_url().lastIndexOf("/") + 1);
                File names = new File(Environment.getExternalStorageDirectory() + "/MyMusic/" + name);
                url = names.toString();
            }
            /**    针对一般用户 只能播放5条音频文件---操作  **/
            if (isEmptyPhone() && ispostion > 4) {
                // Returning here also skips the highlight update at the end.
                showDialogs(1);
                iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.play));
                return;
            }

            stated = Imusic.state();
            if (!(Imusic == null) && !stated) {//未在播放
                // A different URL means a new track: it is started, its poller is posted and the
                // seek listener is attached.
                if (!musicurl.equals(url)) {//不等于传递过来的路径
                    if (url.trim().length() > 0) {
                        Imusic.play(url);
                        Log.e("Url:", url);
                        handlers.get(pos).postDelayed(myRunnables.get(pos), 0);
                        musicurl = url;
                        System.out.println("播放后记录:" + musicurl);
                    } else {
                        Toast.makeText(MusicActivity.this, "音频文件出错!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // This second post is harmless: on its first run MyRunnable removes its own
                    // pending copies before rescheduling, so only one copy of the poller stays
                    // queued.
                    handlers.get(pos).post(myRunnables.get(pos));
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
                    //把自定义的监听器绑定到seekbar上
                    music_seekbar.setOnSeekBarChangeListener(seekBarListener);
                } else if (musicurl.equals(url) && isNextOrTopState) {
                    isNextOrTopState = false;
                    //在列表首尾循环切换时执行
                    if (url.trim().length() > 0) {
                        Imusic.play(url);
                        handlers.get(pos).postDelayed(myRunnables.get(pos), 0);
                        musicurl = url;
                        System.out.println("播放后记录:" + musicurl);
                    }
                    handlers.get(pos).post(myRunnables.get(pos));
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
                    //把自定义的监听器绑定到seekbar上
                    music_seekbar.setOnSeekBarChangeListener(seekBarListener);
                } else {
                    Imusic.resume();
                    handlers.get(pos).post(myRunnables.get(pos));
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
                }
            } else if (!(Imusic == null) && stated) {//正在播放 则暂停
                Imusic.pause();
                handlers.get(pos).removeCallbacks(myRunnables.get(pos));
                iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.play));
                music_seekbar.setOnSeekBarChangeListener(null);
            }
            // Saves the resolved URL, which for a downloaded track is the local file path.
            SharedPreferencesHelper.getInstance().putString("music_url", musicurl);
        }catch (Exception e){

        }

        // Any exception inside the block above is swallowed, and the highlight still moves to
        // ispostion.
        setItemBg(ispostion);
        adapter.notifyDataSetChanged();
    }

    /**
     * The service is only unbound when the adapter exists, because binding happens after the
     * adapter is created. Setting ispostion to -1 makes any poller still queued stop on its next
     * run, since no index matches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {// 列表加载后才绑定服务
            unbindService(connection);
        }

        if (null != reciver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reciver);
        }
        try {
            if (null != Imusic) {
                Imusic.stop();
                handlers.get(ispostion).removeCallbacks(myRunnables.get(ispostion));
                handlers.clear();
                myRunnables.clear();
                ispostion = -1;
            }
        } catch (Exception e) {
        }


    }

    /**
     * Rows show the number, title, date, duration, a checkmark for the selected track and a
     * download or delete button. Download state is kept in each RrticleMusic: 0 or 1 not
     * downloaded, 2 downloaded, 3 downloading.
     */
    class MusicListAdapter extends BaseAdapter {
        private LayoutInflater Inflater;
        private List<RrticleMusic> mlist;
        private Context mcontext;
        private Bgbean bgbean;
        private HttpHandler handler;

        public MusicListAdapter(Context context, List<RrticleMusic> list, Bgbean bgbean) {
            Inflater = LayoutInflater.from(context);
            mlist = list;
            mcontext = context;
            this.bgbean = bgbean;
            for (int i = 0; i < mlist.size(); i++) {
            }
        }

        @Override
        public int getCount() {
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a new row and finds its views directly rather than reusing the passed
         * view or the ViewHolder.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            view = Inflater.inflate(R.layout.ltem_mp3, null);

            TextView section_id = (TextView) view.findViewById(R.id.section_id);
            TextView section_name = (TextView) view.findViewById(R.id.section_name);
            TextView music_update_year = (TextView) view.findViewById(R.id.music_update_year);
            TextView music_update_month = (TextView) view.findViewById(R.id.music_update_month);
            ImageView iv_download = (ImageView) view.findViewById(R.id.iv_download);
            GifView gif_view = (GifView) view.findViewById(R.id.gif_view);
            ImageView iv_checked = (ImageView) view.findViewById(R.id.iv_checked);

            final RrticleMusic music = mlist.get(position);
            if (bgbean.getIsSelecte() && bgbean.getPostion() == position) {
                iv_checked.setVisibility(View.VISIBLE);
            } else {
                iv_checked.setVisibility(View.INVISIBLE);
            }
            // The local file name is the part of file_url after its last "/", the same rule used
            // when playing and downloading.
            String downloadName = mlist.get(position).getFile_url().substring(mlist.get(position).getFile_url().lastIndexOf("/") + 1);
            File names = new File(Environment.getExternalStorageDirectory() + "/MyMusic/" + downloadName);

            File inputFiles[] = new File(Environment.getExternalStorageDirectory()
                    + "/MyMusic").listFiles();//指定的专辑文件夹路径
            gif_view.setMovieResource(R.raw.loading_two);
            Log.e("adpater--", " postion:" + position + " isDowload:" + music.getIsDowload());
            if (music.getIsDowload() == 2) {
                iv_download.setImageResource(R.mipmap.bin);
            } else if (music.getIsDowload() == 3) {
                setViewVisible(gif_view, View.VISIBLE, iv_download, View.GONE);
            } else if (music.getIsDowload() == 1 || music.getIsDowload() == 0) {
                iv_download.setImageResource(R.mipmap.download);
            }

            // A stop code of 2 deletes the track's local file and cancels the most recent download
            // handle.
            if (music.getDowloadStop() == 2) {
                //如果返回码为2 表示停止下载 且清理对应的文件数据
                String name = mlist.get(position).getFile_url().substring(mlist.get(position).getFile_url().lastIndexOf("/") + 1);
                File names2 = new File(Environment.getExternalStorageDirectory() + "/MyMusic/" + name);
                names2.delete();
                handler.cancel();
            }
            // Any file in MyMusic whose path contains the track's file name marks the track as
            // downloaded, unless a download for it is running. If MyMusic is missing, listFiles
            // returns null and the scan is skipped.
            if (inputFiles != null) {//不为空
                for (File f : inputFiles) {
                    if (f.toString().contains(downloadName)) {
                        if (music.getIsDowload() != 3) {
                            iv_download.setImageResource(R.mipmap.bin);
                            music.setIsDowload(2);
                        }
                    }
                }
            }
            // Rows 1 to 9 are formatted through the set_section_id string; from 10 on the plain
            // number is shown. Example: position 0 shows the formatted "1", position 9 shows "10".
            if (position + 1 >= 10) {
                section_id.setText("" + (position + 1));
            } else {
                section_id.setText(getString(R.string.set_section_id, position + 1));
            }
            section_name.setText(music.getTitle());
            // Shows only the text before the first space of the add time.
            music_update_year.setText(music.getAdd_time().split(" ")[0]);
            music_update_month.setText(music.getTimes());

            // Guests on a list longer than five can't touch rows from index 5 on. Otherwise a
            // downloaded track is deleted and reset to state 1, and any other track is downloaded
            // if external storage is mounted.
            iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEmptyPhone() && list.size() > 5 && position > 4) {
                        showDialogs(1);
                    } else {
                        if (music.getIsDowload() == 2) {
                            String name = mlist.get(position).getFile_url().substring(mlist.get(position).getFile_url().lastIndexOf("/") + 1);
                            File names = new File(Environment.getExternalStorageDirectory() + "/MyMusic/" + name);
                            Log.i("file:", names + "删除成功");
                            names.delete();
                            iv_download.setImageResource(R.mipmap.download);
                            music.setIsDowload(1);
                            UtilSnackbar.showSimpleG(btn_right, music.getTitle() + " 已删除");
                        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            String url = mlist.get(position).getFile_url();
                            File saveFile = new File(Environment.getExternalStorageDirectory() + "/MyMusic/" + url.substring(url.lastIndexOf("/") + 1));
                            final HttpUtils http = new HttpUtils();
                            Log.e("下载地址：", url);
                            Log.e("保存路径：", saveFile.toString());
                            music.setIsDowload(3);
                            /**下载前保存位置 进行删除**/
                            sdMusicFile.get(position).setName(saveFile);
                            // Counted before the download starts so back and profile are blocked
                            // until it ends.
                            isFinish += 1;

                            setViewVisible(gif_view, View.VISIBLE, iv_download, View.GONE);


                            // The returned handle replaces the adapter's single handler field and
                            // is also added to xutilsHandler, so the receiver can cancel every
                            // running download.
                            handler = http.download(url, saveFile.toString(), true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    Log.e("下载：", "onStart");
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                    Log.e("下载进度：", current + "/" + total);
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    Log.e("下载：", "onSuccess");
                                    UtilSnackbar.showSimpleG(btn_right, music.getTitle() + " 下载完成");
                                    music.setIsDowload(2);
                                    // Lowering the counter and clearing the slot marks the file as
                                    // complete, so the receiver's cleanup won't delete it.
                                    isFinish -= 1;
                                    setViewVisible(gif_view, View.GONE, iv_download, View.VISIBLE);
                                    iv_download.setImageResource(R.mipmap.bin);
                                    sdMusicFile.get(position).setName(null);
                                    adapter.notifyDataSetChanged();

                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("下载：", "onFailure");
                                    UtilSnackbar.showSimple(btn_right, music.getTitle() + " 下载失败");
                                    setViewVisible(gif_view, View.GONE, iv_download, View.VISIBLE);
                                    music.setIsDowload(1);
                                    isFinish -= 1;
                                    // The slot was filled before the download began, so the
                                    // partial file can be removed here.
                                    sdMusicFile.get(position).getName().delete();//如果下载失败 则删除对应的文件
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            xutilsHandler.add(handler);
                        } else {
                            UtilSnackbar.showSimple(btn_right, "SD卡不存在");
                            setViewVisible(gif_view, View.GONE, iv_download, View.VISIBLE);
                            music.setIsDowload(1);
                        }
                    }
                }
            });
            return view;
        }

        /**
         * 此方法用回显示和消失
         *
         * @param v
         * @param type
         */
        public void setViewVisible(View v, int type, View c, int cype) {
            v.setVisibility(type);
            c.setVisibility(cype);
        }

        public final class ViewHolder {
            @Bind(R.id.section_id)
            TextView section_id;
            @Bind(R.id.section_name)
            TextView section_name;
            @Bind(R.id.music_update_year)
            TextView music_update_year;
            @Bind(R.id.music_update_month)
            TextView music_update_month;
            @Bind(R.id.iv_download)
            ImageView iv_download;
            @Bind(R.id.gif_view)
            GifView gif_view;
            @Bind(R.id.iv_checked)
            ImageView iv_checked;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * One instance per track, posted on that track's Handler. It only works while ispostion equals
     * its own index, so switching tracks stops the old poller on its next run without removing it
     * explicitly.
     */
    class MyRunnable implements Runnable {
        private SeekBar music_seekbar;
        private int posti;

        public MyRunnable(SeekBar music_seekbar, int posti) {
            this.music_seekbar = music_seekbar;
            this.posti = posti;

        }

        @Override
        public void run() {
            if (ispostion == posti) {
                music_seekbar.setMax(Imusic.getDuration());//获取音乐持续的时间
                music_seekbar.setProgress(Imusic.getCurrentPosition());//获取当前音乐播放的位置
                String time = Imusic.gettime();
                String Musictime = Imusic.getMusictime();//获取音乐长度
                tv_time.setText(list.get(ispostion).getTimes());
                // Track end is detected when the elapsed time text equals the total time text.
                // Before the last index the next track is played; a guest reaching index 5 is put
                // back to index 4, shown the limit dialog, and polling stops.
                if (time.equals(Musictime) && ispostion < list.size() - 1) {
                    ispostion = ispostion + 1;
                    if (isEmptyPhone() && ispostion > 4) {
                        ispostion = ispostion - 1;
                        showDialogs(1);
                        iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.play));
                        return;
                    }
                    if (list.get(ispostion).getIsDowload() == 2) {
                        String name = list.get(ispostion).getFile_url().substring(list.get(ispostion).getFile_url().lastIndexOf("/") + 1);
                        File names = new File(Environment.getExternalStorageDirectory() + "/MyMusic/" + name);
                        String url = names.toString();
                        Imusic.play(url);
                        musicurl = url;
                    } else {
                        Imusic.play(list.get(ispostion).getFile_url());
                        musicurl = list.get(ispostion).getFile_url();
                    }
                    // Starts the next track's poller. This instance still reaches the rescheduling
                    // below, but on its next run ispostion no longer matches and it stops.
                    handlers.get(ispostion).postDelayed(myRunnables.get(ispostion), 0);
                    music_seekbar.setOnSeekBarChangeListener(seekBarListener);
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
                    SharedPreferencesHelper.getInstance().putString("postion", "" + ispostion);
                    SharedPreferencesHelper.getInstance().putString("music_url", musicurl);
                    setItemBg(ispostion);
                    adapter.notifyDataSetChanged();
                } else if (time.equals(Musictime) && ispostion == list.size() - 1) {
                    Toast.makeText(MusicActivity.this, "没有更多了！", Toast.LENGTH_LONG).show();
                    tv_time.setText("00:00");
                    return;
                }
                // The current position is saved every second as the resume point.
                musicProgress = Imusic.getCurrentPosition();//进度条位置
                SharedPreferencesHelper.getInstance().putString("progress", "" + musicProgress);

                // Removing pending copies first keeps at most one queued run, even when play()
                // posted this runnable twice.
                handlers.get(posti).removeCallbacks(this);
                handlers.get(posti).postDelayed(this, 1000);// 线程每一秒执行一次
            }
        }
    }

    /**
     * Reacts to the "instruct" extra of local "cn.ruidementality" broadcasts: toLogin closes with
     * RESULT_OK, stop pauses, finish cancels downloads and closes, touser cancels downloads and
     * opens the profile or login.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("cn.ruidementality")) {
                // String.valueOf turns a missing extra into "null", so the equals checks below
                // don't throw and match nothing.
                String instruct = String.valueOf(intent.getStringExtra("instruct"));
                if (instruct.equals("toLogin")) {
                    MusicActivity.this.setResult(RESULT_OK);
                    finish();
                }
                if (instruct.equals("stop")) {
                    if (Imusic != null) {
                        Imusic.pause();
                        iv_start.setImageResource(R.mipmap.play);
                    }
                }
                // Cancels every download and deletes the files of those still in progress
                // (non-null slots) before closing, so no partial files stay in MyMusic.
                if (instruct.equals("finish")) {
                    for (int i = 0; i < xutilsHandler.size(); i++) {
                        xutilsHandler.get(i).cancel();
                    }
                    for (int i = 0; i < sdMusicFile.size(); i++) {
                        if (sdMusicFile.get(i).getName() != null) {
                            sdMusicFile.get(i).getName().delete();
                        }
                    }
                    finish();

                }
                if (instruct.equals("touser")) {
                    for (int i = 0; i < xutilsHandler.size(); i++) {
                        xutilsHandler.get(i).cancel();
                    }
                    for (int i = 0; i < sdMusicFile.size(); i++) {
                        if (sdMusicFile.get(i).getName() != null) {
                            sdMusicFile.get(i).getName().delete();
                        }
                    }
                    // Unlike the stop instruction, this pause doesn't check for a bound service.
                    Imusic.pause();
                    iv_start.setImageResource(R.mipmap.play);
                    String phone = SharedPreferencesHelper.getInstance().getString("userphone");
                    if (!TextUtils.isEmpty(phone)) {
                        Intent intentss = new Intent(MusicActivity.this, UserActivity.class);
                        startActivityForResult(intentss, TOUSER);
                    } else {
                        Intent intents = new Intent(MusicActivity.this, ReplaceFr.class);
                        startActivity(intents);
                        finish();
                    }
                }

            }
        }
    }


}
