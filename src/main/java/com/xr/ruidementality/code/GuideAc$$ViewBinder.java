/*
 * Binds GuideAc's single image view by id and clears it in unbind. Its taps go to guideOnclike
 * through a DebouncingOnClickListener, so rapid repeat taps are ignored. findRequiredView throws
 * if the layout lacks iv_guide.
 */
package com.xr.ruidementality.code;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class GuideAc$$ViewBinder<T extends GuideAc> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_guide, "field 'iv_guide' and method 'guideOnclike'");
    target.iv_guide = finder.castView(view, R.id.iv_guide, "field 'iv_guide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.guideOnclike(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv_guide = null;
  }
}
