/*
 * Binds the four text views of one consume-record list row into a ViewHolder and clears them
 * again; the ViewHolder constructor reaches this class through ButterKnife.bind, and each id must
 * exist in the row layout or findRequiredView throws.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class MyConsumeEcordFragment$MyceListAdapter$ViewHolder$$ViewBinder<T extends com.xr.ruidementality.fragment.MyConsumeEcordFragment.MyceListAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used in the error message when the id is absent.
    view = finder.findRequiredView(source, R.id.tv_tpi_title, "field 'tv_tpi_title'");
    target.tv_tpi_title = finder.castView(view, R.id.tv_tpi_title, "field 'tv_tpi_title'");
    view = finder.findRequiredView(source, R.id.tv_tpi_time, "field 'tv_tpi_time'");
    target.tv_tpi_time = finder.castView(view, R.id.tv_tpi_time, "field 'tv_tpi_time'");
    view = finder.findRequiredView(source, R.id.tv_tppro, "field 'tv_tppro'");
    target.tv_tppro = finder.castView(view, R.id.tv_tppro, "field 'tv_tppro'");
    view = finder.findRequiredView(source, R.id.tv_tpi_content, "field 'tv_tpi_content'");
    target.tv_tpi_content = finder.castView(view, R.id.tv_tpi_content, "field 'tv_tpi_content'");
  }

  @Override
  public void unbind(T target) {
    // Only the holder's fields are cleared; the row view and its tag are left untouched.
    target.tv_tpi_title = null;
    target.tv_tpi_time = null;
    target.tv_tppro = null;
    target.tv_tpi_content = null;
  }
}
