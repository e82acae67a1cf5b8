/*
 * Generated by Butter Knife to fill FMFragmeng's view fields from its layout and to clear them
 * again. bind looks up each id in the source, casts the view to the field's type and stores it.
 * iv_right also gets a debouncing click listener that calls baseClick. unbind sets the same nine
 * fields back to null.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.PullToRefreshLayout;
import com.xr.ruidementality.view.PullableGridView;

// Generated code from Butter Knife. Do not modify!
public class FMFragmeng$$ViewBinder<T extends com.xr.ruidementality.fragment.FMFragmeng> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'baseClick'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession and forwards
    // the accepted one to baseClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.baseClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.gd, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gd, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    // page_state is a plain View field, so no cast is needed.
    target.page_state = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'");
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'");
  }

  @Override public void unbind(T target) {
    // Releases the views so the fragment does not keep them after its view is torn down.
    target.btn_left = null;
    target.iv_right = null;
    target.tv_title = null;
    target.refresh_view = null;
    target.gridView = null;
    target.iv_state = null;
    target.tv_state = null;
    target.page_state = null;
    target.tv_reload = null;
  }
}
