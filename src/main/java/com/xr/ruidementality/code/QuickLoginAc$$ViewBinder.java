/*
 * Looks up the six views of the quick-login screen in the source by resource id and stores each in
 * the matching field of the target activity. For tv_code, btn_commit and btn_left it also attaches
 * a debounced click listener that forwards the clicked view to quickOclick. unbind clears the same
 * six fields, so bind must run before the fields are read, and unbind only once the views are no
 * longer used.
 */
package com.xr.ruidementality.code;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class QuickLoginAc$$ViewBinder<T extends QuickLoginAc> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed to findRequiredView names the field or method to report when an
   * id is missing from source. The single view local is reused for every lookup, so each listener
   * is attached right after its own lookup and before the next one overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'quickOclick'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.quickOclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'quickOclick'");
    target.btn_commit = finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.quickOclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'quickOclick'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.quickOclick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_code = null;
    target.tv_code = null;
    target.tv_title = null;
    target.btn_commit = null;
    target.btn_left = null;
  }
}
