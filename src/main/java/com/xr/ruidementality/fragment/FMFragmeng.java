/*
 * Shows a paged grid of FM albums fetched over HTTP, with pull-to-refresh, load-more and a
 * no-network state with a retry button. initActionbar wires the listeners and loads the first
 * page. initdata requests page PAGE, merges the parsed FMmodel list into fmlist and advances PAGE,
 * while the grid's adapter reads that same fmlist. Refresh resets PAGE to 1 before loading, so the
 * list is replaced; load-more keeps PAGE, so the new page is appended. Tapping an album or the
 * right icon opens a detail or history fragment through TopActivity.addFr.
 */
package com.xr.ruidementality.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.FMmodel;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.secondfr.DetailsSpecialFragment;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;
import com.xr.ruidementality.view.PullToRefreshLayout;
import com.xr.ruidementality.view.PullableGridView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMFragmeng extends BaseFragment {
    @Bind(R.id.gd)
    PullableGridView gridView;
    @Bind(R.id.btn_left)
    public ImageView btn_left;
    @Bind(R.id.tv_title)
    public TextView tv_title;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @Bind(R.id.iv_right)
    public ImageView iv_right;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.page_state)
    View page_state;
    @Bind(R.id.tv_reload)
    TextView tv_reload;
    /**
     * Shared by reference with GridAdapter, so adding to it and notifying the adapter is enough to
     * update the grid.
     */
    List<FMmodel> fmlist = new ArrayList<FMmodel>();
    /**
     * Next page to request, starting at 1. It is raised only after a successful response, so a
     * failed request is retried with the same page.
     */
    public int PAGE = 1;
    public int PAGE_SIZE = 10;
    /**
     * A fixed upper bound that onLoadMore parses; the server's page count is never read into it.
     */
    private String total_page = "100";


    @Override
    public int getLayout() {
        return R.layout.fmfragmeng;
    }

    @Override
    public void initActionbar() {

        refresh_view.setOnRefreshListener(new MyListener());
        // Loads page 1 at once, since PAGE still holds its starting value.
        initdata();
        tv_title.setText("FM专辑");

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onclickEvent("click_album");
                // position indexes fmlist directly, which matches the grid because the adapter
                // uses the same list.
                int fmid = fmlist.get(position).getId();
                TopActivity act = (TopActivity) FMFragmeng.this.getActivity();
                DetailsSpecialFragment df = new DetailsSpecialFragment();
                Bundle bd = new Bundle();
                bd.putInt("id", fmid);
                df.setArguments(bd);
                // The album id reaches DetailsSpecialFragment as the int argument "id".
                act.addFr(df, "detailsspecialfragment", getFragmentManager(), 1);
            }
        });
        // setOnClickListener keeps only one listener, so this replaces any earlier one on
        // iv_right; both paths open HistoryFragment.
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickEvent("click_record");
                TopActivity act = (TopActivity) FMFragmeng.this.getActivity();
                HistoryFragment df = new HistoryFragment();
                act.addFr(df, "HistoryFragment", getFragmentManager(), 1);
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current PAGE, which did not advance when the failed request
                // ran.
                initdata();
            }
        });

    }

    /**
     * State 2 shows the no-network image, text and retry button; 3 and every other value hide the
     * overlay and the retry button.
     */
    public void showEmptyPage(int state) {
        switch (state) {
            case 2://断网,点击重试
                page_state.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.VISIBLE);
                iv_state.setImageResource(R.mipmap.not_net_bg);
                tv_state.setText(R.string.not_net_and_refresh);
                tv_reload.setVisibility(View.VISIBLE);
                break;
            case 3:
            default:
                page_state.setVisibility(View.GONE);
                tv_reload.setVisibility(View.GONE);
                break;
        }
    }

    GridAdapter adapter;

    public void initdata() {
        // A new dialog is shown for each request. The callback closes it on transport failure, on
        // an info other than 1, on parse errors and after a page is merged.
        final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
        Http.getFMlb(String.valueOf(PAGE), String.valueOf(PAGE_SIZE), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The overlay is hidden as soon as any response arrives, before its content is
                // checked.
                showEmptyPage(3);
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String responseStr = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(responseStr);
                    int info = jo.getInt("info");
                    // A response whose info is not 1 only closes the dialog; fmlist and PAGE stay
                    // unchanged.
                    if (info != 1) {
                        loadingDiaLog.dismiss();
                    } else {
                        JSONObject data = jo.getJSONObject("data");
                        JSONArray ja = data.getJSONArray("list");
                        List<FMmodel> list = GsonTools.fromJsonArray(ja.toString(), FMmodel.class);
                        // Page 1 replaces the list and later pages append. For example, after two
                        // loads of 10 items, fmlist holds 20 and PAGE is 3.
                        if (PAGE == 1) {
                            fmlist.clear();
                            fmlist.addAll(list);
                        } else {
                            fmlist.addAll(list);
                        }
                        // The grid gets its adapter over fmlist once; later pages only notify it, so
                        // the grid stays where the user is.
                        if (gridView.getAdapter() == null) gridView.setAdapter(adapter = new GridAdapter(getActivity(), fmlist));
                        adapter.notifyDataSetChanged();
                        loadingDiaLog.dismiss();
                        // Raised after the merge, so the next initdata call asks for the following
                        // page.
                        PAGE++;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showEmptyPage(2);
                    loadingDiaLog.dismiss();
                } catch (Exception e){
                    e.printStackTrace();
                    showEmptyPage(2);
                    loadingDiaLog.dismiss();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure shows a hint dialog as well as the retry overlay.
                Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                showEmptyPage(2);
                loadingDiaLog.dismiss();
            }
        });
    }

    /**
     * The generated binder wires this method to iv_right through a debouncing listener.
     */
    @OnClick({R.id.iv_right})
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                TopActivity act = (TopActivity) this.getActivity();
                HistoryFragment df = new HistoryFragment();
                act.addFr(df, "HistoryFragment", getFragmentManager(), 1);
                break;
        }
    }


    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The Handler is created on the calling thread, so the reload runs there one second
            // later.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    PAGE = 1;//重置PAGE
                    initdata();
                    // Ends the refresh animation as soon as the request is sent, not when its
                    // response arrives.
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // With total_page at "100", pages up to 100 are requested. Once page 100 has
                    // loaded, PAGE is 101 and further pulls only close the spinner.
                    if (PAGE <= Integer.parseInt(total_page)) {//总页数
                        initdata();
                    }
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }

    public class GridAdapter extends BaseAdapter {
        List<FMmodel> mlist = new ArrayList<FMmodel>();
        Context mContext;

        public GridAdapter(Context mContext, List<FMmodel> list) {
            this.mContext = mContext;
            // Keeps the caller's list itself rather than a copy, which is why changes to fmlist
            // show up after notifyDataSetChanged.
            this.mlist = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an item's id changes whenever items before it change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FMmodel catalog = mlist.get(position);
            ViewHolder holder = null;
            // A new cell is inflated and its holder stored in the view's tag only when no recycled
            // view is offered; recycled cells reuse the tagged holder.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.fm_gd_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Images are decoded as RGB_565, half the memory of ARGB_8888, and cached in memory
            // and on disk. moren_side is shown for an empty URL and fail_side when loading fails.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.mipmap.moren_side)
                    .showImageOnFail(R.mipmap.fail_side).cacheInMemory(true)
                    .cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(
                    catalog.getAlbum_cover_url(), holder.iv_fm_gd,
                    options);


            // Concatenating "" makes the argument a String, so the text overload of setText is
            // used.
            holder.tv_fm_num.setText(catalog.getAlbum_play_number() + "");
            holder.tv_fm_name.setText(catalog.getAlbum_title());
            return convertView;
        }

        public final class ViewHolder {

            @Bind(R.id.iv_fm_gd)
            ImageView iv_fm_gd;
            @Bind(R.id.tv_fm_num)
            TextView tv_fm_num;
            @Bind(R.id.tv_fm_name)
            TextView tv_fm_name;

            public ViewHolder(View view) {
                // Fills the three fields through the generated
                // FMFragmeng$GridAdapter$ViewHolder$$ViewBinder.
                ButterKnife.bind(this, view);
            }
        }


    }


}
