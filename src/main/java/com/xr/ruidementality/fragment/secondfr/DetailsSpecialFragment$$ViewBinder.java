/*
 * Connects DetailsSpecialFragment's view fields to the views found under the given source, and
 * later clears them. bind looks up each required id, casts the view to the field's type and
 * assigns it. It also attaches debounced click listeners to tv_reload and ll_left, and both
 * forward to detailsOnclick. unbind sets back to null every field that bind assigned.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.GifView;

public class DetailsSpecialFragment$$ViewBinder<T extends DetailsSpecialFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is absent from the layout, so
        // every id here must exist in it.
        view = finder.findRequiredView(source, R.id.detail_list, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.detail_list, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
        target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
        view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
        target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
        view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
        // page_state is declared as a plain View, so it is assigned without a cast.
        target.page_state = view;
        view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
        target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
        view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
        target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
        // tv_reload is both a field and a click target, so the view found here gets the field
        // assignment and the listener.
        view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload' and method 'detailsOnclick'");
        target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'");
        // ButterKnife's DebouncingOnClickListener drops rapid repeat taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailsOnclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.state_gif, "field 'state_gif'");
        target.state_gif = finder.castView(view, R.id.state_gif, "field 'state_gif'");
        // ll_left has no field; it is looked up only to attach a click, which detailsOnclick
        // routes by view id.
        view = finder.findRequiredView(source, R.id.ll_left, "method 'detailsOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailsOnclick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.tv_title = null;
        target.iv_right = null;
        target.btn_left = null;
        target.page_state = null;
        target.iv_state = null;
        target.tv_state = null;
        target.tv_reload = null;
        target.state_gif = null;
    }
}
