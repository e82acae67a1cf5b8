/*
 * Looks up each view that EnterRdFragment's fields need in the given source by resource id, casts
 * it to the field's type and stores it on the target. unbind clears the same five fields.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.view.View;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class EnterRdFragment$$ViewBinder<T extends EnterRdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every one of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.txt, "field 'txt'");
    target.txt = finder.castView(view, R.id.txt, "field 'txt'");
    // The refresh_view id is stored in the field named ll, which is why the description differs
    // from the id.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'll'");
    target.ll = finder.castView(view, R.id.refresh_view, "field 'll'");
  }

  /**
   * Only the field references are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.txt = null;
    target.ll = null;
  }
}
