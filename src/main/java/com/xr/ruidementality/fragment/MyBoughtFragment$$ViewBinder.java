/*
 * Connects MyBoughtFragment's title bar, pull-to-refresh list and status overlay views to its
 * fields. bind looks up each id in source with findRequiredView and casts the view to the field's
 * type with castView. unbind sets the same nine fields back to null.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.PullToRefreshLayout;
import com.xr.ruidementality.view.PullableListView;

public class MyBoughtFragment$$ViewBinder<T extends MyBoughtFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description such as "field 'btn_left'" that ButterKnife puts in its error
   * when the id is missing from source, so a layout lacking any of these ids fails here at bind
   * time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.mybo_list, "field 'mybo_list'");
    target.mybo_list = finder.castView(view, R.id.mybo_list, "field 'mybo_list'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
    // page_state is declared as a plain View, so it needs no cast.
    target.page_state = view;
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'");
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the fragment keeps no references to these
   * views afterwards.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.refresh_view = null;
    target.mybo_list = null;
    target.iv_state = null;
    target.tv_state = null;
    target.page_state = null;
    target.tv_reload = null;
  }
}
