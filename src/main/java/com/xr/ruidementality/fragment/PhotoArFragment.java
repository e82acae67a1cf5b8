/*
 * Shows a paged list of photo articles, ten per request, with pull-to-refresh, pull-to-load-more
 * and a tap that opens a detail fragment. initActionbar sets the listeners and starts the first
 * load. initdata requests page PAGE, merges the reply into photolist and advances PAGE. photolist
 * is shared by the fragment and its adapter, so the adapter renders whatever initdata has merged.
 * A failed request shows a state panel whose reload button calls initdata again for the same page.
 */
package com.xr.ruidementality.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.PhotoListBean;
import com.xr.ruidementality.code.TopActivity;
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

public class PhotoArFragment extends BaseFragment {
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @Bind(R.id.photo_list)
    PullableListView photo_list;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.page_state)
    View page_state;
    @Bind(R.id.tv_reload)
    TextView tv_reload;

    /**
     * PAGE is the next page to request, starting at 1; it grows only after a page is merged, so a
     * failed request retries the same page.
     */
    public int PAGE = 1;
    public int PAGE_SIZE = 10;
    List<PhotoListBean> photolist = new ArrayList<>();
    PhotoListAdapter adapter;
    /**
     * total_page is held as a string and parsed on each load-more; nothing in this class changes
     * it, so load-more keeps requesting until PAGE passes 100.
     */
    private String total_page = "100";

    @Override
    public int getLayout() {
        return R.layout.fragment_photoar;
    }

    @Override
    public void initActionbar() {
        refresh_view.setOnRefreshListener(new MyListener());
        // This first call runs with PAGE 1, so its reply fills the empty list and creates the
        // adapter.
        initdata();
        photo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onclickEvent("click_article");
                TopActivity act = (TopActivity) getActivity();
                // PhotoDetailsFragment reads this URL and ID back from the host activity's intent,
                // so both extras must be set before addFr creates it; position indexes photolist
                // directly because the adapter shows that same list.
                getActivity().getIntent().putExtra("PhotoDetailsFragmentURL", photolist.get(position).getLink_url());
                getActivity().getIntent().putExtra("PhotoDetailsFragmentID", photolist.get(position).getId());
                TopActivity.addFr(new PhotoDetailsFragment(), "PhotoDetailsFragment", act.getSupportFragmentManager(), 1);
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload asks for the current PAGE, which after a failed first load is still 1.
                initdata();
            }
        });
    }

    //type 2 网络请求失败, 其他值隐藏状态页
    public void showEmptyPage(int type) {

        if (type == 2) {
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_net_bg);
            tv_state.setText(R.string.not_net_and_refresh);
            tv_reload.setVisibility(View.VISIBLE);

        } else {
            // onSuccess passes 3 here to clear a failure panel left by an earlier request before
            // it parses the new reply.
            page_state.setVisibility(View.GONE);
            tv_reload.setVisibility(View.GONE);
        }
    }

    /**
     * 请求数据
     */
    public void initdata() {
        // This dialog is shown before every request. It is dismissed on failure, on a reply that
        // does not parse, on an info other than 1, and after a page has been merged.
        final GifLoadingDiaLog gif = GifLoadingDiaLog.create(getString(R.string.string_loading));
        gif.show(getFragmentManager(), "GifLoadingDiaLog");
        Http.getTWlb(String.valueOf(PAGE), String.valueOf(PAGE_SIZE), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                showEmptyPage(3);
                String content = responseInfo.result;
                byte[] bytes = content.getBytes();
                try {
                    // The reply is turned into bytes in the platform default charset and decoded
                    // again as UTF-8; Android's default charset is UTF-8, so there the text comes
                    // back unchanged.
                    String content_new = new String(bytes, "UTF-8");
                    JSONObject json = new JSONObject(content_new);
                    // A missing info key makes getInt throw JSONException, which reaches the catch
                    // below and shows the failure panel.
                    int info = json.getInt("info");
                    if (info != 1) {
                        gif.dismiss();
                        return;
                    }
                    JSONArray jr = json.getJSONObject("data").getJSONArray("list");
                    List<PhotoListBean> newphotolist = GsonTools.fromJsonArray(jr.toString(), PhotoListBean.class);
                    // Page 1 replaces the list, which is what pull-to-refresh relies on; later
                    // pages append, so with ten items per page, after pages 1 and 2 the list holds
                    // 20 items and PAGE is 3.
                    if (PAGE == 1) {
                        photolist.clear();
                        photolist.addAll(newphotolist);
                    } else {
                        photolist.addAll(newphotolist);
                    }
                    // The list gets its adapter over photolist once; later pages only notify it, so
                    // the list stays where the user is.
                    if (photo_list.getAdapter() == null) photo_list.setAdapter(adapter = new PhotoListAdapter(getActivity(), photolist));
                    adapter.notifyDataSetChanged();
                    // PAGE advances only here, after a page has been merged.
                    PAGE++;
                    gif.dismiss();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply is treated like a network failure: the panel with the
                    // reload button appears.
                    showEmptyPage(2);
                    gif.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyPage(2);
                    gif.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Unlike a parse error, a transport failure also shows a hint dialog before the
                // state panel.
                Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                showEmptyPage(2);
                gif.dismiss();
            }
        });
    }


    /**
     * 列表适配器
     */
    class PhotoListAdapter extends BaseAdapter {
        private LayoutInflater Inflater;
        private List<PhotoListBean> mlist;
        private Context mcontext;

        public PhotoListAdapter(Context context, List<PhotoListBean> list) {
            this.Inflater = LayoutInflater.from(context);
            this.mcontext = context;
            this.mlist = list;

        }

        public int getCount() {
            // A null list counts as empty, so the list shows no rows rather than failing.
            return mlist == null ? 0 : mlist.size();
        }

        public Object getItem(int position) {
            return mlist.get(position);
        }

        public long getItemId(int position) {

            return position;
        }

        /**
         * Rows are recycled: a new view is inflated only when none is offered, and its holder is
         * stored as the tag so reused rows skip the ID lookups.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.video_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PhotoListBean photoListBean = mlist.get(position);
            // The cover is loaded into the reused image view each time, and iv_bofang is hidden on
            // every row, recycled ones included.
            ImageLoader.getInstance().displayImage(photoListBean.getNews_cover_url(), viewHolder.iv_video_gd);
            viewHolder.tv_sj_content.setText(photoListBean.getNews_title());
            viewHolder.iv_bofang.setVisibility(View.GONE);
            return convertView;
        }


        public final class ViewHolder {


            public ViewHolder(View view) {
                // Binding must come first because the resize below reads iv_video_gd, which is
                // null until bound.
                ButterKnife.bind(this, view);
                // The height keeps a 350:640 ratio to the screen width: with screenWidth 1080,
                // 1080 * 350 / 640 gives 590 px after integer division.
                iv_video_gd.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 350 / 640));

            }

            @Bind(R.id.tv_sj_content)
            TextView tv_sj_content;
            @Bind(R.id.iv_video_gd)
            ImageView iv_video_gd;
            @Bind(R.id.iv_bofang)
            ImageView iv_bofang;


        }


    }

    /**
     * Each callback waits one second through a Handler on the current thread's looper, then starts
     * its work and reports SUCCEED at once, without waiting for the request that initdata starts.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Resetting PAGE before initdata makes the reply replace photolist instead of
                    // appending to it.
                    PAGE = 1;
                    initdata();
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Once PAGE passes total_page no request is made, but the finish call still
                    // runs so the load-more footer closes.
                    if (PAGE <= Integer.parseInt(total_page)) {
                        initdata();
                    }

                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }
    }
}
