/*
 * Shows the user's subscribed albums in a pull-to-refresh list, loads them page by page from the
 * server, and lets the user open or cancel a subscription. initActionbar wires the controls and
 * starts the first load through initdata. initdata fetches page PAGE of size PAGE_SIZE, replaces
 * or extends mysulist, and then advances PAGE. MyListener waits one second, then either resets
 * PAGE to 1 and reloads, or requests the next page. MysuListAdapter renders the same mysulist
 * object that initdata fills, and its unsubscribe button runs UnSubscriptionSpeial, which reloads
 * from page 1 when the server accepts.
 */
package com.xr.ruidementality.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.MySubscriptionBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.secondfr.DetailsSpecialFragment;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.LoadingUtils;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;
import com.xr.ruidementality.view.PullToRefreshLayout;
import com.xr.ruidementality.view.PullableListView;
import com.xr.ruidementality.view.Unsubscribehit;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubscriptionFragment extends BaseFragment {


    /**
     * Next page number to request; 1 means the next successful load replaces the list instead of
     * appending to it. Only an info==1 response advances it, and both refresh and a successful
     * unsubscribe reset it to 1.
     */
    public int PAGE = 1;
    public int PAGE_SIZE = 10;
    MysuListAdapter adapter;
    /**
     * Shared backing list: the adapter keeps this same reference, so initdata changes it in place
     * and then only has to call notifyDataSetChanged.
     */
    List<MySubscriptionBean> mysulist = new ArrayList<>();
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @Bind(R.id.mysu_list)
    PullableListView mysu_list;

    @Bind(R.id.page_state)
    View page_state;

    @Bind(R.id.tv_reload)
    TextView tv_reload;

    @Override
    public int getLayout() {

        return R.layout.fragment_mysuscription;
    }

    @Override
    public void initActionbar() {
        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.mysu_title);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickEvent("s_back");
                back();
            }
        });

        refresh_view.setOnRefreshListener(new MyListener());
        // Starts loading with whatever PAGE currently holds, which is 1 on a new instance.
        initdata();
        mysu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onclickEvent("click_subscribe");
                // position is used directly as an index into mysulist, the list the adapter
                // renders.
                int album_id = mysulist.get(position).getId();
                TopActivity topActivity = (TopActivity) getActivity();
                DetailsSpecialFragment detailsSpecialFragment = new DetailsSpecialFragment();
                Bundle bundle = new Bundle();
                // The album id is passed to the detail fragment under the key "id".
                bundle.putInt("id", album_id);
                detailsSpecialFragment.setArguments(bundle);
                topActivity.addFr(detailsSpecialFragment,
                        "detailsspecialfragment",
                        getFragmentManager(), 1);

            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current PAGE; after a failed first load this is still 1,
                // because PAGE only advances on success.
                initdata();
            }
        });
    }

    /**
     * ShowType 1 shows the no-subscription image and text. ShowType 2 shows the network-error
     * image and text plus the reload button. Any other value hides both the state page and the
     * reload button. Type 1 leaves tv_reload as it was, and onSuccess first calls
     * showEmptyPage(3), which hides it.
     */
    public void showEmptyPage(int ShowType){
        if (ShowType==1){
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_subscription_bg);
            tv_state.setText(R.string.not_subscription);

        }else if (ShowType==2){
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_net_bg);
            tv_state.setText(R.string.not_net_and_refresh);
            tv_reload.setVisibility(View.VISIBLE);

        }else {
            page_state.setVisibility(View.GONE);
            tv_reload.setVisibility(View.GONE);
        }
    }

    public void initdata() {

        final GifLoadingDiaLog mGifLoadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        mGifLoadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
        // PAGE and PAGE_SIZE are sent as decimal strings; for example, 2 and 10 become "2" and
        // "10".
        Http.getDY(String.valueOf(PAGE), String.valueOf(PAGE_SIZE), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any response that arrives clears an earlier error page before parsing starts;
                // parsing can then show a state page again.
                showEmptyPage(3);
                String str = responseInfo.result;
                // Encodes the body with the platform default charset, then decodes those bytes as
                // UTF-8.
                byte[] bt = str.getBytes();
                try {
                    String result = new String(bt,"UTF-8");
                    JSONObject jobj = new JSONObject(result);
                    // Only info equal to 1 counts as a list response; any other value shows the
                    // no-subscription page.
                    int info = jobj.getInt("info");
                    if (info == 1) {
                        JSONObject data = jobj.getJSONObject("data");
                        JSONArray jr = data.getJSONArray("list");
                        List<MySubscriptionBean> newmysulist = GsonTools.fromJsonArray(jr.toString(), MySubscriptionBean.class);
                        // Page 1 replaces the list and later pages append to it. For example, a
                        // first load of 10 items followed by a load-more of 4 leaves 14 rows, with
                        // PAGE going from 1 to 2 to 3.
                        if (PAGE == 1) {
                            mysulist.clear();
                            mysulist.addAll(newmysulist);
                        } else {

                            mysulist.addAll(newmysulist);
                        }
                        // The adapter is created only once, around the shared mysulist; later
                        // loads just notify it.
                        if (mysu_list.getAdapter() == null) mysu_list.setAdapter(adapter = new MysuListAdapter(getActivity(), mysulist));
                        adapter.notifyDataSetChanged();
                        // PAGE advances even when the returned page is empty, so each further
                        // load-more asks for a higher page number.
                        PAGE = PAGE+1;
                        mGifLoadingDiaLog.dismiss();
                        // If the list is still empty after merging, for example because page 1
                        // returned no items, the no-subscription page is shown.
                        if (mysulist.size()==0){
                            showEmptyPage(1);
                        }

                    } else {
                        // 无订阅显示缺省页
                        showEmptyPage(1);
                        mGifLoadingDiaLog.dismiss();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // JSON that is malformed or has missing keys is shown as the network-error
                    // page with the reload button.
                    showEmptyPage(2);
                    mGifLoadingDiaLog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    showEmptyPage(2);
                    mGifLoadingDiaLog.dismiss();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures show a hint dialog and then the network-error page.
                Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                showEmptyPage(2);
                mGifLoadingDiaLog.dismiss();
            }
        });


    }

    /**
     * Upper bound for PAGE on load-more, parsed on every load-more. No code in this class
     * reassigns it, so load-more stops requesting once PAGE exceeds 100.
     */
    private String total_page = "100";

    /**
     * new Handler() binds to the looper of the thread that calls each callback, and handleMessage
     * then runs on that looper after a 1000 ms delay.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The layout is told the refresh finished right after initdata starts, not
                    // when the response arrives; the response is handled later in initdata's own
                    // callback.
                    PAGE = 1;
                    initdata();
                    // 千万别忘了告诉控件刷新完毕了哦！

                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The request only runs while PAGE is at most total_page, but the load-more
                    // finish call below runs either way.
                    if (PAGE <= Integer.parseInt(total_page)) {
                        initdata();
                    }

                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Reads mlist on every call rather than copying it, so changes made to the shared list show up
     * once the adapter is notified.
     */
    class MysuListAdapter extends BaseAdapter {
        private LayoutInflater Inflater;
        private Context mcontext;
        private List<MySubscriptionBean> mlist;

        public MysuListAdapter(Context context, List<MySubscriptionBean> list) {
            this.Inflater = LayoutInflater.from(context);
            mcontext = context;
            mlist = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return (mlist == null) ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an item's id changes whenever rows shift.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and stores its ViewHolder in its tag; a recycled row reuses
            // the holder from its tag, so every view is reset below for the new position.
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.mysu_list_item, null);

                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MySubscriptionBean ms = mlist.get(position);
            ImageLoader.getInstance().displayImage(ms.getAlbum_cover_url(), holder.iv_pic);
            holder.tv_ms_title.setText(ms.getAlbum_title());
            holder.tv_ms_time.setText(ms.getUpdate_time());
            holder.tv_ms_cotent.setText(getString(R.string.zhubo, ms.getAnchor_name()));


            // The click listener is replaced on every call, so a recycled row's button acts on the
            // row's current position.
            holder.qu_subscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickEvent("click_nosubscribe");
                    final Unsubscribehit unsubscribehit = Unsubscribehit.create();
                    unsubscribehit.setDeletaDowload(new Unsubscribehit.MyClickListener() {

                        @Override
                        public void cancels() {
                            unsubscribehit.dismiss();
                        }

                        @Override
                        public void affirms() {
                            // The album id is read from mlist at the captured position at the
                            // moment the user confirms, not when the row was bound.
                            final int album_id = mlist.get(position).getId();
                            UnSubscriptionSpeial(album_id + "");
                            unsubscribehit.dismiss();
                        }
                    });
                    unsubscribehit.show(getActivity().getSupportFragmentManager(), "Unsubscribehit");
                }
            });


            return convertView;
        }


        /**
         * Holds one row's views; ButterKnife fills them from the row view passed to the
         * constructor.
         */
        public final class ViewHolder {
            @Bind(R.id.tv_ms_title)
            TextView tv_ms_title;
            @Bind(R.id.iv_pic)
            RoundedImageView iv_pic;
            @Bind(R.id.tv_ms_cotent)
            TextView tv_ms_cotent;
            @Bind(R.id.tv_ms_time)
            TextView tv_ms_time;
            @Bind(R.id.qu_subscription)
            TextView qu_subscription;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Sends an unsubscribe request for the album id. The user is identified by the stored user id
     * or, when that is empty, by the stored device_uuid value, which defaults to empty.
     * LoadingUtils' dialog is shown first and closed on every response path. When info is 1, the
     * list reloads from page 1 and the server's data.msg is shown.
     */
    private void UnSubscriptionSpeial(String id) {

        LoadingUtils.showDG(getActivity());
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");//手机识别码
        }

        Http.UnSubScribe(user_id, id, new RequestCallBack<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                byte[] bt = str.getBytes();
                try {
                    String result = new String(bt, "UTF-8");
                    JSONObject obj = new JSONObject(result);
                    LoadingUtils.closeDG();
                    int info = obj.getInt("info");
                    if (info == 1) {
                        // Resetting PAGE makes the reload replace the list instead of appending to
                        // it.
                        PAGE = 1;
                        initdata();
                        JSONObject data = obj.getJSONObject("data");
                        Util.ShowHintDiaLog(data.getString("msg"), getFragmentManager(), "MSG");
                    }

                } catch (Exception e) {
                    // Any failure while parsing, including a missing data.msg after a successful
                    // unsubscribe, shows the not_net hint.
                    LoadingUtils.closeDG();
                    Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(), "onFailure");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                Util.ShowHintDiaLog(getString(R.string.not_net), getFragmentManager(),
                        "onFailure");
            }
        });

    }


}
