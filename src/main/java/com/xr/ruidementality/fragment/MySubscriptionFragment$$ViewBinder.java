/*
 * Connects MySubscriptionFragment's view fields to the views of its inflated layout through
 * ButterKnife, and clears them again. bind looks up each id inside source and fails with the
 * quoted field description when a view is missing. It then casts the view to the field's declared
 * type. unbind sets the same nine fields back to null, so the fragment keeps no reference to the
 * old views.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.PullToRefreshLayout;
import com.xr.ruidementality.view.PullableListView;

public class MySubscriptionFragment$$ViewBinder<T extends MySubscriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.mysu_list, "field 'mysu_list'");
    target.mysu_list = finder.castView(view, R.id.mysu_list, "field 'mysu_list'");
    // page_state is declared as a plain View, so the found view is assigned directly, without
    // castView.
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
    target.page_state = view;
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'");
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'");
  }

  /**
   * Must name every field that bind sets; any field left out would keep pointing at the old view
   * after the layout is gone.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.iv_state = null;
    target.tv_state = null;
    target.iv_right = null;
    target.refresh_view = null;
    target.mysu_list = null;
    target.page_state = null;
    target.tv_reload = null;
  }
}
