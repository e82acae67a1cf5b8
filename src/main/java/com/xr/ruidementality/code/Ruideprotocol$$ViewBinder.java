/*
 * Binds the back image and title of the Ruideprotocol screen. Clicks on btn_left reach
 * ruideprotocol with the tapped view, which that handler switches on by id. unbind nulls both
 * fields.
 */
package com.xr.ruidementality.code;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class Ruideprotocol$$ViewBinder<T extends Ruideprotocol> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'ruideprotocol'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    // This listener is debounced, so a quick double tap on back calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ruideprotocol(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
  }
}
