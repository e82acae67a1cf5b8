/*
 * Shows a paged list of articles loaded from the server, with pull-to-refresh and load-more, and
 * opens MusicActivity for a tapped row or when a local broadcast says start. onCreate binds the
 * views, then initview sets up the image loader, preferences and receiver, and getData requests
 * page PAGE. Its callback appends the rows, rebuilds the adapter, picks the saved article by book
 * id and restores the scroll spot. loadMoreDone closes a pending load-more by comparing the list
 * size with num, the size recorded after the previous answer. PAGE and PAGESIZE are static, so
 * every instance of this activity shares the page number.
 */
package com.xr.ruidementality.code;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.Article;
import com.xr.ruidementality.bean.ArticleList;
import com.xr.ruidementality.util.Contact;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.FragmentDiaFinish;
import com.xr.ruidementality.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BooklistActivity extends Activity {
    /**
     * Rows from every page loaded so far, in order; each adapter is built over this same list, so
     * clearing or appending here changes what the ListView shows once it is redrawn.
     */
    private List<Article> list = new ArrayList<>();//音乐列表
    private List<Article> allList = new ArrayList<>();//音乐列表
    @Bind(R.id.content_view)
    ListView listView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.btn_right)
    ImageView btn_right;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private MusicListAdapter myAdapter;
    /**
     * Page that getData requests, starting at 1. onLoadMore raises it, onRefresh sets it back to
     * 1, and loadMoreDone lowers it again when a load-more adds no rows.
     */
    private static int PAGE = 1;
    private static int PAGESIZE = 10;
    /**
     * First visible row, saved when scrolling stops and selected again after a page arrives.
     */
    private int listItemNum;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;
    private ImageLoader imageLoader;
    private FragmentDiaFinish diaFinish;
    private boolean isRefresh = false;
    /**
     * List size recorded after the last answer; loadMoreDone compares the new size against it to
     * tell whether the page added rows.
     */
    private int num = 0;
    /**
     * Layout waiting for its load-more result; onLoadMore sets it and loadMoreDone reports to it
     * and clears it, so it is null when no load-more is pending.
     */
    private PullToRefreshLayout loadingMore;
    private MyBroadcastReciver reciver;
    /**
     * Row whose article id matches the stored book id, chosen after each answer; the broadcast
     * receiver passes it to MusicActivity.
     */
    public static Article article;
    private int LISTITEMNUM;
    private String uuid = "";

    /**
     * initview runs before getData because it passes this activity to
     * SharedPreferencesHelper.Builder and configures imageLoader, and getData and its adapter use
     * both. A type 2 dialog appears only when the ISFRISTINBOOKLIST value is exactly "2" and a
     * book id is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklistac);
        ButterKnife.bind(this);
        initview();
        getData();
        GetInto();
        String num = SharedPreferencesHelper.getInstance().getString(Contact.ISFRISTINBOOKLIST);
        if (!TextUtils.isEmpty(num)) {
            if (num.equals("2")) {
                String bookId = SharedPreferencesHelper.getInstance().getString("bookid");
                if (!TextUtils.isEmpty(bookId)) {
                    BooklistActivity.this.showDialogs(2);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    //注册广播接受者
    public void registerMyReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app with this action arrive; onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.ruidementality");
        reciver = new MyBroadcastReciver();
        LocalBroadcastManager.getInstance(this).registerReceiver(reciver, intentFilter);

    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when context is
     * null or no active network is available.
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * Each call builds a new dialog and keeps only the latest one in diaFinish.
     */
    public void showDialogs(int type) {
        diaFinish = new FragmentDiaFinish(BooklistActivity.this, type);
        diaFinish.show();
    }

    /**
     * setBackground below needs API 16, which is the level this annotation declares for the
     * method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initview() {
        registerMyReceiver();
        if (list != null) {
            list.clear();
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        // Adding this activity to Util.activities lets the second back press in onKeyDown finish
        // it together with the others.
        Util.activities.add(this);
        SharedPreferencesHelper.getInstance().Builder(this);
        refresh_view.setOnRefreshListener(new MyListener());
        btn_left.setVisibility(View.INVISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setBackground(getResources().getDrawable(R.mipmap.me));
        tv_title.setText(getResources().getString(R.string.homepgTitle));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saving only when scrolling stops gives getData's callback a stable row to return
                // to after it replaces the adapter.
                if (scrollState == SCROLL_STATE_IDLE) {
                    listItemNum = listView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * With a stored phone number, this opens UserActivity for request 1, and onActivityResult
     * closes this screen if that returns RESULT_OK. Without one, it opens ReplaceFr and finishes
     * this activity at once.
     */
    @OnClick(R.id.btn_right)
    void booklistO(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                String phone = SharedPreferencesHelper.getInstance().getString("userphone");
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(this, UserActivity.class);
                    startActivityForResult(intent, 1);

                } else {
                    startActivity(new Intent(this, ReplaceFr.class));
                    finish();
                }
                break;
        }
    }

    public void GetInto() {

    }

    /**
     * Shows a progress dialog and requests page PAGE of PAGESIZE rows. With no stored phone
     * number, the device ANDROID_ID is sent as uuid and saved under "uuid", and phone is sent
     * empty. Otherwise uuid keeps its current value, which starts as an empty string.
     */
    private void getData() {
        Util.showProgressFor(this, "加载中");
        String phone = SharedPreferencesHelper.getInstance().getString("userphone");
        if (TextUtils.isEmpty(phone)) {
            uuid = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
            SharedPreferencesHelper.getInstance().putString("uuid", uuid);
            phone = "";
        }
        Http.Articlelist(uuid, phone, PAGE, PAGESIZE, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // Encodes the response with the default charset and decodes those bytes as UTF-8;
                // the checked encoding exception this can throw is caught below along with parse
                // errors.
                byte[] bytes = result.getBytes();
                try {
                    String utf8Result = new String(bytes, "UTF-8");
                    Log.e("v", utf8Result.toString());
                    ArticleList arrayList = GsonTools.changeGsonToBean(utf8Result, ArticleList.class);
                    // Appends this page to the existing rows. Any exception here, a null rows list
                    // included, is printed and closes the progress dialog as a failure does.
                    list.addAll(arrayList.getRows());
                    // A new adapter over the same list is built for each answer and set on the
                    // ListView below, which resets the scroll, so the position has to be chosen
                    // again afterwards.
                    myAdapter = new MusicListAdapter(BooklistActivity.this, list);
                    if (list != null) {
                        Util.cancelProgressFor(BooklistActivity.this);
                        // Scans every row and keeps the last one whose article id equals the
                        // stored book id; when none matches, article keeps its earlier value.
                        String bookId = SharedPreferencesHelper.getInstance().getString("bookid");
                        if (!TextUtils.isEmpty(bookId)) {
                            for (int i = 0; i < list.size(); i++) {
                                String id = list.get(i).getArticle_id();
                                if (bookId.equals(id)) {
                                    article = list.get(i);
                                }
                            }
                        }
                    }
                    listView.setAdapter(myAdapter);
                    // The row is read from list at tap time, so the tap opens whatever article is
                    // currently at that position, sent as the Article extra.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            Intent intent = new Intent(BooklistActivity.this, MusicActivity.class);
                            intent.putExtra("Article", list.get(position));
                            startActivity(intent);
                        }
                    });
                    // After a pull-to-refresh the list jumps to the top. Otherwise the row saved
                    // by the scroll listener is selected again, so stopping with row 7 first
                    // visible brings row 7 back after the next page arrives.
                    if (isRefresh) {
                        listView.setSelection(0);//判断是否下拉刷新
                    } else {
                        if (PAGE == 1) {
                            //恢复上次停留的 item位置
                            listView.setSelection(listItemNum);
                        } else {
                            if (list.size() >= listItemNum + 1) {
                                listView.setSelection(listItemNum);
                            } else {
                                listView.setSelection(listItemNum);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.cancelProgressFor(BooklistActivity.this);
                }
                // Reached after success and after a caught exception, and onFailure calls it too,
                // so a pending load-more is always closed.
                loadMoreDone();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.cancelProgressFor(BooklistActivity.this);
                loadMoreDone();
            }

        });
    }

    /**
     * Called when a page has answered. A pending load-more is reported there: an unchanged size
     * counts as no new rows, so the page is stepped back and FAIL is reported.
     */
    private void loadMoreDone() {
        if (loadingMore != null) {
            if (num == list.size()) {
                PAGE = PAGE - 1;
                loadingMore.loadmoreFinish(PullToRefreshLayout.FAIL);
            } else {
                loadingMore.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                myAdapter.notifyDataSetChanged();
                Log.e("onLoadMore:", "" + list.size());
            }
            loadingMore = null;
        }
        // Recorded on every answer, including the first load and a refresh. Example: with 10 rows,
        // a load-more bringing 10 more makes the size 20, which differs from num 10, so SUCCEED is
        // reported and num becomes 20. An empty next page leaves the size at 20, so PAGE steps
        // back from 3 to 2.
        num = list.size();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (reciver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reciver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the UserActivity started by booklistO; a RESULT_OK from it closes this
        // screen as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    //两次返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back press, or one more than 2000 ms after the last toast, shows the toast and
        // records the time. A second press within 2000 ms finishes every activity in
        // Util.activities and this one, then ends the process. Example: presses at 5000 ms and
        // 6500 ms are 1500 ms apart, so the app exits. Both paths return true, so the default back
        // handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出应用!", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                for (int i = 0; i < Util.activities.size(); i++) {
                    Log.d("activities:", Util.activities.get(i).toString());
                    Util.activities.get(i).finish();
                }
                finish();
                System.exit(0);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //音乐列表数据Adapter
    class MusicListAdapter extends BaseAdapter {
        private LayoutInflater Inflater;
        private List<Article> mlist;
        private Context mcontext;

        public MusicListAdapter(Context context, List<Article> list) {
            this.Inflater = LayoutInflater.from(context);
            this.mlist = list;
            this.mcontext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply row positions, so they change whenever rows are inserted ahead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is given and keeps its ViewHolder in the
            // tag, so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.booklist_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Article music = mlist.get(position);
            // Shows the moren image while loading, for an empty URL and on failure, and caches
            // images in memory and on disk; the options are rebuilt for each row.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.moren)
                    .showImageForEmptyUri(R.mipmap.moren)
                    .showImageOnFail(R.mipmap.moren).cacheInMemory()
                    .cacheOnDisc().build();
            imageLoader.displayImage(music.getIcon_url(), holder.iv_book, options);
            holder.txt_book_content.setText(music.getDescription());
            holder.txt_book_name.setText(music.getTitle());
            holder.music_update_year.setText(music.getUptime());
            holder.music_num.setText("" + music.getHit());

            return convertView;
        }

        /**
         * The constructor's ButterKnife.bind call fills these fields from the row passed in, so a
         * holder is ready as soon as getView creates it.
         */
        public final class ViewHolder {

            public ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }

            @Bind(R.id.iv_book)
            ImageView iv_book;
            @Bind(R.id.txt_book_name)
            TextView txt_book_name;
            @Bind(R.id.txt_book_content)
            TextView txt_book_content;
            @Bind(R.id.music_update_year)
            TextView music_update_year;
            @Bind(R.id.music_num)
            TextView music_num;
        }
    }

    /**
     * Both actions wait 2000 ms on a Handler on the main thread before requesting data, then
     * adjust PAGE, isRefresh and loadingMore for getData's callback.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if (list.size() != 0) {
                        // Clearing and redrawing before asking for page 1 again keeps rows from
                        // older pages out, since the callback appends to this list.
                        list.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    // isRefresh makes the callback jump to the top; it stays set until the next
                    // load-more clears it.
                    isRefresh = true;
                    PAGE = 1;
                    getData();
                    if (list.size() != 0) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        myAdapter.notifyDataSetChanged();
                        Log.e("onLoadMore:", "" + list.size());
                    } else {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }


        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    isRefresh = false;
                    // Raises the page and records this layout in loadingMore, so that loadMoreDone
                    // can report the result when the answer comes and step PAGE back if no rows
                    // were added.
                    PAGE = PAGE + 1;
                    loadingMore = pullToRefreshLayout;
                    getData();
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.ruidementality")) {
                // String.valueOf turns a missing extra into the text "null", so the comparisons
                // below never see null. "start" opens MusicActivity with the saved article and
                // PlayHistory "1", and "nostart" does nothing.
                String instruct = String.valueOf(intent.getStringExtra("instruct"));
                if (instruct.equals("start")) {
                    Intent intents = new Intent(BooklistActivity.this, MusicActivity.class);
                    intents.putExtra("Article", article);
                    intents.putExtra("PlayHistory", "1");
                    startActivity(intents);
                } else if (instruct.equals("nostart")) {

                }
            }
        }
    }

}
