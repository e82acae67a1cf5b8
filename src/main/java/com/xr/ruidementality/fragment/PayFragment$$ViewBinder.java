/*
 * Attaches click handlers to the Alipay and WeChat pay buttons, and both forward to the target's
 * myClick. The listeners hold the target themselves and no fields are set, so unbind has nothing
 * to clear.
 */
package com.xr.ruidementality.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class PayFragment$$ViewBinder<T extends com.xr.ruidementality.fragment.PayFragment> implements ButterKnife.ViewBinder<T> { 
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) { 
   View view; 
   view = finder.findRequiredView(source, R.id.btn_pay, "method 'myClick'"); 
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {  @Override public void doClick(View p0) {  target.myClick(p0); }});
   view = finder.findRequiredView(source, R.id.btn_pay_wx, "method 'myClick'"); 
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {  @Override public void doClick(View p0) {  target.myClick(p0); }});
  } 
 
  @Override public void unbind(T target) { 
  } 
}
