/*
 * Connects MymoneyFragment's five view fields to its layout through ButterKnife, and routes clicks
 * on three views to the fragment's onClick. bind resolves each id inside source and fails with the
 * quoted description when a view is missing. The ll field is bound to the refresh_view id. unbind
 * nulls only the fields, so the click listeners set here stay on their views.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.PullToRefreshLayout1;

public class MymoneyFragment$$ViewBinder<T extends MymoneyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.tv_yuer, "field 'tv_yuer'");
    target.tv_yuer = finder.castView(view, R.id.tv_yuer, "field 'tv_yuer'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'll'");
    target.ll = finder.castView(view, R.id.refresh_view, "field 'll'");
    // tv_remain, my_record and my_consume all call target.onClick, which branches on the view id.
    // DebouncingOnClickListener drops any click that arrives before clicking is re-enabled after
    // the previous one.
    view = finder.findRequiredView(source, R.id.tv_remain, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_consume, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.tv_yuer = null;
    target.ll = null;
  }
}
