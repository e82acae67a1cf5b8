/*
 * Connects PayDownload's ten bound views to its inflated pay layout. bind finds each view by id,
 * casts it to the field's declared type (TextView or LinearLayout) and stores it, in the order the
 * fields are listed. unbind sets every field back to null. The label passed with each lookup names
 * the field, so a failed lookup or cast points to the view that caused it.
 */
package com.xr.ruidementality.view;

import android.view.View;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class PayDownload$$ViewBinder<T extends PayDownload> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain all ten ids, or binding stops at the
    // first one missing.
    view = finder.findRequiredView(source, R.id.tv_program, "field 'tv_program'");
    target.tv_program = finder.castView(view, R.id.tv_program, "field 'tv_program'");
    view = finder.findRequiredView(source, R.id.tv_paye, "field 'tv_paye'");
    target.tv_paye = finder.castView(view, R.id.tv_paye, "field 'tv_paye'");
    view = finder.findRequiredView(source, R.id.tv_ac_ba, "field 'tv_ac_ba'");
    target.tv_ac_ba = finder.castView(view, R.id.tv_ac_ba, "field 'tv_ac_ba'");
    view = finder.findRequiredView(source, R.id.tv_ruidian5, "field 'tv_ruidian5'");
    target.tv_ruidian5 = finder.castView(view, R.id.tv_ruidian5, "field 'tv_ruidian5'");
    view = finder.findRequiredView(source, R.id.tv_ruidian10, "field 'tv_ruidian10'");
    target.tv_ruidian10 = finder.castView(view, R.id.tv_ruidian10, "field 'tv_ruidian10'");
    view = finder.findRequiredView(source, R.id.tv_ruidian30, "field 'tv_ruidian30'");
    target.tv_ruidian30 = finder.castView(view, R.id.tv_ruidian30, "field 'tv_ruidian30'");
    view = finder.findRequiredView(source, R.id.tv_ruidian50, "field 'tv_ruidian50'");
    target.tv_ruidian50 = finder.castView(view, R.id.tv_ruidian50, "field 'tv_ruidian50'");
    view = finder.findRequiredView(source, R.id.tv_wei_pay, "field 'tv_wei_pay'");
    target.tv_wei_pay = finder.castView(view, R.id.tv_wei_pay, "field 'tv_wei_pay'");
    view = finder.findRequiredView(source, R.id.tv_zhi_pay, "field 'tv_zhi_pay'");
    target.tv_zhi_pay = finder.castView(view, R.id.tv_zhi_pay, "field 'tv_zhi_pay'");
    view = finder.findRequiredView(source, R.id.lin_miao, "field 'lin_miao'");
    target.lin_miao = finder.castView(view, R.id.lin_miao, "field 'lin_miao'");
  }

  @Override public void unbind(T target) {
    // Clearing the references lets the fragment drop its views after they are torn down; any field
    // used after this is null.
    target.tv_program = null;
    target.tv_paye = null;
    target.tv_ac_ba = null;
    target.tv_ruidian5 = null;
    target.tv_ruidian10 = null;
    target.tv_ruidian30 = null;
    target.tv_ruidian50 = null;
    target.tv_wei_pay = null;
    target.tv_zhi_pay = null;
    target.lin_miao = null;
  }
}
