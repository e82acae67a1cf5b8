/*
 * Binds the five views of one subscription list row into a MysuListAdapter.ViewHolder, and
 * releases them again. bind resolves each id inside source, which is the row view that the
 * holder's constructor passes to ButterKnife.bind. It fails with the quoted field text when an id
 * is absent and casts each view to its field type. unbind nulls the same five fields.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xr.ruidementality.R;

public class MySubscriptionFragment$MysuListAdapter$ViewHolder$$ViewBinder<T extends MySubscriptionFragment.MysuListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ms_title, "field 'tv_ms_title'");
    target.tv_ms_title = finder.castView(view, R.id.tv_ms_title, "field 'tv_ms_title'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_ms_cotent, "field 'tv_ms_cotent'");
    target.tv_ms_cotent = finder.castView(view, R.id.tv_ms_cotent, "field 'tv_ms_cotent'");
    view = finder.findRequiredView(source, R.id.tv_ms_time, "field 'tv_ms_time'");
    target.tv_ms_time = finder.castView(view, R.id.tv_ms_time, "field 'tv_ms_time'");
    view = finder.findRequiredView(source, R.id.qu_subscription, "field 'qu_subscription'");
    target.qu_subscription = finder.castView(view, R.id.qu_subscription, "field 'qu_subscription'");
  }

  @Override public void unbind(T target) {
    target.tv_ms_title = null;
    target.iv_pic = null;
    target.tv_ms_cotent = null;
    target.tv_ms_time = null;
    target.qu_subscription = null;
  }
}
