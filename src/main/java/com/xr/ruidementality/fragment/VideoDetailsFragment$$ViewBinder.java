/*
 * Connects each of the screen's ten annotated fields to its view by resource id when bind runs,
 * and sets them all back to null when unbind runs. VideoDetailsFragment triggers these through
 * ButterKnife.bind in onCreate and ButterKnife.unbind in onDestroy, so the fields are usable only
 * between those two calls.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.xr.ruidementality.R;

public class VideoDetailsFragment$$ViewBinder<T extends com.xr.ruidementality.fragment.VideoDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description if the id is
   * absent from the inflated layout. castView then converts the view to the field's declared type
   * and reports the same description if the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_vd_sum, "field 'tv_vd_sum'");
    target.tv_vd_sum = finder.castView(view, R.id.tv_vd_sum, "field 'tv_vd_sum'");
    view = finder.findRequiredView(source, R.id.tv_bgtitle, "field 'tv_bgtitle'");
    target.tv_bgtitle = finder.castView(view, R.id.tv_bgtitle, "field 'tv_bgtitle'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'");
    target.btn_share = finder.castView(view, R.id.btn_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.iv_video_dowload, "field 'iv_video_dowload'");
    target.iv_video_dowload = finder.castView(view, R.id.iv_video_dowload, "field 'iv_video_dowload'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    // mVideoLayout is declared as a plain View, so it needs no cast step.
    target.mVideoLayout = view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.media_controller, "field 'mMediaController'");
    target.mMediaController = finder.castView(view, R.id.media_controller, "field 'mMediaController'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
  }

  /**
   * Clearing every bound field drops the activity's references to its views once it is destroyed.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.tv_vd_sum = null;
    target.tv_bgtitle = null;
    target.btn_share = null;
    target.iv_video_dowload = null;
    target.ll_bottom = null;
    target.mVideoLayout = null;
    target.mVideoView = null;
    target.mMediaController = null;
    target.ll_back = null;
  }
}
