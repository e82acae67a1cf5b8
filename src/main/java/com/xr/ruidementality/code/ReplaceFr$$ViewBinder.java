/*
 * Puts the views of a ReplaceFr layout into the activity's fields and sends clicks on the register
 * and login tabs to its replaceOnclic handler. unbind nulls the same five fields, so the activity
 * must not touch them afterwards. Each lookup is required, so an id missing from the inflated
 * layout fails the bind rather than leaving a null field.
 */
package com.xr.ruidementality.code;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class ReplaceFr$$ViewBinder<T extends ReplaceFr> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'replaceOnclic'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    // The debouncing listener ignores a tap that follows another too quickly, so a fast double tap
    // switches the tab only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replaceOnclic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'replaceOnclic'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replaceOnclic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.replace_fr, "field 'replace_fr'");
    target.replace_fr = finder.castView(view, R.id.replace_fr, "field 'replace_fr'");
    view = finder.findRequiredView(source, R.id.line_login, "field 'line_login'");
    // The two underline views are stored without castView because their fields are plain View.
    target.line_login = view;
    view = finder.findRequiredView(source, R.id.line_register, "field 'line_register'");
    target.line_register = view;
  }

  @Override public void unbind(T target) {
    target.tv_register = null;
    target.tv_login = null;
    target.replace_fr = null;
    target.line_login = null;
    target.line_register = null;
  }
}
