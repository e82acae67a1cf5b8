/*
 * Shows one article in a WebView under a title bar with back and share buttons. initActionbar
 * reads the article URL and ID from the host activity's intent, where the list screen puts them,
 * loads the URL through initWeb and wires both buttons. The share button relies on shareUtil,
 * which onActivityCreated creates. The WebView is resumed, paused and destroyed along with the
 * fragment.
 */
package com.xr.ruidementality.fragment;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.xr.ruidementality.R;
import com.xr.ruidementality.inner.ShareSucessCallback;
import com.xr.ruidementality.util.ShareUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.ShowHintDiaLog;

public class PhotoDetailsFragment extends BaseFragment {
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.iv_right)
    ImageView iv_right;
    ShareUtil shareUtil;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener listener;

    private String TAG = PhotoDetailsFragment.class.getSimpleName();
    private boolean isPause = false;

    @Override
    public int getLayout() {
        return R.layout.fragment_photodetails;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shareUtil = new ShareUtil(getActivity());

    }

    @Override
    public void initActionbar() {
        iv_right.setBackgroundResource(R.mipmap.music_share_hei);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText("正文");
        String url = getActivity().getIntent().getStringExtra("PhotoDetailsFragmentURL");
        // The ID is captured as final because the share click handler below uses it later.
        final String id = getActivity().getIntent().getStringExtra("PhotoDetailsFragmentID");
        initWeb(url);


        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickEvent("click_articleshare");
                // When offline, only a hint dialog appears; otherwise sharedata gets the article
                // ID and the constant 4, and the success dialog appears only if its callback
                // fires.
                if (!Util.isNetworkConnected(getActivity())) {
                    Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                } else {
                    shareUtil.sharedata(id, 4, new ShareSucessCallback() {
                        @Override
                        public void shareSucess() {
                            ShowHintDiaLog.create("分享成功").show(getFragmentManager(), "share");
                        }
                    });
                }
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    public void initWeb(String url) {

        WebSettings mWebSettings = webView.getSettings();
        // 允许JS执行
        mWebSettings.setJavaScriptEnabled(true);
        // 支持缩放
        mWebSettings.setSupportZoom(true);
        // 启用内置缩放装置
        mWebSettings.setBuiltInZoomControls(true);
        // 自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("GBK");// 设置编码
        mWebSettings.setSupportMultipleWindows(true);// 多窗口
        mWebSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        mWebSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能

        mWebSettings.setPluginState(WebSettings.PluginState.ON);//启用插件
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置是否支持不通过用户操作打开新窗口
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.requestFocus();
        webView.loadUrl(url);
    }


    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // The WebView's processing is resumed and paused together with the fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // After destroy the WebView must not be used again, so this runs only when the fragment is
        // finished with it.
        webView.destroy();
    }


}
