/*
 * Shows one video: it plays the file in a UniversalVideoView, renders the description in a
 * WebView, shows title and play count, and offers share and download buttons. onCreate takes the
 * video either from the intent's serialized bean or from a downloaded row in the local database.
 * initdata then fetches details from the server and, through setData and startPlay, fills the
 * views and starts playback. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy updates the download icon. The playback position in mSeekPosition is kept across
 * pause, resume, recreation and back, then reported as play history on destroy.
 */
package com.xr.ruidementality.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.UserBean;
import com.xr.ruidementality.bean.VideoDetailsBean;
import com.xr.ruidementality.code.BaseActivity;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.db.AppDBHelper;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DatabaseManager;
import com.xr.ruidementality.inner.ShareSucessCallback;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.ShareUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.FragmentHit;
import com.xr.ruidementality.view.ShowHintDiaLog;
import com.xr.ruidementality.view.TrafficToRemindHint;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the video view's callback, so fullscreen changes arrive in onScaleChange and player
 * pauses arrive in onPause(MediaPlayer).
 */
public class VideoDetailsFragment extends BaseActivity implements UniversalVideoView.VideoViewCallback {
	@Bind(R.id.web_view)
	WebView webView;
	@Bind(R.id.tv_vd_sum)
	TextView tv_vd_sum;
	@Bind(R.id.tv_bgtitle)
	TextView tv_bgtitle;
	@Bind(R.id.btn_share)
	ImageView btn_share;
	@Bind(R.id.iv_video_dowload)
	ImageView iv_video_dowload;
	@Bind(R.id.ll_bottom)
	LinearLayout ll_bottom;
	@Bind(R.id.video_layout)
	View mVideoLayout;


