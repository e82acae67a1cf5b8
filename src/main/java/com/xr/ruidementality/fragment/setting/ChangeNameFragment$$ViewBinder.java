/*
 * Wires the title-bar views of ChangeNameFragment's layout into the fragment's four fields. bind
 * looks up each id in source, casts the view to the field's type and assigns it. unbind nulls the
 * same four fields so the fragment keeps no views after unbinding.
 */
package com.xr.ruidementality.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class ChangeNameFragment$$ViewBinder<T extends ChangeNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent, so the
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
  }

  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_right = null;
  }
}
