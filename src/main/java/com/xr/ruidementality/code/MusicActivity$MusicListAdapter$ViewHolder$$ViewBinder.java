/*
 * Butter Knife binder that fills the seven widget fields of MusicListAdapter.ViewHolder from a row
 * view and clears them again. bind runs when the holder is bound to its view, and unbind reverses
 * it.
 */
package com.xr.ruidementality.code;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.GifView;

/**
 * 代码为Butter Knife IOC Framework 生成
 */
public class MusicActivity$MusicListAdapter$ViewHolder$$ViewBinder<T extends com.xr.ruidementality.code.MusicActivity.MusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id in the source view. findRequiredView raises an error naming the
   * field if the id is absent, and castView checks the view against the field's type before it is
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_id, "field 'section_id'");
    target.section_id = (TextView) finder.castView(view, R.id.section_id, "field 'section_id'");
    view = finder.findRequiredView(source, R.id.section_name, "field 'section_name'");
    target.section_name = (TextView) finder.castView(view, R.id.section_name, "field 'section_name'");
    view = finder.findRequiredView(source, R.id.music_update_year, "field 'music_update_year'");
    target.music_update_year = (TextView) finder.castView(view, R.id.music_update_year, "field 'music_update_year'");
    view = finder.findRequiredView(source, R.id.music_update_month, "field 'music_update_month'");
    target.music_update_month = (TextView) finder.castView(view, R.id.music_update_month, "field 'music_update_month'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'");
    target.iv_download = (ImageView) finder.castView(view, R.id.iv_download, "field 'iv_download'");
    view = finder.findRequiredView(source, R.id.gif_view, "field 'gif_view'");
    target.gif_view = (GifView) finder.castView(view, R.id.gif_view, "field 'gif_view'");
    view = finder.findRequiredView(source, R.id.iv_checked, "field 'iv_checked'");
    target.iv_checked = (ImageView) finder.castView(view, R.id.iv_checked, "field 'iv_checked'");
  }

  /**
   * Drops every view reference so the holder no longer keeps the row's views alive after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.section_id = null;
    target.section_name = null;
    target.music_update_year = null;
    target.music_update_month = null;
    target.iv_download = null;
    target.gif_view = null;
    target.iv_checked = null;
  }
}
