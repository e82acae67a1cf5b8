/*
 * Fills the three view fields of a list row holder from a row view: bind finds each required view
 * by ID, casts it to TextView or ImageView and stores it on the holder, and unbind sets all three
 * back to null, so only a bound holder may be read.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class PhotoArFragment$PhotoListAdapter$ViewHolder$$ViewBinder<T extends PhotoArFragment.PhotoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sj_content, "field 'tv_sj_content'");
    target.tv_sj_content = finder.<TextView>castView(view, R.id.tv_sj_content, "field 'tv_sj_content'");
    view = finder.findRequiredView(source, R.id.iv_video_gd, "field 'iv_video_gd'");
    target.iv_video_gd = finder.<ImageView>castView(view, R.id.iv_video_gd, "field 'iv_video_gd'");
    view = finder.findRequiredView(source, R.id.iv_bofang, "field 'iv_bofang'");
    target.iv_bofang = finder.<ImageView>castView(view, R.id.iv_bofang, "field 'iv_bofang'");
  }

  @Override public void unbind(T target) {
    target.tv_sj_content = null;
    target.iv_video_gd = null;
    target.iv_bofang = null;
  }
}
