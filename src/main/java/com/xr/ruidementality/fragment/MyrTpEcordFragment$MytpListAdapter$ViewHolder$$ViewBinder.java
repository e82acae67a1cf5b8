/*
 * Binds the three text views of one recharge-record row to the adapter's ViewHolder fields, and
 * clears them again in unbind. The ViewHolder constructor triggers this for each newly inflated
 * row. Each id is required, so a row layout missing any of them fails binding.
 */
package com.xr.ruidementality.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class MyrTpEcordFragment$MytpListAdapter$ViewHolder$$ViewBinder<T extends com.xr.ruidementality.fragment.MyrTpEcordFragment.MytpListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> { 
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) { 
   View view; 
    view = finder.findRequiredView(source, R.id.tv_tpi_title, "field 'tv_tpi_title'"); 
    target.tv_tpi_title = finder.castView(view, R.id.tv_tpi_title, "field 'tv_tpi_title'"); 
    view = finder.findRequiredView(source, R.id.tv_tpi_time, "field 'tv_tpi_time'"); 
    target.tv_tpi_time = finder.castView(view, R.id.tv_tpi_time, "field 'tv_tpi_time'"); 
    view = finder.findRequiredView(source, R.id.tv_tppro, "field 'tv_tppro'"); 
    target.tv_tppro = finder.castView(view, R.id.tv_tppro, "field 'tv_tppro'"); 
  } 
 
  @Override public void unbind(T target) { 
    target.tv_tpi_title = null; 
    target.tv_tpi_time = null; 
    target.tv_tppro = null; 
  } 
}
