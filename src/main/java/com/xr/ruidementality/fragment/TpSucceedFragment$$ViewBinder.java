/*
 * Binds the six views of the top-up success screen into TpSucceedFragment's fields by resource id,
 * and clears them on unbind. Each find-and-cast pair fails with the quoted field name if the id is
 * absent or the view has another type.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class TpSucceedFragment$$ViewBinder<T extends TpSucceedFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_su_pr, "field 'tv_su_pr'");
    target.tv_su_pr = finder.castView(view, R.id.tv_su_pr, "field 'tv_su_pr'");
    view = finder.findRequiredView(source, R.id.tv_su_mon, "field 'tv_su_mon'");
    target.tv_su_mon = finder.castView(view, R.id.tv_su_mon, "field 'tv_su_mon'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.topup_succeed, "field 'topup_succeed'");
    target.topup_succeed = finder.castView(view, R.id.topup_succeed, "field 'topup_succeed'");
  }

  /**
   * Resets exactly the six fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.tv_su_pr = null;
    target.tv_su_mon = null;
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.topup_succeed = null;
  }
}
