/*
 * Binds ResetUserName's title and name field and sends clicks on btn_commit to adviceClick. The
 * button has no field, so unbind clears only the two bound fields.
 */
package com.xr.ruidementality.code;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class ResetUserName$$ViewBinder<T extends ResetUserName> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ed_upname, "field 'ed_upname'");
    target.ed_upname = finder.castView(view, R.id.ed_upname, "field 'ed_upname'");
    // The commit button is looked up only to attach the listener, and the bind still fails if the
    // button is absent.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'adviceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.adviceClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.ed_upname = null;
  }
}
