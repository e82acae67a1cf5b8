/*
 * Connects the click events of twelve views in TopActivity's layout to the activity's single
 * topOnclick handler, which then branches on the clicked view's id. Every id is looked up through
 * the finder against the given source, so binding must run after the content view is set. Each
 * listener is a debouncing wrapper that passes the clicked view through unchanged.
 */
package com.xr.ruidementality.code;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

/**
 * Binder for TopActivity and any subclass of it, as the type bound on T allows.
 */
public class TopActivity$$ViewBinder<T extends TopActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail
   * at once rather than leaving a button with no handler. The description string is used only in
   * that failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;

    // One local view variable is reused for each lookup, because only the listener has to stay
    // attached to the view.
    view = finder.findRequiredView(source, R.id.check_recommend, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_fm, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_video, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_user, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.music_player, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_suspend, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_play_list, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mnext, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_start, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_player, "method 'topOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topOnclick(p0);
      }
    });
  }

  /**
   * Nothing is released here: bind stores no view references on the target, and the listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
  }
}
