/*
 * Wires FragmentHit's two text views: bind looks up tv_one and tv_two by id in the inflated layout
 * and casts them into the fields, and unbind clears both references again.
 */
package com.xr.ruidementality.view;

import android.view.View;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class FragmentHit$$ViewBinder<T extends FragmentHit> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tv_one'");
    target.tv_one = finder.castView(view, R.id.tv_one, "field 'tv_one'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tv_two'");
    target.tv_two = finder.castView(view, R.id.tv_two, "field 'tv_two'");
  }

  @Override public void unbind(T target) {
    target.tv_one = null;
    target.tv_two = null;
  }
}
