/*
 * Connects a UserActivity's views to its fields and its click handler. bind looks up each view id
 * in the source, fills seven TextView fields and the header image field, and routes clicks from
 * ten views to the single infoClick method. unbind sets the fields back to null. bind must run
 * before the activity touches any of these fields. Because every click arrives at infoClick, that
 * method tells the views apart by id.
 */
package com.xr.ruidementality.code;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class UserActivity$$ViewBinder<T extends UserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws with the given description when the id
   * is missing from the layout, so binding stops there instead of leaving a null field. castView
   * then converts the found view to the field's declared type. The description strings matter only
   * for those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_psw, "field 'tv_psw'");
    target.tv_psw = finder.castView(view, R.id.tv_psw, "field 'tv_psw'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    // tv_city is both a field and a click source, so the same found view gets the field assignment
    // and also the listener.
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'infoClick'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    // The debouncing listener ignores clicks that follow one another too closely, so a quick
    // double tap reaches infoClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
    target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
    // The views from here on are click sources only. Each forwards to the same infoClick, so a
    // view added here without a matching case in that switch has clicks that do nothing.
    view = finder.findRequiredView(source, R.id.btn_login_out, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_header, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_nickname, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_sex, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_birthday, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_phone, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_psw, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_left, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_height, "method 'infoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick(p0);
        }
      });
  }

  /**
   * Only the eight fields are cleared. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_nickname = null;
    target.tv_phone = null;
    target.tv_psw = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.tv_city = null;
    target.tv_title = null;
    target.iv_header = null;
  }
}
