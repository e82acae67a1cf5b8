/*
 * Shows the recommendation list: it requests one large page of recommended items, fills a ListView
 * that has a header image and a share button, and opens detail screens when an item is tapped.
 * initActionbar sets up the header and listeners and starts the load. initdata shows a loading
 * dialog, parses the response into a Recommend bean, and builds a fresh ReListAdapter over its
 * list; on the first run recorded in preferences it also hands the first free audio item to the
 * host activity. showEmptyPage toggles the no-network page, whose reload button repeats initdata.
 * ReListAdapter renders each item according to its position_type of 1, 2 or 3.
 */
package com.xr.ruidementality.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.Recommend;
import com.xr.ruidementality.bean.RecommendDeBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.secondfr.DetailsSpecialFragment;
import com.xr.ruidementality.fragment.secondfr.MusicDetailsFragment;
import com.xr.ruidementality.inner.ShareSucessCallback;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.ShareUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;
import com.xr.ruidementality.view.ShowHintDiaLog;
import com.xr.ruidementality.widget.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐的二级界面
 */
public class RecommendFragment extends BaseFragment {
    @Bind(R.id.re_list)
    ListView listView;
    @Bind(R.id.btn_left)
    public ImageView btn_left;
    @Bind(R.id.iv_right)
    public ImageView iv_right;
    @Bind(R.id.tv_title)
    public TextView tv_title;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.page_state)
    View page_state;
    @Bind(R.id.tv_reload)
    TextView tv_reload;
    /**
     * Both views live in the list header inflated in initActionbar, not in the fragment layout, so
     * they are null until that runs.
     */
    public ImageView iv_adfile;
    public ImageView iv_share;
    private View vHead;
    private ReListAdapter adapter;
    /**
     * Assigned in initActionbar and assigned again on each audio cover click.
     */
    private TopActivity topActivity;
    private Recommend recommend;
    /**
     * Stays null until onActivityCreated, so the share listener needs that to have run before a
     * click.
     */
    ShareUtil shareUtil;

    /**
     * Sent as the page number and incremented after each successful parse, so a later initdata
     * call asks for page 2, 3 and so on.
     */
    public int PAGE = 1; // 分页
    /**
     * Large enough that a single request returns the whole list, up to 10000 items.
     */
    public int PAGE_SIZE = 10000; // 每页多少条数据
    /**
     * Replaced by the parsed list on each successful load. The adapter is built over this same
     * object, and the row click listeners index it by position.
     */
    private List<RecommendDeBean> tjlist = new ArrayList<>();
    private String total_page = "100";

    @Override
    public int getLayout() {
        return R.layout.fragment_recommend;
    }

    /**
     * Uses the bound views directly, so it must run after binding. initdata starts before the
     * header exists, but its result is applied in a callback that reads iv_adfile, which the lines
     * below set.
     */
    @Override
    public void initActionbar() {
        tv_title.setText(R.string.recommend_title);
        topActivity = (TopActivity) getActivity();
        initdata();
        iv_right.setVisibility(View.GONE);
        vHead = View.inflate(getActivity(),R.layout.tj_list_head,null);
        iv_adfile = (ImageView) vHead.findViewById(R.id.iv_adfile);
        iv_share = (ImageView) vHead.findViewById(R.id.iv_share);
        // For the ListView the header is position 0, but getView positions still start at 0 for
        // the first item. Listeners that index tjlist by position are therefore not shifted.
        listView.addHeaderView(vHead);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickEvent("share_bookmark");
                // Shares only when connected; otherwise it shows a network error hint. The success
                // dialog appears only through the callback passed to sharedata.
                if (!Util.isNetworkConnected(getActivity())) {
                    Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                } else {
                    shareUtil.sharedata("1", 5, new ShareSucessCallback() {
                        @Override
                        public void shareSucess() {
                            ShowHintDiaLog.create("分享成功")
                                    .show(getFragmentManager(), "share");
                        }
                    });
                }
            }
        });
        // Reload runs the whole request again with the current PAGE and shows a new loading
        // dialog.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initdata();
            }
        });
    }

    /**
     * 根据view显示或隐藏提示人性化页面
     * @param showType 1 正常显示，无提示人性化页面 2，无网络情况 3，其他情况
     */
    public void showEmptyPage(int showType) {

        // Only 2 shows the no-network page with its reload button. Every other value, including 1
        // and 3, hides page_state and tv_reload.
        if (showType == 2) {
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            //根据不同情况显示不同的提示页面
            iv_state.setImageResource(R.mipmap.not_net_bg);
            tv_state.setText(R.string.not_net_and_refresh);
            tv_reload.setVisibility(View.VISIBLE);
        } else {
            page_state.setVisibility(View.GONE);
            tv_reload.setVisibility(View.GONE);
        }
    }

    //加载推荐界面的数据
    public void initdata() {
        // A new dialog is made on each call and captured by the callback, so each response
        // dismisses the dialog of its own request.
        final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");

        // PAGE and PAGE_SIZE are sent as strings. The callback then receives either the response
        // body or a failure.
        Http.getTJ(String.valueOf(PAGE), String.valueOf(PAGE_SIZE), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hides any earlier no-network page as soon as a response arrives. A later parse
                // failure shows it again.
                showEmptyPage(3);

                String body = responseInfo.result;
                byte[] bytes = body.getBytes();
                String responseStr;
                JSONObject json;
                try {
                    //处理乱码问题
                    responseStr = new String(bytes, "UTF-8");
                    json = new JSONObject(responseStr);
                    // Any info value other than 1 ends the load with only the dialog dismissed.
                    // The list and header keep their previous contents, and PAGE does not advance.
                    if (json.getInt("info") !=1) {
                        loadingDiaLog.dismiss();
                        return;
                    }
                    // The data object is turned back into a string so Gson can map it onto
                    // Recommend. A missing key, or a null adpic or list field, raises an exception
                    // that is caught below.
                    JSONObject data = json.getJSONObject("data");
                    recommend = GsonTools.changeGsonToBean(data.toString(), Recommend.class);
                    tjlist = recommend.getList();

                    //为listview设置adapter
                    adapter = new ReListAdapter(getActivity(), tjlist);
                    // Replacing the adapter on each load resets the list. The adapter and tjlist
                    // share the same list object.
                    listView.setAdapter(adapter);

                    ImageLoader.getInstance().displayImage(recommend.getAdpic().getAdfile(), iv_adfile);
                    // The height is set to screenWidth, so on a full-width list the ad image is
                    // square.
                    iv_adfile.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth));

                    // Advanced only after a successful parse, so a failed load retries the same
                    // page.
                    PAGE++;

                    loadingDiaLog.dismiss();
                    // IS_ONE_Type defaults to true, so this block runs only until the first
                    // successful load writes false. The flag is cleared even if no item matched.
                    boolean isonetype = SPHelper.getPerpetualBoolean(MyApplication.getContext(), SPHelper.IS_ONE_Type, true);
                    if(isonetype) {
                        for (int i = 0; i < tjlist.size(); i++) {
                            // Picks the first audio item (position_type 1) whose audio_point is
                            // exactly "0.0", the same test getView uses for free items, and passes
                            // it to OneRandom.
                            if (tjlist.get(i).getPosition_type() == 1 && tjlist.get(i).getAudio_point().equals("0.0")) {
                                RecommendDeBean recommendDeBean = tjlist.get(i);
                                TopActivity activity = (TopActivity) getActivity();
                                activity.OneRandom(recommendDeBean);
                                break;
                            }
                        }
                        SPHelper.putPerpetualBoolean(MyApplication.getContext(), SPHelper.IS_ONE_Type, false);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A malformed response is treated like a network failure: the dialog closes
                    // and the reload page appears.
                    e.printStackTrace();
                    loadingDiaLog.dismiss();
                    showEmptyPage(2);
                } catch (Exception e) {
                    // Any other exception, such as a null field in the parsed bean, takes the same
                    // path.
                    e.printStackTrace();
                    loadingDiaLog.dismiss();
                    showEmptyPage(2);
                }

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                loadingDiaLog.dismiss();
                showEmptyPage(2);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the activity, which is available once onActivityCreated runs.
        shareUtil=new ShareUtil(getActivity());
    }

    /**
     * Uses one row layout for every item type. Each branch of getView sets the visibility of
     * tv_tjf_typecontent and layot_re, because a recycled row may carry the settings of another
     * type.
     */
    class ReListAdapter extends BaseAdapter{
        private Context mcontext;
        private LayoutInflater Inflater;
        private List<RecommendDeBean> mlist;

        public ReListAdapter(Context context, List<RecommendDeBean> list){
            this.Inflater = LayoutInflater.from(context);
            mcontext = context;
            mlist = list;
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
            // Item ids are simply the positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The row is inflated with a null parent. The ViewHolder is stored as the tag, so
            // recycled rows skip the view lookups.
            if (convertView == null){
                convertView = Inflater.inflate(R.layout.re_listitem_type1,null);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RecommendDeBean recommendDeBean = mlist.get(position);
            // Type 3 is a picture item: only the cover and its title show. Tapping the cover puts
            // the link and id into the host activity's intent extras, not into fragment arguments,
            // and then adds PhotoDetailsFragment.
            if(recommendDeBean.getPosition_type() == 3){
                holder.tv_tjf_typecontent.setVisibility(View.GONE);
                holder.tv_tjf_content.setText(recommendDeBean.getPic_title());
                holder.tv_tjf_type.setText(R.string.tj_type3);
                ImageLoader.getInstance().displayImage(recommendDeBean.getCover_thumb(),holder.iv_tjf_gd);
                holder.layot_re.setVisibility(View.GONE);

                holder.iv_tjf_gd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclickEvent("recommend_article");
                        TopActivity activity = (TopActivity) getActivity();
                        getActivity().getIntent().putExtra("PhotoDetailsFragmentURL",recommendDeBean.getLink_url());
                        getActivity().getIntent().putExtra("PhotoDetailsFragmentID",recommendDeBean.getNew_id());
                        TopActivity.addFr(new PhotoDetailsFragment(), "PhotoDetailsFragment", activity.getSupportFragmentManager(), 1);
                    }
                });
            } else if (recommendDeBean.getPosition_type() == 2){
                // Type 2 is a video and uses the same layout as type 3. A tap starts
                // VideoDetailsFragment through an Intent that carries the video id.
                holder.tv_tjf_typecontent.setVisibility(View.GONE);
                holder.tv_tjf_content.setText(recommendDeBean.getVideo_title());
                holder.tv_tjf_type.setText(R.string.tj_type2);
                ImageLoader.getInstance().displayImage(recommendDeBean.getCover_thumb(),holder.iv_tjf_gd);
                holder.layot_re.setVisibility(View.GONE);

                holder.iv_tjf_gd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclickEvent("recommend_video");
                        startActivity(new Intent(getActivity(), VideoDetailsFragment.class).putExtra("VideoDetailsFragmentID",recommendDeBean.getVideo_id()));
                    }
                });
            } else if (recommendDeBean.getPosition_type() == 1) {
                // Type 1 is audio: it shows the price tag and the album strip below the cover.
                holder.tv_tjf_typecontent.setVisibility(View.VISIBLE);
                holder.layot_re.setVisibility(View.VISIBLE);
                // An audio_point of exactly "0.0" reads as free. Any other string, for example
                // "2.0", is shown in red through the price format.
                if (recommendDeBean.getAudio_point().equals("0.0")){
                    holder.tv_tjf_typecontent.setText(R.string.free);
                } else {
                    holder.tv_tjf_typecontent.setTextColor(getResources().getColor(R.color.red_big_colour));
                    holder.tv_tjf_typecontent.setText(getString(R.string.price,recommendDeBean.getAudio_point()));
                }
                holder.tv_tjf_content.setText(recommendDeBean.getAudio_title());
                holder.tv_tjf_type.setText(R.string.tj_type1);
                ImageLoader.getInstance().displayImage(recommendDeBean.getAudio_thumb(),holder.iv_tjf_gd);
                ImageLoader.getInstance().displayImage(recommendDeBean.getAlbum_thumb(),holder.iv_re_header);
                holder.tv_re_title.setText(recommendDeBean.getAlbum_title());
                holder.tv_re_content.setText(recommendDeBean.getAnchor_name());


                holder.layot_re.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclickEvent("fm_column");
                        // Reads tjlist by position; it is the same list as mlist for the current
                        // adapter. An empty album_id falls back to 1; otherwise the string must
                        // parse as an int.
                        String id = tjlist.get(position).getAlbum_id();
                        int album_id = 1;
                        if(!"".equals(id)) {
                            album_id = Integer.parseInt(id);
                        }
                        DetailsSpecialFragment detailsSpecialFragment = new DetailsSpecialFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",album_id);
                        detailsSpecialFragment.setArguments(bundle);
                        TopActivity.addFr(detailsSpecialFragment,"detailsspecialfragment",getFragmentManager(),1);
                    }
                });

                holder.iv_tjf_gd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclickEvent("recommend_fm");
                        topActivity = (TopActivity) getActivity();
                        MusicDetailsFragment musicDetailsFragment = new MusicDetailsFragment();
                        Bundle bundle = new Bundle();
                        //播放从推荐开始，只传音频的id和专辑id即可
                        bundle.putString("special_id",tjlist.get(position).getAlbum_id());
                        bundle.putString("music_id",tjlist.get(position).getAudio_id());
                        musicDetailsFragment.setArguments(bundle);
                        TopActivity.addFr(musicDetailsFragment,"MusicDetailsFragment",getFragmentManager(),1);
                    }
                });
            }

            return convertView;
        }

        public final class ViewHolder {
            @Bind(R.id.lay_tj)
            LinearLayout lay_tj;
            @Bind(R.id.tv_tjf_typecontent)
            TextView tv_tjf_typecontent;
            @Bind(R.id.tv_tjf_content)
            TextView tv_tjf_content;
            @Bind(R.id.tv_tjf_type)
            TextView tv_tjf_type;
            @Bind(R.id.tv_re_title) //专辑名称
            TextView tv_re_title;
            @Bind(R.id.tv_re_content)
            TextView tv_re_content;
            @Bind(R.id.layot_re)
            LinearLayout layot_re;
            @Bind(R.id.iv_re_header)
            CircleImageView iv_re_header;
            @Bind(R.id.iv_tjf_gd)
            ImageView iv_tjf_gd;

            /**
             * Binding happens in the constructor, so every field is set before getView uses it.
             */
            public ViewHolder(View view){
                ButterKnife.bind(this,view);
                // Gives the cover a 640:350 shape. For screenWidth 1080 the height is 1080*350/640
                // = 590 after integer division; multiplying first keeps precision.
                iv_tjf_gd.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 350 / 640));
            }
        }

    }
}
