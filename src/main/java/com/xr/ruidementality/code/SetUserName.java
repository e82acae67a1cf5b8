/*
 * An edit-name screen: the current name arrives in the "name" intent extra and is shown for
 * editing. A commit saves the trimmed text to preferences under "username". Back closes the screen
 * and reports OK only when a stored name exists, so the caller can tell whether a name has been
 * set. Views are bound in onCreate and released in onDestroy.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.UtilSnackbar;

public class SetUserName extends Activity {

    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.btn_commit)
    Button btn_commit;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private String oldname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setusername);
        ButterKnife.bind(this);
        // A missing extra yields null, which leaves the field empty.
        oldname=getIntent().getStringExtra("name");
        et_name.setText(oldname);
        tv_title.setText("修改昵称");
    }
    @OnClick({R.id.btn_left, R.id.btn_commit})
    public void setusername(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Back checks the stored preference, not the field. For example, typing a name
                // without committing, when nothing is stored, returns no OK result.
                String names=SharedPreferencesHelper.getInstance().getString("username");
                if (!TextUtils.isEmpty(names)){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.btn_commit:
                String name = et_name.getText().toString().trim();
                // Blank or spaces-only input shows an error and stores nothing. Both branches
                // leave the screen open, so the user leaves through back.
                if (TextUtils.isEmpty(name)) {

                    UtilSnackbar.showSimple(btn_commit, "名称不能为空");
                } else {
                    UtilSnackbar.showSimpleG(btn_commit, "更改成功");
                    SharedPreferencesHelper.getInstance().putString("username",name);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
