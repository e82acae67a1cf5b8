/*
 * Fills DownloadSpecialAdapter.ViewHolder from a row view. bind looks up four required views by id
 * and casts each into its holder field, failing with the quoted field description if any id is
 * missing from the row layout. unbind sets the same four fields back to null. No click listeners
 * are attached here; the adapter sets the delete listener itself in getView each time a row is
 * bound.
 */
package com.xr.ruidementality.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xr.ruidementality.R;

public class DownloadSpecialAdapter$ViewHolder$$ViewBinder<T extends com.xr.ruidementality.adapter.DownloadSpecialAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_specia_cover, "field 'iv_specia_cover'");
    // castView converts the found view to the field's declared type, which here is
    // RoundedImageView.
    target.iv_specia_cover = finder.castView(view, R.id.iv_specia_cover, "field 'iv_specia_cover'");
    view = finder.findRequiredView(source, R.id.tv_specia_title, "field 'tv_specia_title'");
    target.tv_specia_title = finder.castView(view, R.id.tv_specia_title, "field 'tv_specia_title'");
    view = finder.findRequiredView(source, R.id.tv_specia_download_size, "field 'tv_specia_download_size'");
    target.tv_specia_download_size = finder.castView(view, R.id.tv_specia_download_size, "field 'tv_specia_download_size'");
    view = finder.findRequiredView(source, R.id.ll_specid_delete, "field 'll_specid_delete'");
    target.ll_specid_delete = finder.castView(view, R.id.ll_specid_delete, "field 'll_specid_delete'");
  }

  @Override public void unbind(T target) {
    target.iv_specia_cover = null;
    target.tv_specia_title = null;
    target.tv_specia_download_size = null;
    target.ll_specid_delete = null;
  }
}
