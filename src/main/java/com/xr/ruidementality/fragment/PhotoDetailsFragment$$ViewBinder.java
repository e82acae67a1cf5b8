/*
 * Assigns PhotoDetailsFragment's four view fields from a source by ID: bind finds each required
 * view, casts it to WebView, ImageView or TextView and stores it, and unbind nulls the same four.
 * webView is looked up under the ID web_view, so that field's name differs from its ID.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class PhotoDetailsFragment$$ViewBinder<T extends PhotoDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.<WebView>castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.<ImageView>castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.<TextView>castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.<ImageView>castView(view, R.id.iv_right, "field 'iv_right'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
  }
}
