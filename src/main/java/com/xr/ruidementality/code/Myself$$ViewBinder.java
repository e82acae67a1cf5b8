/*
 * Connects the profile screen's views to a Myself instance. It stores six views in the target's
 * fields and sends clicks from five ids to myselfOnclick; two of those ids, on_ff and btn_left,
 * are also stored fields. For those two, the description passed to findRequiredView names both the
 * field and the method, so a missing id reports both uses. unbind clears the six fields and leaves
 * the listeners in place.
 */
package com.xr.ruidementality.code;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class Myself$$ViewBinder<T extends Myself> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // on_ff is looked up once and serves both as the switch image field and as a click source.
    view = finder.findRequiredView(source, R.id.on_ff, "field 'onff' and method 'myselfOnclick'");
    target.onff = finder.castView(view, R.id.on_ff, "field 'onff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myselfOnclick(p0);
      }
    });
    // tv_title and btn_right are only stored here; Myself hides both in init.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'myselfOnclick'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myselfOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
    target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // rl_lately, layout_user and layout_header are click sources only and get no field in the
    // target.
    view = finder.findRequiredView(source, R.id.rl_lately, "method 'myselfOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myselfOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_user, "method 'myselfOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myselfOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_header, "method 'myselfOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myselfOnclick(p0);
      }
    });
  }

  /**
   * Myself calls unbind from onDestroy, after its last onStart, which is the last place these
   * fields are read.
   */
  @Override public void unbind(T target) {
    target.onff = null;
    target.tv_title = null;
    target.btn_left = null;
    target.iv_header = null;
    target.btn_right = null;
    target.tv_name = null;
  }
}
