/*
 * Connects ForgetPwd's seven view fields to layout views by id. Taps on the code button, the
 * commit button and the back button go to its click(View) method. Each listener is a
 * DebouncingOnClickListener, which ignores further taps until a task it posts to the main thread
 * has run, so a quick double tap does not send two requests. findRequiredView throws when an id is
 * missing, and castView converts each view to its field's type.
 */
package com.xr.ruidementality.code;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class ForgetPwd$$ViewBinder<T extends ForgetPwd> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_psw, "field 'et_psw'");
    target.et_psw = finder.castView(view, R.id.et_psw, "field 'et_psw'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'click'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the tapped view along, and click chooses the action by that view's id, so all
        // three buttons share one method.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'click'");
    target.btn_commit = finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'click'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Called from ForgetPwd.onDestroy. Only the fields are nulled; the click listeners set in bind
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_code = null;
    target.et_psw = null;
    target.tv_code = null;
    target.tv_title = null;
    target.btn_commit = null;
    target.btn_left = null;
  }
}
