/*
 * Binds the six views of a Videofragment's layout into its fields and releases them again. bind
 * looks each view up by resource id through the Finder, which throws if a required id is missing
 * from the layout, then casts it to the field's declared type. unbind sets the same six fields
 * back to null so the fragment no longer holds the views.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.PullToRefreshLayout;
import com.xr.ruidementality.view.PullableListView;

public class Videofragment$$ViewBinder<T extends Videofragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.videolist, "field 'video_list'");
    target.video_list = finder.castView(view, R.id.videolist, "field 'video_list'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
    // page_state is declared as a plain View, so the found view is assigned without a cast.
    target.page_state = view;
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'");
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'");
  }

  @Override public void unbind(T target) {
    target.refresh_view = null;
    target.video_list = null;
    target.iv_state = null;
    target.tv_state = null;
    target.page_state = null;
    target.tv_reload = null;
  }
}
