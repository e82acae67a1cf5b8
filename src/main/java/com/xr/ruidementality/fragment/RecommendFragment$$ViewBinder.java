/*
 * Looks up the recommend screen's views by resource id under the given source and stores them in
 * the fragment's fields, then clears those fields again on unbind. bind and unbind cover the same
 * eight fields, so a field added to one must be added to the other.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls finds a required view under source and casts it to the field's declared
   * type. The quoted string names the field in the error raised when the id is missing or the type
   * does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.re_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.re_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
    // page_state is a plain View field, so the found view is stored without a cast.
    target.page_state = view;
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'");
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'");
  }

  /**
   * Nulls every view reference that bind set, so the fragment stops pointing at views after they
   * are released.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.btn_left = null;
    target.iv_right = null;
    target.tv_title = null;
    target.iv_state = null;
    target.tv_state = null;
    target.page_state = null;
    target.tv_reload = null;
  }
}
