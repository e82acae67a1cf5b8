/*
 * Binds ClearCacheFragment's views and click handling. bind looks up six views by id, casts them
 * and stores them in the fragment's fields. It also attaches listeners to btn_left, download and
 * cache, and all three forward to the fragment's single onClick, which switches on the view id.
 * unbind clears the six fields but leaves the listeners in place.
 */
package com.xr.ruidementality.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class ClearCacheFragment$$ViewBinder<T extends ClearCacheFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onClick'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.sum_size, "field 'sumSize'");
    target.sumSize = finder.castView(view, R.id.sum_size, "field 'sumSize'");
    view = finder.findRequiredView(source, R.id.download_size, "field 'downloadSize'");
    target.downloadSize = finder.castView(view, R.id.download_size, "field 'downloadSize'");
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    // download and cache have no field; they are looked up only to attach the listener, which is
    // why the message names just the method.
    view = finder.findRequiredView(source, R.id.download, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.sumSize = null;
    target.downloadSize = null;
    target.cacheSize = null;
  }
}
