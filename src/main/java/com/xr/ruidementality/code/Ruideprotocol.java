/*
 * Shows the user agreement layout with its title set in code. When the back image is tapped, it
 * reports RESULT_OK to its caller and then closes. Views are bound in onCreate and released in
 * onDestroy.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.ruidementality.R;

public class Ruideprotocol extends Activity {
    @Bind(R.id.btn_left)
    ImageView btn_left;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ruideprotocol);
        ButterKnife.bind(this);
        tv_title.setText("用户协议");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_left)
    void ruideprotocol(View view){
        switch (view.getId()){
            case R.id.btn_left:
                // setResult comes before finish so the result goes out with the finishing screen.
                // A system back press skips this handler and leaves the default cancelled result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
