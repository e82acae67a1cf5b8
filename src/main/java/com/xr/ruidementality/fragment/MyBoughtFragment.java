/*
 * Shows the user's bought albums in a paged, pull-to-refresh list. initdata requests page PAGE of
 * PAGE_SIZE items and parses the JSON reply. It then replaces or extends mysulist and advances
 * PAGE; the adapter reads mysulist itself, so a notifyDataSetChanged call is enough to redraw.
 * showEmptyPage switches a status overlay between no data, network error with a reload button, and
 * content. MyListener reruns initdata after a one-second delay, and tapping a row opens
 * DetailsSpecialFragment for that album's id.
 */
package com.xr.ruidementality.fragment;

import android.content.Context;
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
import com.xr.ruidementality.bean.MyBoughtBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.secondfr.DetailsSpecialFragment;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;
import com.xr.ruidementality.view.PullToRefreshLayout;
import com.xr.ruidementality.view.PullableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBoughtFragment extends BaseFragment {

    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @Bind(R.id.mybo_list)
    PullableListView mybo_list;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.page_state)
    View page_state;
    @Bind(R.id.tv_reload)
    TextView tv_reload;


    MyboListAdapter adapter;
    /**
     * PAGE is the next 1-based page to request: it becomes 2 after the first successful load and
     * is reset to 1 by pull-down refresh.
     */
    public int PAGE = 1;
    public int PAGE_SIZE = 10;
    /**
     * This same list instance is handed to the adapter, so clearing or adding here changes what
     * the rows show once the adapter is notified.
     */
    List<MyBoughtBean> mysulist = new ArrayList<>();
    /**
     * Parsed with Integer.parseInt on each load-more; it is private and assigned only here, so
     * loading more stops once PAGE passes 100.
     */
    private String total_page = "100";

    @Override
    public int getLayout() {

        return R.layout.fragment_mybought;
    }

    /**
     * Sets up the title bar and listeners and starts the first load of page 1.
     */
    @Override
    public void initActionbar() {
        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.mybo_title);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickEvent("b_back");
                back();

            }
        });
        refresh_view.setOnRefreshListener(new MyListener());
        initdata();

        mybo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onclickEvent("buy_album");
                // The tapped position indexes mysulist directly, because the adapter draws the
                // rows from that same list in order.
                int album_id = mysulist.get(position).getId();

                TopActivity activity = (TopActivity) getActivity();
                DetailsSpecialFragment mfragment = new DetailsSpecialFragment();
                Bundle b = new Bundle();
                b.putInt("id", album_id);
                mfragment.setArguments(b);

                activity.addFr(mfragment, "detailsspecialfragment", getFragmentManager(), 1);
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying requests the same PAGE again, since PAGE only advances after a
                // successful response.
                initdata();
            }
        });

    }

    /**
     * showType 1 shows the no-data overlay without a reload button, and 2 shows the network-error
     * overlay with one. Any other value hides the overlay, and the callers use 3 for that.
     */
    public void showEmptyPage(int showType) {
        if (showType == 1) {//无数据
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_bou_bg);
            tv_state.setText(R.string.not_bou);
            tv_reload.setVisibility(View.GONE);

        } else if (showType == 2) {//无网络
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_net_bg);
            tv_state.setText(R.string.not_net_and_refresh);
            tv_reload.setVisibility(View.VISIBLE);

        } else {//显示内容
            page_state.setVisibility(View.GONE);
            tv_reload.setVisibility(View.GONE);

        }
    }

    public void initdata() {
        final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
        Http.getMYYG(String.valueOf(PAGE), String.valueOf(PAGE_SIZE), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The overlay is hidden first so an earlier error page clears; the branches below
                // show it again on failure or an empty list.
                showEmptyPage(3);

                JSONObject jObj;

                String st = responseInfo.result;
                byte[] b = st.getBytes();
                try {
                    // The String constructor declares UnsupportedEncodingException, which is why
                    // that catch exists.
                    String str = new String(b, "UTF-8");
                    jObj = new JSONObject(str);

                    // Any info value other than 1 shows the no-data page and leaves both mysulist
                    // and PAGE unchanged.
                    int info = jObj.getInt("info");
                    if (info != 1) {
                        showEmptyPage(1);
                        loadingDiaLog.dismiss();
                    } else {
                        JSONObject data = jObj.getJSONObject("data");
                        JSONArray jr = data.getJSONArray("list");

                        List<MyBoughtBean> mliststr = GsonTools.fromJsonArray(jr.toString(), MyBoughtBean.class);
                        // Page 1 replaces the contents, as on refresh, while later pages append.
                        // For example, with PAGE 2 the next ten items follow the first ten.
                        if (PAGE == 1) {
                            mysulist.clear();
                            mysulist.addAll(mliststr);

                        } else {
                            mysulist.addAll(mliststr);

                        }

                        // The list gets its adapter over mysulist once; later pages only notify it, so
                        // the list stays where the user is.
                        if (mybo_list.getAdapter() == null) mybo_list.setAdapter(adapter = new MyboListAdapter(getActivity(), mysulist));
                        adapter.notifyDataSetChanged();

                        // PAGE advances even when the returned list is empty.
                        PAGE++;
                        loadingDiaLog.dismiss();

                        // The no-data page appears only when the whole list is empty, so an empty
                        // later page keeps the rows already shown.
                        if (mysulist.size() == 0) {
                            showEmptyPage(1);
                        }

                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showEmptyPage(2);
                    loadingDiaLog.dismiss();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    showEmptyPage(2);
                    loadingDiaLog.dismiss();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a request failure, a hint dialog is shown on top of the network-error
                // overlay.
                Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                showEmptyPage(2);
                loadingDiaLog.dismiss();
            }
        });
    }

    /**
     * Keeps the list it is given rather than a copy of it, so later changes to mysulist show up
     * after notifyDataSetChanged.
     */
    class MyboListAdapter extends BaseAdapter {
        private List<MyBoughtBean> mlist;
        private LayoutInflater Inflater;
        private Context mcontext;

        public MyboListAdapter(Context context, List<MyBoughtBean> list) {
            this.Inflater = LayoutInflater.from(context);
            mcontext = context;
            mlist = list;
        }

        public int getCount() {
            // A null list yields zero rows.
            return mlist == null ? 0 : mlist.size();
        }

        public Object getItem(int position) {
            return mlist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row gets a holder stored in its tag, and a recycled row
            // reuses that holder. Every field is therefore set below, on each call, so no old
            // row's data can remain.
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.mybo_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyBoughtBean data = mlist.get(position);

            // The cover is loaded by the ImageLoader singleton into the rounded image view.
            ImageLoader.getInstance().displayImage(data.getAlbum_cover_url(), holder.iv_bo_pic);
            holder.tv_bo_title.setText(data.getAlbum_title());
            holder.tv_bo_time.setText(data.getUpdate_time());
            holder.tv_bo_cotent.setText(getString(R.string.zhubo, data.getAnchor_name()));
            // Appending "" turns the buy count into a String before it is passed as the format
            // argument.
            holder.tv_bo_num.setText(getString(R.string.mybo_nu, data.getBuy_number() + ""));


            return convertView;
        }

        public final class ViewHolder {
            @Bind(R.id.tv_bo_title)
            TextView tv_bo_title;

            @Bind(R.id.iv_bo_pic)
            RoundedImageView iv_bo_pic;
            @Bind(R.id.tv_bo_cotent)
            TextView tv_bo_cotent;
            @Bind(R.id.tv_bo_time)
            TextView tv_bo_time;

            @Bind(R.id.tv_bo_num)
            TextView tv_bo_num;

            public ViewHolder(View view) {
                // Fills the fields through ButterKnife, which uses the matching ViewBinder for
                // this holder.
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * Both callbacks post to a new Handler, tied to the calling thread, that runs its work after a
     * 1000 ms delay.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        //下拉刷新
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Resetting PAGE to 1 makes initdata replace the list instead of appending to
                    // it.
                    PAGE = 1;
                    initdata();

                    // The refresh is reported as finished as soon as the request starts; the
                    // loading dialog covers the wait for the reply.
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // For example, when PAGE is 101 it exceeds the limit of 100, so no request is
                    // made, but the load-more footer is still finished.
                    if (PAGE <= Integer.parseInt(total_page)) {
                        initdata();
                    }
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
