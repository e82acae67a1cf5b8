/*
 * Connects a SpecialDownloadListFr to its inflated views. bind looks up the title text and the two
 * header images as required views, and it routes clicks on the left area and the downloads area to
 * spdwOnlic, each through a debouncing listener. unbind clears only the three view fields and
 * leaves the click listeners on the views.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class SpecialDownloadListFr$$ViewBinder<T extends com.xr.ruidementality.fragment.secondfr.SpecialDownloadListFr> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    // The description names the method, not a field, so a missing view reports that spdwOnlic
    // could not be bound.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'spdwOnlic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.spdwOnlic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_downloads, "method 'spdwOnlic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.spdwOnlic(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.btn_left = null;
    target.iv_right = null;
  }
}
