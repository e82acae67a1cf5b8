/*
 * Binds the title text and cover image of one Videofragment list row into its ViewHolder: bind
 * finds both required views by id and casts them, and unbind nulls both fields.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class Videofragment$VideoListAdapter$ViewHolder$$ViewBinder<T extends Videofragment.VideoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source here is the inflated row view that the holder's constructor passes in.
    view = finder.findRequiredView(source, R.id.tv_sj_content, "field 'tv_sj_content'");
    target.tv_sj_content = finder.castView(view, R.id.tv_sj_content, "field 'tv_sj_content'");
    view = finder.findRequiredView(source, R.id.iv_video_gd, "field 'iv_video_gd'");
    target.iv_video_gd = finder.castView(view, R.id.iv_video_gd, "field 'iv_video_gd'");
  }

  @Override public void unbind(T target) {
    target.tv_sj_content = null;
    target.iv_video_gd = null;
  }
}
