/*
 * Wires MyFragment's profile header views and menu entries to the fragment. bind stores the title,
 * settings icon, avatar, login prompts, user name, header layout and refresh layout in fields. It
 * gives the settings icon, the avatar and eight menu rows a DebouncingOnClickListener that
 * forwards the clicked view to the single onClick method. unbind clears the eight fields but
 * leaves the click listeners on the views.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.PullToRefreshLayout1;

public class MyFragment$$ViewBinder<T extends com.xr.ruidementality.fragment.MyFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The description names both uses of the view, so a missing id reports the field and the
    // method together.
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'onClick'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // ButterKnife's DebouncingOnClickListener runs doClick only for the first click until it
        // re-enables itself through a message posted to the view.
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Every listener calls the same onClick, which tells the views apart by id.
          target.onClick(p0);
        }
      });
    // The avatar gets both a field and a click listener, like the settings icon.
    view = finder.findRequiredView(source, R.id.head_img, "field 'head_img' and method 'onClick'");
    target.head_img = finder.castView(view, R.id.head_img, "field 'head_img'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_1, "field 'login_1'");
    target.login_1 = finder.castView(view, R.id.login_1, "field 'login_1'");
    view = finder.findRequiredView(source, R.id.login_2, "field 'login_2'");
    target.login_2 = finder.castView(view, R.id.login_2, "field 'login_2'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    // The field name rlHead differs from the id rl_head; the description uses the field name.
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
    // The refresh_view layout is stored in the field named ll.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'll'");
    target.ll = finder.castView(view, R.id.refresh_view, "field 'll'");
    // login has a click handler but no field, so unbind has nothing to clear for it; the same
    // holds for the menu rows below.
    view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_subscription, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_download, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_order, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_money, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.enter_rd, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_feedback, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // my_setting and iv_right both reach onClick, where they open the same settings screen.
    view = finder.findRequiredView(source, R.id.my_setting, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners set in bind stay attached to the views.
    target.tv_title = null;
    target.iv_right = null;
    target.head_img = null;
    target.login_1 = null;
    target.login_2 = null;
    target.user_name = null;
    target.rlHead = null;
    target.ll = null;
  }
}
