/*
 * Generated by Butter Knife for the cell holder of FMFragmeng's grid. bind looks up the image and
 * the two text views of one fm_gd_item cell and stores them on the holder; unbind clears them.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

// Generated code from Butter Knife. Do not modify!
public class FMFragmeng$GridAdapter$ViewHolder$$ViewBinder<T extends com.xr.ruidementality.fragment.FMFragmeng.GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three ids are required, and a missing one fails the bind with the quoted field
    // description.
    view = finder.findRequiredView(source, R.id.iv_fm_gd, "field 'iv_fm_gd'");
    target.iv_fm_gd = finder.castView(view, R.id.iv_fm_gd, "field 'iv_fm_gd'");
    view = finder.findRequiredView(source, R.id.tv_fm_num, "field 'tv_fm_num'");
    target.tv_fm_num = finder.castView(view, R.id.tv_fm_num, "field 'tv_fm_num'");
    view = finder.findRequiredView(source, R.id.tv_fm_name, "field 'tv_fm_name'");
    target.tv_fm_name = finder.castView(view, R.id.tv_fm_name, "field 'tv_fm_name'");
  }

  @Override public void unbind(T target) {
    target.iv_fm_gd = null;
    target.tv_fm_num = null;
    target.tv_fm_name = null;
  }
}
