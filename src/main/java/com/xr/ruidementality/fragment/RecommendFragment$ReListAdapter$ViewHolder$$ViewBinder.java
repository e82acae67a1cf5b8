/*
 * Binds the nine views of one recommendation list row into a ViewHolder's fields by resource id,
 * and nulls them on unbind. The adapter's ViewHolder constructor triggers bind, so the single row
 * layout it inflates must contain all nine ids. That layout holds the parts used by audio, video
 * and picture items alike, and the adapter hides the parts a type does not use rather than leaving
 * them out.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.widget.CircleImageView;

public class RecommendFragment$ReListAdapter$ViewHolder$$ViewBinder<T extends RecommendFragment.ReListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the inflated row view. findRequiredView fails with the quoted field name if an id is
   * missing, and castView fails if the view's class does not fit the field; for example,
   * iv_re_header must be a CircleImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_tj, "field 'lay_tj'");
    target.lay_tj = finder.castView(view, R.id.lay_tj, "field 'lay_tj'");
    view = finder.findRequiredView(source, R.id.tv_tjf_typecontent, "field 'tv_tjf_typecontent'");
    target.tv_tjf_typecontent = finder.castView(view, R.id.tv_tjf_typecontent, "field 'tv_tjf_typecontent'");
    view = finder.findRequiredView(source, R.id.tv_tjf_content, "field 'tv_tjf_content'");
    target.tv_tjf_content = finder.castView(view, R.id.tv_tjf_content, "field 'tv_tjf_content'");
    view = finder.findRequiredView(source, R.id.tv_tjf_type, "field 'tv_tjf_type'");
    target.tv_tjf_type = finder.castView(view, R.id.tv_tjf_type, "field 'tv_tjf_type'");
    view = finder.findRequiredView(source, R.id.tv_re_title, "field 'tv_re_title'");
    target.tv_re_title = finder.castView(view, R.id.tv_re_title, "field 'tv_re_title'");
    view = finder.findRequiredView(source, R.id.tv_re_content, "field 'tv_re_content'");
    target.tv_re_content = finder.castView(view, R.id.tv_re_content, "field 'tv_re_content'");
    view = finder.findRequiredView(source, R.id.layot_re, "field 'layot_re'");
    target.layot_re = finder.castView(view, R.id.layot_re, "field 'layot_re'");
    view = finder.findRequiredView(source, R.id.iv_re_header, "field 'iv_re_header'");
    target.iv_re_header = finder.castView(view, R.id.iv_re_header, "field 'iv_re_header'");
    view = finder.findRequiredView(source, R.id.iv_tjf_gd, "field 'iv_tjf_gd'");
    target.iv_tjf_gd = finder.castView(view, R.id.iv_tjf_gd, "field 'iv_tjf_gd'");
  }

  /**
   * Clears the same nine fields that bind assigned, keeping the two lists in step.
   */
  @Override public void unbind(T target) {
    target.lay_tj = null;
    target.tv_tjf_typecontent = null;
    target.tv_tjf_content = null;
    target.tv_tjf_type = null;
    target.tv_re_title = null;
    target.tv_re_content = null;
    target.layot_re = null;
    target.iv_re_header = null;
    target.iv_tjf_gd = null;
  }
}
