/*
 * Hosts either the registration or the login fragment in one container and swaps them when the tab
 * labels are tapped. onCreate binds the views and gets the fragment manager before the first
 * setTabSelection call, which needs both; login is shown first. Each fragment is created on first
 * use and then reused, and the matching underline is shown. onActivityResult either closes the
 * screen or switches to the register tab, based on the request code.
 */
package com.xr.ruidementality.code;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.ruidementality.R;

public class ReplaceFr extends FragmentActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Both fragments are built lazily and kept here, so switching back and forth reuses the same
     * instances instead of creating new ones.
     */
    private RegisterFr registerFr;
    private LoginFr loginFr;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.replace_fr)
    FrameLayout replace_fr;
    @Bind(R.id.line_register)
    View line_register;
    @Bind(R.id.line_login)
    View line_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replacefr);
        ButterKnife.bind(this);
        fragmentManager=getSupportFragmentManager();
        setTabSelection(2);
    }
    @OnClick({R.id.tv_register, R.id.tv_login})
    void replaceOnclic(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                setTabSelection(2);
                break;
            case R.id.tv_register:
                setTabSelection(1);
                break;
            default:
                break;
        }
    }
    // 切换fragment
    public void setTabSelection(int select){
        // A new transaction is started on every call because a committed transaction cannot be
        // reused.
        transaction = fragmentManager.beginTransaction();
        // For example, select 1 hides line_login, shows line_register and puts registerFr into
        // replace_fr. Any value other than 1 or 2 commits an empty transaction and changes
        // nothing.
        switch (select) {
            case 1: //注册
                if (registerFr == null) {
                    registerFr = new RegisterFr();
                }
                line_login.setVisibility(View.GONE);
                line_register.setVisibility(View.VISIBLE);
                transaction.replace(R.id.replace_fr, registerFr);
                break;
            case 2: //登录
                if (loginFr == null) {
                    loginFr = new LoginFr();
                }
                line_register.setVisibility(View.GONE);
                line_login.setVisibility(View.VISIBLE);
                transaction.replace(R.id.replace_fr, loginFr);
                break;
        }
        transaction.commit();// 提交事务
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. The two request-code checks are separate ifs, so a code
        // matching both would run both.
        if (resultCode == RESULT_OK) {

            if (requestCode == LoginFr.TOBOOKLIST) {
                finish();
            }
            if (requestCode == 3) {
                setTabSelection(1);
            }
        }
    }
}
