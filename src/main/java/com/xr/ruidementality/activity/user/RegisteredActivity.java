/*
 * Phone registration screen that finds its three header views by id, labels the title and the
 * right-hand text, and gives one ClickListener to both the back view and the right-hand text. Back
 * calls cancelActivity. The right-hand text starts LoginActivity through the private
 * getIntent(Class) helper, which overloads the Activity's getIntent() instead of returning the
 * launch intent.
 */
package com.xr.ruidementality.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xr.ruidementality.R;
import com.xr.ruidementality.code.BaseActivity;

public class RegisteredActivity extends BaseActivity {


    private RelativeLayout back;
    private TextView persTitle;
    private TextView persRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initview();
    }

    private void initview() {
        back = (RelativeLayout) findViewById(R.id.pers_left);
        persTitle = (TextView) findViewById(R.id.pers_title);
        persRight = (TextView) findViewById(R.id.pers_right_tex);

        persTitle.setText("手机注册");
        persRight.setText("去登录");

        // A single listener instance serves both views and tells them apart by view id, so any new
        // clickable view needs its own case in the switch.
        ClickListener mListener = new ClickListener();

        back.setOnClickListener(mListener);
        persRight.setOnClickListener(mListener);

    }

    /**
     * Builds an explicit Intent for the given activity class and starts it. Nothing here finishes
     * this screen, so it stays below the started one.
     */
    private void getIntent(Class activity) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        startActivity(intent);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pers_left:
                    cancelActivity();
                    break;
                case R.id.pers_right_tex:
                    getIntent(LoginActivity.class);
                    break;
                default:
                    break;
            }
        }
    }


}
