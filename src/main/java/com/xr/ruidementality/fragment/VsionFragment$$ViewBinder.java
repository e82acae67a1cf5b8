/*
 * Binds the two tab labels and the ViewPager of a VsionFragment into its fields, and routes clicks
 * on both tab containers to baseClick. Each view is a required lookup by id. The two containers
 * are not stored in fields; they only get a listener.
 */
package com.xr.ruidementality.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class VsionFragment$$ViewBinder<T extends VsionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_contacts_tv, "field 'mTabContactsTv'");
    target.mTabContactsTv = finder.castView(view, R.id.id_contacts_tv, "field 'mTabContactsTv'");
    view = finder.findRequiredView(source, R.id.id_chat_tv, "field 'mTabChatTv'");
    target.mTabChatTv = finder.castView(view, R.id.id_chat_tv, "field 'mTabChatTv'");
    view = finder.findRequiredView(source, R.id.id_page_vp, "field 'mPageVp'");
    target.mPageVp = finder.castView(view, R.id.id_page_vp, "field 'mPageVp'");
    view = finder.findRequiredView(source, R.id.id_tab_chat_ll, "method 'baseClick'");
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling baseClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.baseClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tab_friend_ll, "method 'baseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.baseClick(view);
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners set in bind stay on the container
   * views.
   */
  @Override public void unbind(T target) {
    target.mTabContactsTv = null;
    target.mTabChatTv = null;
    target.mPageVp = null;
  }
}
