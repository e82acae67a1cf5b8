/*
 * Wires RegisterDealActivity's three header views to its fields. bind looks up each required view
 * by id in the source, casts it into the matching field, and sends clicks on the left view through
 * a debouncing listener to target.onClick. unbind sets the same three fields back to null, so the
 * activity stops holding the views.
 */
package com.xr.ruidementality.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class RegisterDealActivity$$ViewBinder<T extends com.xr.ruidementality.activity.user.RegisterDealActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the inflated
    // layout, so every id used here must exist in it.
    view = finder.findRequiredView(source, R.id.pers_left, "field 'persLeft' and method 'onClick'");
    target.persLeft = finder.castView(view, R.id.pers_left, "field 'persLeft'");
    // DebouncingOnClickListener filters rapid repeat clicks before it passes the tapped view on to
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pers_title, "field 'persTitle'");
    target.persTitle = finder.castView(view, R.id.pers_title, "field 'persTitle'");
    view = finder.findRequiredView(source, R.id.pers_right_tex, "field 'persRightTex'");
    target.persRightTex = finder.castView(view, R.id.pers_right_tex, "field 'persRightTex'");
  }

  @Override public void unbind(T target) {
    target.persLeft = null;
    target.persTitle = null;
    target.persRightTex = null;
  }
}
