/*
 * Binds FeedbackFragment's title bar, its three input fields and its refresh layout from the
 * source view. Clicks on the back button and the commit button both go to the target's single
 * onClick, which tells them apart by view id. The commit button gets a listener but is not stored,
 * so unbind clears seven fields and leaves both listeners in place.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both a field and a method because this one view is stored and also
    // wired for clicks.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onClick'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, which guards against double taps. The target is final so the anonymous listener can
    // capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.phone_num_feedback, "field 'phone_num_feedback'");
    target.phone_num_feedback = finder.castView(view, R.id.phone_num_feedback, "field 'phone_num_feedback'");
    view = finder.findRequiredView(source, R.id.qq_feedback, "field 'qq_feedback'");
    target.qq_feedback = finder.castView(view, R.id.qq_feedback, "field 'qq_feedback'");
    view = finder.findRequiredView(source, R.id.msg_feedback, "field 'msg_feedback'");
    target.msg_feedback = finder.castView(view, R.id.msg_feedback, "field 'msg_feedback'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'll'");
    target.ll = finder.castView(view, R.id.refresh_view, "field 'll'");
    // commit has no field, so this view is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listeners installed in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.phone_num_feedback = null;
    target.qq_feedback = null;
    target.msg_feedback = null;
    target.ll = null;
  }
}
