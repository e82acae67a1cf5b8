/*
 * Shows a paged list of videos fetched from the server, with pull-down refresh, pull-up loading
 * and an error page. initdata requests page PAGE of PAGE_SIZE items behind a loading dialog. On
 * success it replaces or appends to videolist, which the adapter shares, then advances PAGE and
 * records total_page. onRefresh resets PAGE to 1 and onLoadMore asks for the next page only while
 * PAGE does not exceed total_page, both after a one-second delay.
 */
package com.xr.ruidementality.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.xr.ruidementality.bean.VideoDetailsBean;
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

/**
 * 视频列表
 */
public class Videofragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	//视频列表
	@Bind(R.id.videolist)
	PullableListView video_list;
	//下拉回弹布局
	@Bind(R.id.refresh_view)
	PullToRefreshLayout refresh_view;
	
	@Bind(R.id.iv_state)
	ImageView iv_state;
	@Bind(R.id.tv_state)
	TextView tv_state;
	@Bind(R.id.page_state)
	View page_state;
	//重新加载
	@Bind(R.id.tv_reload)
	TextView tv_reload;
	
	
	/**
	 * Next page number to request; it starts at 1, rises by one after each successful page and
	 * goes back to 1 on refresh.
	 */
	public int PAGE=1;
	public int PAGE_SIZE=10;
	
	/**
	 * The adapter holds this same list object, so changes here show after notifyDataSetChanged.
	 */
	List<VideoDetailsBean> videolist =new ArrayList<VideoDetailsBean>();
	VideoListAdapter adapter;
	/**
	 * Page count reported by the server, kept as a string; until the first response arrives,
	 * load-more uses 100 as its cap.
	 */
	private String total_page="100";
	
	@Override
	public int getLayout() {
		return R.layout.fragment_video;
	}

	@Override
	public void initActionbar() {
		refresh_view.setOnRefreshListener(this);
		initdata();
		video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onclickEvent("click_video");
				// position indexes videolist directly, which matches the rows because the adapter
				// reads the same list.
				String videoId = videolist.get(position).getId();
				startActivity(new Intent(getActivity(),VideoDetailsFragment.class).putExtra("VideoDetailsFragmentID",videoId));
			}
		});
		
		//重新加载
		tv_reload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initdata();
			}
		});
	}
	
	/**
	 * 处理缺省页
	 * @param showType
	 */
	public void showEmptyPage(int showType){
		//根据请求情况初始化empty页面
		if(showType==2){//缺省页和加载失败
			page_state.setVisibility(View.VISIBLE);
			iv_state.setVisibility(View.VISIBLE);
			iv_state.setImageResource(R.mipmap.not_net_bg);
			tv_state.setText(R.string.not_net_and_refresh);
			tv_reload.setVisibility(View.VISIBLE);
		}else{//不显示
			// Any value other than 2 hides the page; onSuccess passes 3 for this.
			page_state.setVisibility(View.GONE);
			tv_reload.setVisibility(View.GONE);
		}
	}

	public void initdata(){
		final GifLoadingDiaLog loadingDiaLog= GifLoadingDiaLog.create(getString(R.string.string_loading));
		loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
		Http.getSPlb(String.valueOf(PAGE),String.valueOf(PAGE_SIZE), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Hides the error page before parsing, so an earlier failure disappears once a
				// response arrives.
				showEmptyPage(3);
				String result = responseInfo.result;
				byte rawdata[] = result.getBytes();
				try {
					String value= new String(rawdata,"UTF-8");
				    JSONObject jsonObject=new JSONObject(value);
				    int info = jsonObject.getInt("info");
				    // An info other than 1 only closes the dialog; the list, PAGE and total_page
				    // stay unchanged.
				    if(info!=1){
				    	loadingDiaLog.dismiss();
				    }else{
				    	JSONObject o = jsonObject.getJSONObject("data");
				    	JSONArray data = o.getJSONArray("list");
				    	List<VideoDetailsBean> newvideolist =GsonTools.fromJsonArray(data.toString(), VideoDetailsBean.class);
				    	// Page 1 replaces the list, so a refresh drops old rows. Later pages
				    	// append: after pages 1 and 2 of size 10 it holds up to 20 items.
				    	if(PAGE==1){
				    		videolist.clear();
				    		videolist.addAll(newvideolist);
				    	}else{
				    		videolist.addAll(newvideolist);
				    	}
				    	// The list gets its adapter over videolist once; later pages only notify
				    	// it, so the list stays where the user is.
				    	if(video_list.getAdapter()==null) video_list.setAdapter(adapter =new VideoListAdapter(getActivity(), videolist));
						adapter.notifyDataSetChanged();
						loadingDiaLog.dismiss();
					    total_page = o.getString("total_page");
					    // PAGE advances only here, after the page was added, so a failed request
					    // asks for the same page again.
					    PAGE=PAGE+1;
				    }
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body shows the error page with its reload button, which calls
					// initdata again for the same PAGE.
					showEmptyPage(2);
					loadingDiaLog.dismiss();
				}catch (Exception e) {
					e.printStackTrace();
					showEmptyPage(2);
					loadingDiaLog.dismiss();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.ShowHintDiaLog("网络异常", getFragmentManager(),"");
				showEmptyPage(2);
				loadingDiaLog.dismiss();
			}
		});
		
	}
	
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				PAGE=1;
				// PAGE is reset just before this, so the request fetches page 1 and the success
				// handler clears the old list.
				initdata();
				// The refresh indicator is finished right after the request is started, not when
				// its callback runs.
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
				// 千万别忘了告诉控件加载完毕了哦！
				if(PAGE<=Integer.parseInt(total_page)){
					// Requests run only while PAGE is at most total_page: with total_page 3, after
					// three pages PAGE is 4 and no request is made.
					initdata();
				}
				// The footer is finished in both cases, including when no request was made.
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}
	
	class VideoListAdapter extends BaseAdapter{

		   private LayoutInflater Inflater;
		   private Context mcontext;
		   private List<VideoDetailsBean> mlist;

		   public VideoListAdapter(Context context,List<VideoDetailsBean> list){
			   Inflater = LayoutInflater.from(context);
			   this.mcontext =context;
			   this.mlist  =list;
		   }
		   
		@Override
		public int getCount() {
			return mlist ==null?0:mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
			// A row is inflated only when no recycled view is given; a recycled view carries its
			// ViewHolder in its tag, so its child views are not looked up again.
			if(convertView==null){
				convertView =Inflater.inflate(R.layout.video_list_item, null);
				holder =new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}
			VideoDetailsBean videoListBean = mlist.get(position);
			 ImageLoader.getInstance().displayImage(videoListBean.getCover_url(),holder.iv_video_gd);
			 holder.tv_sj_content.setText(videoListBean.getVideo_title());
			return convertView;
		}
		
		public final class ViewHolder {
			 @Bind(R.id.tv_sj_content)
			 TextView tv_sj_content;
			 @Bind(R.id.iv_video_gd)
			 ImageView iv_video_gd;
			 /**
			  * Binds the row views, then fixes the cover height to screenWidth*350/640 with
			  * integer division: a screen width of 1080 gives 590.
			  */
			 public ViewHolder(View view) {
			     ButterKnife.bind(this, view);
			     // 封面高度按 640:350 的比例随屏幕宽度缩放
			     iv_video_gd.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,screenWidth*350/640));
			 }
		}
	}

    

}
