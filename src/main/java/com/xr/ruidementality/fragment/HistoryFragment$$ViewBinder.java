/*
 * Looks up each view of the history screen by id in the given source, stores it in the fragment's
 * matching field, and clears those fields again on unbind. findRequiredView fails with the quoted
 * field description if an id is missing from the layout. castView converts the found view to the
 * field's declared type. bind must run after the layout exists and before the fragment reads any
 * of these fields.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.his_list, "field 'his_list'");
    target.his_list = finder.castView(view, R.id.his_list, "field 'his_list'");
    view = finder.findRequiredView(source, R.id.lin_delete_all, "field 'lin_delete_all'");
    target.lin_delete_all = finder.castView(view, R.id.lin_delete_all, "field 'lin_delete_all'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    // page_state is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
    target.page_state = view;
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'");
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'");
  }

  /**
   * Nulling every field drops the fragment's references to its views so they are not held after
   * the hierarchy goes away; any field read after this is null.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.his_list = null;
    target.lin_delete_all = null;
    target.iv_state = null;
    target.tv_state = null;
    target.page_state = null;
    target.tv_reload = null;
  }
}
