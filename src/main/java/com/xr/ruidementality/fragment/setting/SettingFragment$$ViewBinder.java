/*
 * Fills SettingFragment's annotated view fields from a layout root and clears them again. bind
 * must run before the fragment touches these fields, and unbind drops the references afterwards.
 */
package com.xr.ruidementality.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.PullToRefreshLayout1;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id in source and cast to the field's declared type. If an id is
   * missing, findRequiredView fails, and the quoted text names the field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.set_cace, "field 'set_cace'");
    target.set_cace = finder.castView(view, R.id.set_cace, "field 'set_cace'");
    // The field named ll takes the view with id refresh_view, so here the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'll'");
    target.ll = finder.castView(view, R.id.refresh_view, "field 'll'");
  }

  /**
   * Nulling every bound field lets the target stop holding views from the layout it was bound to.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.set_cace = null;
    target.ll = null;
  }
}
