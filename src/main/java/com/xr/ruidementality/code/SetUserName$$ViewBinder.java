/*
 * Binds SetUserName's name field, commit button, back image and title. Both the commit button and
 * the back image send clicks to the one setusername handler, which tells them apart by view id.
 * unbind clears all four fields, and each lookup fails if its id is missing.
 */
package com.xr.ruidementality.code;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class SetUserName$$ViewBinder<T extends SetUserName> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'setusername'");
    // btn_commit is kept as a field because the handler anchors its snackbar messages on it.
    target.btn_commit = finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setusername(p0);
      }
    });
    // The back image reuses the same debounced handler as commit instead of having its own method.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'setusername'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setusername(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.et_name = null;
    target.btn_commit = null;
    target.btn_left = null;
    target.tv_title = null;
  }
}
