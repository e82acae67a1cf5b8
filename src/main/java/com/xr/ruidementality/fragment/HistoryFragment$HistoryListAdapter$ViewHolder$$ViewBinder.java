/*
 * Finds the four views of one history list row by id and stores them in a ViewHolder, then nulls
 * them on unbind. ButterKnife.bind(holder, row) in the ViewHolder constructor reaches this binder,
 * so each inflated row is searched once and then reused through its holder.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xr.ruidementality.R;

public class HistoryFragment$HistoryListAdapter$ViewHolder$$ViewBinder<T extends HistoryFragment.HistoryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_his_title, "field 'tv_his_title'");
    target.tv_his_title = finder.castView(view, R.id.tv_his_title, "field 'tv_his_title'");
    view = finder.findRequiredView(source, R.id.iv_his_pic, "field 'iv_his_pic'");
    target.iv_his_pic = finder.castView(view, R.id.iv_his_pic, "field 'iv_his_pic'");
    view = finder.findRequiredView(source, R.id.tv_his_cotent, "field 'tv_his_cotent'");
    target.tv_his_cotent = finder.castView(view, R.id.tv_his_cotent, "field 'tv_his_cotent'");
    view = finder.findRequiredView(source, R.id.tv_his_time, "field 'tv_his_time'");
    target.tv_his_time = finder.castView(view, R.id.tv_his_time, "field 'tv_his_time'");
  }

  /**
   * Only the holder's fields are cleared; the row view itself is left as it is.
   */
  @Override public void unbind(T target) {
    target.tv_his_title = null;
    target.iv_his_pic = null;
    target.tv_his_cotent = null;
    target.tv_his_time = null;
  }
}