	@Bind(R.id.videoView)
	UniversalVideoView mVideoView;
	@Bind(R.id.media_controller)
	UniversalMediaController mMediaController;
    @Bind(R.id.ll_back)
	LinearLayout ll_back;
    /**
     * Set only by onScaleChange; back handling reads it to choose between leaving fullscreen and
     * closing the screen.
     */
    public boolean isFullscreen;
	/**
	 * Normal video height in pixels, computed in setVideoAreaSize; it stays 0 until that posted
	 * runnable has run.
	 */
	private int cachedHeight;
	private View rootView;
	/**
	 * Overwritten by each database query method with the handle opened for that query.
	 */
	private SQLiteDatabase db;
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	/**
	 * Playback position in milliseconds. It is saved on pause and back, restored to the player in
	 * onResume, and sent in seconds as play history in onDestroy.
	 */
	private int mSeekPosition = 0;
	/**
	 * Video id from the intent, used for server requests, sharing, and matching broadcasts in
	 * setDwState.
	 */
	private String id = "";
	private VideoDetailsBean videoDetailsBean = null;
	private DBService dbService = new DBService();
	private MyConnectionReceiver connectionReceiver;
	ShareUtil shareUtil;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.fragment_videodetails, null);
		setContentView(rootView);
		ButterKnife.bind(this);
		shareUtil = new ShareUtil(this);

		// The serialized bean may be absent; the string id is read separately and drives every
		// server call either way.
		videoDetailsBean = (VideoDetailsBean) getIntent().getExtras().getSerializable("bean");
		id = getIntent().getStringExtra("VideoDetailsFragmentID");

		connectionReceiver = new MyConnectionReceiver();
		registerMyReceiver();
		mVideoView.setMediaController(mMediaController);
		mVideoView.setVideoViewCallback(this);
		setVideoAreaSize();
        // With a bean from the intent, the icon gets the type 3 image and initdata(2) only
        // refreshes the play count. Otherwise a downloaded database row is converted into a bean,
        // and with neither, initdata(1) builds the bean from the server response.
        if (videoDetailsBean!=null) {
			setDwState(videoDetailsBean.getId(),3);
            initdata(2);
        }else{
            // selectVideo runs twice here, and each call opens and closes the database. A stored
            // play number that is not an integer makes Integer.parseInt throw.
            if (selectVideo(id) != null) {
                DetailMusicBean bean = selectVideo(id);
                videoDetailsBean = new VideoDetailsBean(bean.getId(), bean.getAudio_title(),
                        bean.getAudio_cover_url(), Integer.parseInt(bean.getAudio_play_number()),
                        bean.getAudio_file_url(), bean.getWeb_url(), bean.getSpecial_title(),
                        bean.getAudo_file_size());
                initdata(2);
				setDwState(videoDetailsBean.getId(),3);
            } else {
                showVideo(false);
                initdata(1);
            }
        }


		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onclickEvent("click_videoshare");
				// Sharing needs the network; offline it shows a hint dialog and makes no share
				// request.
				if(!Util.isNetworkConnected(VideoDetailsFragment.this)){
					Util.ShowHintDiaLog("网络异常", getSupportFragmentManager(), "");
				}else {
					shareUtil.sharedata(id, 3, new ShareSucessCallback() {
						@Override
						public void shareSucess() {
							ShowHintDiaLog.create("分享成功").show(getSupportFragmentManager(),"share");
						}
					});
				}
			}
		});
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_video_dowload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				/** 检测当前的网络环境 */
				if(Util.checkNetworkAvailable(MyApplication.getContext())==3){
					// When ClickTraffic(2) equals 1, the download waits for the user to confirm.
					// Confirming also sets the static TopActivity.DowloadClickTraffic flag.
					if(Util.ClickTraffic(2)==1){
						final TrafficToRemindHint remindHint=TrafficToRemindHint.create(2);
						remindHint.show(getSupportFragmentManager(), "TrafficToRemindHint");
						remindHint.setDeletaDowload(new TrafficToRemindHint.MyClickListener() {
							@Override
							public void cancels() {
								remindHint.dismiss();
							}
							@Override
							public void affirms() {
								onclickEvent("click_vdownload");
								TopActivity.DowloadClickTraffic=true;
								downloadVideo();
								remindHint.dismiss();
							}
						});
					}else{
						downloadVideo();
					}
				}else if(Util.checkNetworkAvailable(MyApplication.getContext())==1){
					Util.ShowHintDiaLog(getString(R.string.not_net), getSupportFragmentManager(), "onFailure");
				}else{
					downloadVideo();
				}
			}
		});
	}

	/**
	 * Does nothing without a bean. If the download table already holds this id, it shows
	 * showHit(9) when the stored state is "3" and showHit(8) otherwise, and starts no new
	 * download. Else it copies the video fields into a DetailMusicBean, hands it to the first
	 * activity in Util.activities (which must be a TopActivity for the cast to succeed), and shows
	 * showHit(11).
	 */
	private void downloadVideo() {
		if (videoDetailsBean != null) {
			List<DetailMusicBean> videoList = getSpeialDownloadList();
			if (videoList != null && videoList.size() != 0) {
				for (int i = 0; i < videoList.size(); i++) {
					if (videoList.get(i).getId().equals(videoDetailsBean.getId())) {
						if (videoList.get(i).getState().equals("3")) {
							showHit(9);
							return;
						} else {
							showHit(8);
							return;
						}
					}
				}
			}
			TopActivity topActivity = (TopActivity) Util.activities.get(0);
			DetailMusicBean musicBean = new DetailMusicBean(videoDetailsBean.getId(), "update_time", videoDetailsBean.getVideo_describe(), videoDetailsBean.getLink_url(), videoDetailsBean.getCover_url(), videoDetailsBean.getVideo_title(), "audio_hour_long", "audio_point", videoDetailsBean.getVideo_file(), videoDetailsBean.getPlay_number()+"", videoDetailsBean.getVideo_file_size(), "buy_status", "1", "video", "视频", videoDetailsBean.getCover_url(), "0", "2");
			topActivity.startDownloadService(musicBean);
			showHit(11);
		}
	}

	/**
	 * Initializes DatabaseManager with the app's helper, then opens, runs one query for this id
	 * and closes again. onCreate treats a null result as no downloaded video.
	 */
	public DetailMusicBean selectVideo(String id) {
		AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
		DatabaseManager.initializeInstance(dbHelper);
		db = DatabaseManager.getInstance().openDatabase();
		DetailMusicBean downloadBeans = dbService.selectDwVideo(db, id);
		DatabaseManager.getInstance().closeDatabase();
		return downloadBeans;
	}
	/**
	 * Listens only for the "DataSetChanged" action; the matching unregisterReceiver call is in
	 * onDestroy.
	 */
	public void registerMyReceiver() {
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("DataSetChanged");
		registerReceiver(connectionReceiver, intentFilter1);
	}
	/**
	 * Reports a play to the server and then loads the path into the video view and starts it. The
	 * media controller is made visible once the player is prepared.
	 */
	private void startPlay(String url) {
		addPlayNumber(id);
			if(TopActivity.Imusic.getmp().isPlaying()){
				// When the player from TopActivity.Imusic.getmp() is playing, the first activity's
				// player button is set to false. The cast assumes that entry is a TopActivity;
				// with an empty list this step is skipped.
				if(Util.activities.size()!=0){
					TopActivity topActivity = (TopActivity) Util.activities.get(0);
					topActivity.setPlayerBtnState(false);
				}
			}
		    showVideo(false);
			// Any current video is paused before the new path replaces it.
			if (mVideoView.canPause()){
				mVideoView.pause();
			}
		    mVideoView.setVideoPath(url);
		    mVideoView.start();
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mMediaController.setVisibility(View.VISIBLE);
				}
			});

	}
	/**
	 * The request is fire-and-forget: on info 1 the server's msg is logged, and parse errors and
	 * failures are dropped without notice.
	 */
	public void addPlayNumber(String id) {
		Http.addPlayVideoNumber(id, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String body = responseInfo.result;
				byte[] bytes = body.getBytes();
				try {
					String json = new String(bytes, "UTF-8");
					JSONObject jo = new JSONObject(json);
					int info = jo.getInt("info");
					if (info == 1) {
						JSONObject data = jo.getJSONObject("data");
						String msg = data.getString("msg");
						Log.e("playmusic", msg);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoLayout.setLayoutParams(layoutParams);
			((ViewGroup) getWindow().getDecorView()).getChildAt(1).setVisibility(View.INVISIBLE);
		} else {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = this.cachedHeight;
			mVideoLayout.setLayoutParams(layoutParams);
			((ViewGroup) getWindow().getDecorView()).getChildAt(1).setVisibility(View.INVISIBLE);
		}
		show_or_hidden();
	}
	private void show_or_hidden(){
		ll_bottom.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
		ll_back.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
	}
/**
 * Changes the download icon only when mid equals this page's id: type 1 picks dowload_hong, 2
 * picks dowload_hei, and any other value picks dowload_hui.
 */
public void setDwState(String mid, int type) {
		if(id.equals(mid)){
			if (type == 1) {
				iv_video_dowload.setImageResource(R.mipmap.dowload_hong);
			} else if (type == 2) {
				iv_video_dowload.setImageResource(R.mipmap.dowload_hei);
			} else {
				iv_video_dowload.setImageResource(R.mipmap.dowload_hui);
			}
		}
	}
	private void showVideo(boolean show){
	}
	/**
	 * Each call creates and shows a new FragmentHit dialog of the given type under the tag
	 * FragmentHit.
	 */
	public void showHit(int type) {
		FragmentHit fragmentDia = FragmentHit.create(this,type);
		fragmentDia.show(getSupportFragmentManager(), "FragmentHit");
	}
	/**
	 * Uses the same open-query-close sequence as selectVideo but returns the downloaded video
	 * rows; downloadVideo uses them to detect duplicates.
	 */
	public List<DetailMusicBean> getSpeialDownloadList() {
		AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
		DatabaseManager.initializeInstance(dbHelper);
		db = DatabaseManager.getInstance().openDatabase();
		List<DetailMusicBean> downloadBeans = dbService.selectVideoDownload(db);
		DatabaseManager.getInstance().closeDatabase();
		return downloadBeans;
	}


	/**
	 * The argument is passed as the HTML content of loadDataWithBaseURL with no base URL, so the
	 * string itself is rendered rather than fetched as an address.
	 */
	public void initWeb(String url) {
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);// 支持屏幕缩放
		mWebSettings.setDefaultTextEncodingName("GBK");// 设置编码格式
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
		mWebSettings.setDisplayZoomControls(false); // 屏蔽缩放。

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

		});
		webView.requestFocus();
		webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
	}
	/**
	 * Needs id set. Type 2 also needs a non-null videoDetailsBean, because only its play count is
	 * replaced. A response whose info is not 1 is ignored, and parse errors are printed.
	 */
	public void initdata(final int type) {
		Http.getSPXQ(id, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String body = responseInfo.result;
				byte[] bytes = body.getBytes();
				try {
					String json = new String(bytes, "UTF-8");
					JSONObject jo = new JSONObject(json);
					int info = jo.getInt("info");
					if (info == 1) {
						JSONObject data = jo.getJSONObject("data");
						// Type 1 replaces the whole bean with the server's data before filling the
						// views.
						if (type == 1) {
							videoDetailsBean = GsonTools.changeGsonToBean(data.toString(), VideoDetailsBean.class);
							setData();
							// If the network check returns 3 and TopActivity.ClickTraffic is still
							// false, playback waits for the user's confirmation and the method
							// returns. Confirming sets that static flag, so later videos skip the
							// dialog and show the flowhit hint before playing.
							if(Util.checkNetworkAvailable(MyApplication.getContext())==3){
								if(!TopActivity.ClickTraffic){
									final TrafficToRemindHint remindHint=TrafficToRemindHint.create(1);
									remindHint.show(getSupportFragmentManager(), "TrafficToRemindHint");
									remindHint.setDeletaDowload(new TrafficToRemindHint.MyClickListener() {
										@Override
										public void cancels() {
											remindHint.dismiss();
										}

										@Override
										public void affirms() {
											TopActivity.ClickTraffic=true;
											startPlay(videoDetailsBean.getVideo_file());
											remindHint.dismiss();
										}
									});
									return;
								}else{
									Util.ShowHintDiaLog(getString(R.string.flowhit), getSupportFragmentManager(), "flowhit");
								}
							}
							startPlay(videoDetailsBean.getVideo_file());
						} else if (type == 2) {
							VideoDetailsBean video = GsonTools.changeGsonToBean(data.toString(), VideoDetailsBean.class);
							videoDetailsBean.setPlay_number(video.getPlay_number());
							setData();
							startPlay(videoDetailsBean.getVideo_file());
						}

					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	/**
	 * Requires videoDetailsBean. The link_url field feeds initWeb, and the title goes to both the
	 * header and the media controller.
	 */
	public void setData() {
		initWeb(videoDetailsBean.getLink_url());
		tv_vd_sum.setText(videoDetailsBean.getPlay_number() + "");
		tv_bgtitle.setText(videoDetailsBean.getVideo_title());
		mMediaController.setTitle(videoDetailsBean.getVideo_title());
	}
	/**
	 * Posting waits until the layout has a measured width. The height keeps a 640:350 ratio: a
	 * width of 1080 gives 1080 * 350 / 640 = 590.625, truncated to 590.
	 */
	private void setVideoAreaSize() {
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = mVideoLayout.getWidth();
				cachedHeight = (int) (width * 350f / 640f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = cachedHeight;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.requestFocus();
			}
		});
	}
	/**
	 * Uses the stored user id, or the saved device_uuid preference when that id is empty or null;
	 * the server's reply is only logged.
	 */
	public void addPlayHistory(String playId, String type, String times) {
		String useid = "";
		UserBean userBean = SPHelper.getUserInfo(MyApplication.getContext());
		useid = userBean.getId();
		if("".equals(userBean.getId())|| userBean.getId()==null ){
			useid=SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
		}
		Http.addPlayHistory(useid, playId, type, times, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String body = responseInfo.result;
				byte[] bytes = body.getBytes();
				try {
					String json = new String(bytes, "UTF-8");
					JSONObject jo = new JSONObject(json);
					int info = jo.getInt("info");
					if (info == 1) {
						JSONObject data = jo.getJSONObject("data");
						String msg = data.getString("msg");
						Log.e("video", msg);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		if (mVideoView != null && mVideoView.isPlaying()) {
			try {
				mSeekPosition = mVideoView.getCurrentPosition();
				Log.e("onPause mSeekPosition=", "" + mSeekPosition);
				mVideoView.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onStart(MediaPlayer mediaPlayer) {

	}
	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
	}
	@Override
	public void onBackPressed() {
		if (this.isFullscreen) {
			if (mVideoView != null ) {
				 mVideoView.setFullscreen(false);
			}
		} else {
			finish();
		}
		super.onBackPressed();
	}
	@Override
	public void onPause() {
		super.onPause();
		if (mVideoView != null && mVideoView.isPlaying()) {
			try {
				mSeekPosition = mVideoView.getCurrentPosition();
				mVideoView.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	    ll_bottom.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
		if (mVideoView != null ) {
			try {
				if (!mVideoView.isPlaying()){
				mVideoView.seekTo(mSeekPosition);
				Log.e("onResume mSeekPosition=", "" + mSeekPosition);
				mVideoView.start();}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			try {
				// The position must be read before closePlayer, or it is lost: back has read it
				// already and closed the player (no duration then).
				if (mVideoView.getDuration() > 0) mSeekPosition = mVideoView.getCurrentPosition();
				mVideoView.closePlayer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("Destroy mSeekPosition=", "" + mSeekPosition);
		addPlayHistory(id, "2", String.valueOf(mSeekPosition / 1000));
		if(connectionReceiver!=null){
			unregisterReceiver(connectionReceiver);
		}
		ButterKnife.unbind(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.isFullscreen) {
				if (mVideoView != null ) {
					mVideoView.setFullscreen(false);
				}
			} else {
				if (mVideoView != null) {
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.closePlayer();
					
				}
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * For "DataSetChanged" broadcasts, a CMD of 1, 2 or 3 is passed to setDwState as the icon type
	 * along with the broadcast bean's id; other CMD values change nothing.
	 */
	public class MyConnectionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("DataSetChanged")) {
				DetailMusicBean bean = (DetailMusicBean) intent.getSerializableExtra("DetailMusicBean");
				Bundle b = intent.getExtras();// 得到传过来的bundle
				int command = b.getInt("CMD");
				switch (command) {
					case 1:
						setDwState(bean.getId(), 1);
						break;
					case 2:
						setDwState(bean.getId(), 2);
						break;
					case 3:
						setDwState(bean.getId(), 3);
						break;
				}
			}
		}
	}

}
