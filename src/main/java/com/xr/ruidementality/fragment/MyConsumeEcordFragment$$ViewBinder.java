/*
 * Wires the consume-record fragment's annotated view fields to its inflated layout and clears them
 * again. bind looks up each id with findRequiredView, which throws an exception naming the quoted
 * field if the id is missing, then casts the view to the field's type with castView; unbind nulls
 * the same eight fields.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class MyConsumeEcordFragment$$ViewBinder<T extends com.xr.ruidementality.fragment.MyConsumeEcordFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.coe_list, "field 'coe_list'");
    target.coe_list = finder.castView(view, R.id.coe_list, "field 'coe_list'");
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

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the views; the order matches
    // bind but does not matter here.
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.coe_list = null;
    target.iv_state = null;
    target.tv_state = null;
    target.page_state = null;
    target.tv_reload = null;
  }
}
