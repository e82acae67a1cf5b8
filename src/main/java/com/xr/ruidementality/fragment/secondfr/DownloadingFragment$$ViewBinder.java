/*
 * Wires the downloading screen's views into a DownloadingFragment. bind finds each required view
 * by id, stores page_state as a plain View and casts the two state views. It sends clicks on the
 * clear-all, pause-all and back views to myDownloadOnclick. unbind clears the three fields.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class DownloadingFragment$$ViewBinder<T extends DownloadingFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing required view raises an error naming the quoted field or method instead of leaving
     * a null reference.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {View view;
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
        target.page_state = view;
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
        target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
        target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_allclean, "method 'myDownloadOnclick'");
        // The debouncing listener lets only one of several quick taps through to
        // myDownloadOnclick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myDownloadOnclick(p0);
            }
        });
    view = finder.findRequiredView(source, R.id.tv_allpause, "method 'myDownloadOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myDownloadOnclick(p0);
            }
        });
    view = finder.findRequiredView(source, R.id.ll_left, "method 'myDownloadOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myDownloadOnclick(p0);
            }
        });
  }

  @Override public void unbind(T target) {
    target.page_state = null;
    target.iv_state = null;
    target.tv_state = null;
  }
}
