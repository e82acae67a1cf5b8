/*
 * Launch screen that shows its layout for two seconds and then routes the user. On the first run
 * it stores the first-run flag as false, sets the flow hint to "open" and opens GuideAc; on later
 * runs it opens BooklistActivity directly. Both paths set ISFRISTINBOOKLIST to "2" and finish this
 * activity so it leaves the back stack.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.xr.ruidementality.R;
import com.xr.ruidementality.util.Contact;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.SharedPreferencesHelper;

public class LuanchAc extends Activity {
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luachac);
        timer();
    }

    private void timer() {
        // The tick interval equals the 2000 ms total, so onTick does nothing and only onFinish
        // matters.
        countDownTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                skip();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from opening a new screen after this activity is destroyed,
        // for example when the user backs out within the two seconds.
        countDownTimer.cancel();
    }

    private void skip() {
        SharedPreferencesHelper.getInstance().Builder(this);
        // The default of true means a fresh install with no stored flag takes the first-run path.
        boolean is_first_login = SPHelper.getDefaultBoolean(this, "is_first_login", true);
        if (is_first_login) {
            SharedPreferencesHelper.getInstance().putString(Contact.FLOW_HIT, "open");
            SharedPreferencesHelper.getInstance().putString(Contact.ISFRISTINBOOKLIST, "2");
            SPHelper.putDefaultBoolean(this, "is_first_login", false);
            startActivity(new Intent(this, GuideAc.class));
        } else {
            SharedPreferencesHelper.getInstance().putString(Contact.ISFRISTINBOOKLIST, "2");
            startActivity(new Intent(this, BooklistActivity.class));
        }
        finish();
    }
}
