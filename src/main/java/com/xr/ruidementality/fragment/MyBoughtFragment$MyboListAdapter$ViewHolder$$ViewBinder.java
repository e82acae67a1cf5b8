/*
 * Binds the five views of one bought-album row to a MyboListAdapter.ViewHolder. bind finds each id
 * with findRequiredView and casts it to the holder field's type, and unbind nulls the same fields.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xr.ruidementality.R;

public class MyBoughtFragment$MyboListAdapter$ViewHolder$$ViewBinder<T extends MyBoughtFragment.MyboListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view that the ViewHolder constructor hands to ButterKnife.bind, so a row
   * layout missing any of these ids makes the lookup fail.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bo_title, "field 'tv_bo_title'");
    target.tv_bo_title = finder.castView(view, R.id.tv_bo_title, "field 'tv_bo_title'");
    view = finder.findRequiredView(source, R.id.iv_bo_pic, "field 'iv_bo_pic'");
    target.iv_bo_pic = finder.castView(view, R.id.iv_bo_pic, "field 'iv_bo_pic'");
    view = finder.findRequiredView(source, R.id.tv_bo_cotent, "field 'tv_bo_cotent'");
    target.tv_bo_cotent = finder.castView(view, R.id.tv_bo_cotent, "field 'tv_bo_cotent'");
    view = finder.findRequiredView(source, R.id.tv_bo_time, "field 'tv_bo_time'");
    target.tv_bo_time = finder.castView(view, R.id.tv_bo_time, "field 'tv_bo_time'");
    view = finder.findRequiredView(source, R.id.tv_bo_num, "field 'tv_bo_num'");
    target.tv_bo_num = finder.castView(view, R.id.tv_bo_num, "field 'tv_bo_num'");
  }

  /**
   * Resets every field set in bind, leaving the holder with no view references.
   */
  @Override public void unbind(T target) {
    target.tv_bo_title = null;
    target.iv_bo_pic = null;
    target.tv_bo_cotent = null;
    target.tv_bo_time = null;
    target.tv_bo_num = null;
  }
}
