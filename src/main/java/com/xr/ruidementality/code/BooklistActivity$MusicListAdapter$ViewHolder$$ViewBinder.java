/*
 * Fills the five view fields of a MusicListAdapter row holder from a row view. bind looks up each
 * required id inside source, casts the view to the field's type and stores it, and unbind clears
 * all five fields to null. The ViewHolder constructor calls ButterKnife.bind(this, v), which
 * reaches this class, so a holder's fields are ready as soon as getView builds it.
 */
package com.xr.ruidementality.code;

import android.view.View;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;

public class BooklistActivity$MusicListAdapter$ViewHolder$$ViewBinder<T extends com.xr.ruidementality.code.BooklistActivity.MusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout missing any of these ids fails here while the
    // holder is being built, rather than later in getView.
    view = finder.findRequiredView(source, R.id.iv_book, "field 'iv_book'");
    target.iv_book = finder.castView(view, R.id.iv_book, "field 'iv_book'");
    view = finder.findRequiredView(source, R.id.txt_book_name, "field 'txt_book_name'");
    target.txt_book_name = finder.castView(view, R.id.txt_book_name, "field 'txt_book_name'");
    view = finder.findRequiredView(source, R.id.txt_book_content, "field 'txt_book_content'");
    target.txt_book_content = finder.castView(view, R.id.txt_book_content, "field 'txt_book_content'");
    view = finder.findRequiredView(source, R.id.music_update_year, "field 'music_update_year'");
    target.music_update_year = finder.castView(view, R.id.music_update_year, "field 'music_update_year'");
    view = finder.findRequiredView(source, R.id.music_num, "field 'music_num'");
    target.music_num = finder.castView(view, R.id.music_num, "field 'music_num'");
  }

  /**
   * Clears only the holder's references; the row view itself is not changed.
   */
  @Override public void unbind(T target) {
    target.iv_book = null;
    target.txt_book_name = null;
    target.txt_book_content = null;
    target.music_update_year = null;
    target.music_num = null;
  }
}
