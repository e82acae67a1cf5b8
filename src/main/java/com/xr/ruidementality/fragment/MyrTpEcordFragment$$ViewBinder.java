/*
 * Binds the recharge-record screen's views to its fragment. bind looks up each view by id in the
 * source and assigns it to the matching field of the target. It covers the header buttons and
 * title, the history list, and the status page with its image, text and reload button. Each lookup
 * is required, so a layout missing any of these ids fails binding with a message naming the field.
 * unbind clears the same fields.
 */
package com.xr.ruidementality.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class MyrTpEcordFragment$$ViewBinder<T extends com.xr.ruidementality.fragment.MyrTpEcordFragment> implements ButterKnife.ViewBinder<T> { 
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) { 
   View view; 
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'"); 
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'"); 
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"); 
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'"); 
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'"); 
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'"); 
    view = finder.findRequiredView(source, R.id.his_list, "field 'his_list'"); 
    target.his_list = finder.castView(view, R.id.his_list, "field 'his_list'"); 
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'"); 
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'"); 
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'"); 
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'"); 
    // The page_state field is declared as a plain View, so the found view is assigned directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'"); 
    target.page_state = view; 
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'"); 
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'"); 
  } 
 
  /**
   * Nulling every bound field drops the fragment's references to views of a layout that has been
   * discarded.
   */
  @Override public void unbind(T target) { 
    target.btn_left = null; 
    target.tv_title = null; 
    target.iv_right = null; 
    target.his_list = null; 
    target.iv_state = null; 
    target.tv_state = null; 
    target.page_state = null; 
    target.tv_reload = null; 
  } 
}
