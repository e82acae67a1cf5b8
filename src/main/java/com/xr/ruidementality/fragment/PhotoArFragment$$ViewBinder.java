/*
 * Assigns the six view fields of PhotoArFragment from views found by ID in a given source. bind
 * looks up each required view with the finder, casts it to the field's type and stores it on the
 * target. page_state is kept as a plain View, so it is stored without a cast. unbind sets the same
 * six fields back to null, so bind must run again before the fragment uses them.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.PullToRefreshLayout;
import com.xr.ruidementality.view.PullableListView;

public class PhotoArFragment$$ViewBinder<T extends PhotoArFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and the finder reports it if no view with this ID
    // exists in the source.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.<PullToRefreshLayout>castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.photo_list, "field 'photo_list'");
    target.photo_list = finder.<PullableListView>castView(view, R.id.photo_list, "field 'photo_list'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.<ImageView>castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.<TextView>castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
    target.page_state = view;
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'");
    target.tv_reload = finder.<TextView>castView(view, R.id.tv_reload, "field 'tv_reload'");
  }

  @Override public void unbind(T target) {
    target.refresh_view = null;
    target.photo_list = null;
    target.iv_state = null;
    target.tv_state = null;
    target.page_state = null;
    target.tv_reload = null;
  }
}
