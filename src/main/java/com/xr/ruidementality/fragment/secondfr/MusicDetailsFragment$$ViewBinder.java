/*
 * Wires MusicDetailsFragment to its layout. bind looks up each view by id in source, casts it to
 * the type of the matching field and stores it on the target. For eight of the ids it also
 * attaches a click listener that forwards the tapped view to target.musicdetailsOnClik, and four
 * of those views get only the listener, with no field. unbind clears the field half by nulling
 * every stored view reference. bind must run before the fragment reads any of these fields.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

/**
 * The type bound T lets this binder serve MusicDetailsFragment or any subclass, since every
 * assignment goes straight to target's fields.
 */
public class MusicDetailsFragment$$ViewBinder<T extends MusicDetailsFragment> implements ViewBinder<T> {
  /**
   * Every lookup is required, so a source lacking any of these ids fails here, with the quoted
   * description in the error message, instead of leaving a field null.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_vd_sum, "field 'tv_vd_sum'");
    target.tv_vd_sum = finder.castView(view, R.id.tv_vd_sum, "field 'tv_vd_sum'");
    view = finder.findRequiredView(source, R.id.tv_specia_title, "field 'tv_specia_title'");
    target.tv_specia_title = finder.castView(view, R.id.tv_specia_title, "field 'tv_specia_title'");
    view = finder.findRequiredView(source, R.id.tv_music_count, "field 'tv_music_count'");
    target.tv_music_count = finder.castView(view, R.id.tv_music_count, "field 'tv_music_count'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'right'");
    target.right = finder.castView(view, R.id.iv_right, "field 'right'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'left'");
    target.left = finder.castView(view, R.id.btn_left, "field 'left'");
    view = finder.findRequiredView(source, R.id.iv_start, "field 'start'");
    target.start = finder.castView(view, R.id.iv_start, "field 'start'");
    view = finder.findRequiredView(source, R.id.iv_specia, "field 'iv_specia'");
    target.iv_specia = finder.castView(view, R.id.iv_specia, "field 'iv_specia'");
    // The description names both the field and the handler because this one view feeds both;
    // btn_subscription, tv_top_up and tv_reload follow the same pattern.
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'musicdetailsOnClik'");
    target.iv_download = finder.castView(view, R.id.iv_download, "field 'iv_download'");
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread runs
    // the re-enable step that the first click posted, so rapid taps reach musicdetailsOnClik once;
    // the tapped view is passed on so the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.musicdetailsOnClik(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cover_bg, "field 'iv_cover_bg'");
    target.iv_cover_bg = finder.castView(view, R.id.iv_cover_bg, "field 'iv_cover_bg'");
    view = finder.findRequiredView(source, R.id.btn_subscription, "field 'btn_subscription' and method 'musicdetailsOnClik'");
    target.btn_subscription = finder.castView(view, R.id.btn_subscription, "field 'btn_subscription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.musicdetailsOnClik(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.web_view, "field 'webview'");
    target.webview = finder.castView(view, R.id.web_view, "field 'webview'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
    view = finder.findRequiredView(source, R.id.tv_top_up, "field 'tv_top_up' and method 'musicdetailsOnClik'");
    target.tv_top_up = finder.castView(view, R.id.tv_top_up, "field 'tv_top_up'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.musicdetailsOnClik(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_buystaus, "field 'll_buystaus'");
    target.ll_buystaus = finder.castView(view, R.id.ll_buystaus, "field 'll_buystaus'");
    view = finder.findRequiredView(source, R.id.tv_music_introduction, "field 'tv_music_introduction'");
    target.tv_music_introduction = finder.castView(view, R.id.tv_music_introduction, "field 'tv_music_introduction'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.iv_zd_up, "field 'iv_zd_up'");
    target.iv_zd_up = finder.castView(view, R.id.iv_zd_up, "field 'iv_zd_up'");
    view = finder.findRequiredView(source, R.id.page_state, "field 'page_state'");
    // No cast here: page_state is declared as a plain View, so the found view is stored as it is.
    target.page_state = view;
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload' and method 'musicdetailsOnClik'");
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.musicdetailsOnClik(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.state_gif, "field 'state_gif'");
    target.state_gif = finder.castView(view, R.id.state_gif, "field 'state_gif'");
    // ll_special, ll_share, ll_left and rl_introduction are looked up only to attach the listener;
    // the fragment keeps no field for them, so unbind has nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.ll_special, "method 'musicdetailsOnClik'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.musicdetailsOnClik(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "method 'musicdetailsOnClik'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.musicdetailsOnClik(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_left, "method 'musicdetailsOnClik'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.musicdetailsOnClik(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_introduction, "method 'musicdetailsOnClik'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.musicdetailsOnClik(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the listeners set in bind stay on their views and still hold target,
   * so they keep working for as long as those views exist.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.tv_vd_sum = null;
    target.tv_specia_title = null;
    target.tv_music_count = null;
    target.right = null;
    target.left = null;
    target.start = null;
    target.iv_specia = null;
    target.iv_download = null;
    target.iv_cover_bg = null;
    target.btn_subscription = null;
    target.webview = null;
    target.seekbar = null;
    target.tv_top_up = null;
    target.ll_buystaus = null;
    target.tv_music_introduction = null;
    target.tv_price = null;
    target.iv_zd_up = null;
    target.page_state = null;
    target.iv_state = null;
    target.tv_state = null;
    target.tv_reload = null;
    target.state_gif = null;
  }
}
