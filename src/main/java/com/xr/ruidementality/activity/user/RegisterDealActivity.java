/*
 * Shows the registration agreement screen. onCreate inflates the layout, binds the header views
 * through ButterKnife, and then sets the title text and hides the right-hand header text. Tapping
 * the left header view closes the screen through cancelActivity.
 */
package com.xr.ruidementality.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.code.BaseActivity;

public class RegisterDealActivity extends BaseActivity {


    @Bind(R.id.pers_left)
    RelativeLayout persLeft;
    @Bind(R.id.pers_title)
    TextView persTitle;
    @Bind(R.id.pers_right_tex)
    TextView persRightTex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerdeal);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout, and initview needs these bound fields to be non-null.
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        persTitle.setText("注册协议");
        persRightTex.setVisibility(View.GONE);
    }

    @OnClick(R.id.pers_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pers_left:
                cancelActivity();
                break;
            default:
                break;
        }
    }
}
