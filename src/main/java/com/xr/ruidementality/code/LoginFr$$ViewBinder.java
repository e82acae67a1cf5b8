/*
 * Connects the login layout's views to a LoginFr instance. bind looks up each view by id in the
 * source and stores the phone field, password field and hint text in the target. It sends clicks
 * on four ids to the target's one loginClick handler. unbind clears only those three fields and
 * leaves the click listeners on the views.
 */
package com.xr.ruidementality.code;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xr.ruidementality.R;

public class LoginFr$$ViewBinder<T extends LoginFr> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted description, when the id is absent, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.txtHitForPhone, "field 'txtHitForPhone'");
    target.txtHitForPhone = finder.castView(view, R.id.txtHitForPhone, "field 'txtHitForPhone'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'loginClick'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap on the login button does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_skip, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgetPswrod, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_pwd = null;
    target.txtHitForPhone = null;
  }
}
