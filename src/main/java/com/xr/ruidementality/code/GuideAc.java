/*
 * Shows a guide image, then opens BooklistActivity after three seconds or at a tap, whichever
 * comes first, and finishes itself either way. onCreate starts the timer. onDestroy cancels it, so
 * a tap that finishes the screen also stops the timed switch.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.ruidementality.R;

/*
*引导页
* */
public class GuideAc extends Activity {
    @Bind(R.id.iv_guide)
    ImageView iv_guide;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideac);
        ButterKnife.bind(this);
        timer();

    }

    private void timer(){
        // Duration and tick interval are both 3000 ms, so onTick has nothing to do and only
        // onFinish matters.
        countDownTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                startActivity(new Intent(GuideAc.this, BooklistActivity.class));
                finish();
            }
        };
        countDownTimer.start();
    }
    @OnClick({R.id.iv_guide})
    void guideOnclike(View v) {
        // Only one id is registered for this method, so the switch has a single case.
        switch (v.getId()) {
            case R.id.iv_guide:
                startActivity(new Intent(this, BooklistActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // stop the pending timer so it doesn't open the next screen a second time
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
