/*
 * Prefills an edit box with the stored user name and closes the screen when commit is tapped with
 * non-blank text. Views are bound in onCreate before the title and text are set.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.util.SharedPreferencesHelper;

public class ResetUserName extends Activity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ed_upname)
    EditText ed_upname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_upname);
        ButterKnife.bind(this);
        tv_title.setText(R.string.title_me_udname);
        String name=SharedPreferencesHelper.getInstance().getString("username");
        // An empty stored name leaves the field as the layout defines it.
        if (!"".equals(name)){
        ed_upname.setText(name);
        }
    }

    @OnClick(R.id.btn_commit)
    void adviceClick() {
        // Trimming makes input that holds only spaces count as empty, so in that case the screen
        // stays open.
        String upname=ed_upname.getText().toString().trim();
        if (!TextUtils.isEmpty(upname)){
            finish();
        }
    }

}
