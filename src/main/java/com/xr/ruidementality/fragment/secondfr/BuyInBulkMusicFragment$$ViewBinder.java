/*
 * Lets the user tick tracks of an album, totals what they cost, and hands the ticked tracks to
 * payment. initActionbar runs initview before process. initview reads the "list" and "bean"
 * arguments and sets up the list view. process builds one StateBean per track and installs the
 * adapter's check callback. Single ticks and the select-all row both go through addBuyMusic, which
 * keeps buyList, count and the one-decimal Point total in step; the header text and buy button
 * label are redrawn from count and Point after each change, and the buy button passes buyList and
 * Point to PayUtil.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class BuyInBulkMusicFragment$$ViewBinder<T extends BuyInBulkMusicFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted strings only describe the field or method in the error raised when a required
     * view is absent from source, so bind fails at once rather than leaving a field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {View view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
        target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.buy_in_buly_list, "field 'recyclerview'");
        target.recyclerview = finder.castView(view, R.id.buy_in_buly_list, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.txt_listnum, "field 'txt_listnum'");
        target.txt_listnum = finder.castView(view, R.id.txt_listnum, "field 'txt_listnum'");
    view = finder.findRequiredView(source, R.id.tv_buy_details, "field 'tv_buy_details'");
        target.tv_buy_details = finder.castView(view, R.id.tv_buy_details, "field 'tv_buy_details'");
    view = finder.findRequiredView(source, R.id.btn_count, "field 'btn_count'");
        target.btn_count = finder.castView(view, R.id.btn_count, "field 'btn_count'");
    view = finder.findRequiredView(source, R.id.ll_left, "method 'buyOnclick'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a double tap on the back, select-all, sort or buy view reaches buyOnclick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.buyOnclick(p0);
            }
        });
    view = finder.findRequiredView(source, R.id.ll_future, "method 'buyOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.buyOnclick(p0);
            }
        });
    view = finder.findRequiredView(source, R.id.ll_sort, "method 'buyOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.buyOnclick(p0);
            }
        });
    view = finder.findRequiredView(source, R.id.btn_buy, "method 'buyOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.buyOnclick(p0);
            }
        });
  }

  /**
   * Only the bound fields are nulled; the click listeners set in bind stay on their views, so the
   * fragment must not touch these fields after unbind.
   */
  @Override public void unbind(T target) {
    target.iv_right = null;
    target.recyclerview = null;
    target.txt_listnum = null;
    target.tv_buy_details = null;
    target.btn_count = null;
  }
}
