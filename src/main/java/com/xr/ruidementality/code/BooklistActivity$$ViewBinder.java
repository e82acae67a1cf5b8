/*
 * Connects the annotated view fields of BooklistActivity to the views in its layout. bind looks up
 * each required id in source, casts the view to the field's type and stores it. It also attaches a
 * debounced click listener to btn_right that forwards to booklistO. unbind sets every field back
 * to null, so the fields can only be used between the two calls.
 */
package com.xr.ruidementality.code;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class BooklistActivity$$ViewBinder<T extends com.xr.ruidementality.code.BooklistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field, and for btn_right also the click method, so a
    // layout that lacks one of these ids fails with that text instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.content_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.content_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'booklistO'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    // The listener is attached to the view found for btn_right, so booklistO receives that view
    // and its switch on the id matches R.id.btn_right.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.booklistO(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Called from ButterKnife.unbind in onDestroy; after this call, touching any of these fields in
   * the activity gives null.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.refresh_view = null;
    target.btn_left = null;
    target.btn_right = null;
    target.tv_title = null;
  }
}
