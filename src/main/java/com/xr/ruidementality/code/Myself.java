/*
 * Profile screen. On each start it reads the stored flow hint setting, avatar URL and user name
 * from SharedPreferencesHelper and shows them, using a default picture and a prompt when they are
 * empty. Clicks branch on the view id: back finishes; the header and user rows open ReplaceFr for
 * a visitor or UserActivity for a user with a stored phone; the recent row opens NewesList; the
 * switch flips the flow hint between "open" and "close". When UserActivity returns RESULT_OK for
 * request 1, this screen passes RESULT_OK on and finishes.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xr.ruidementality.R;
import com.xr.ruidementality.util.Contact;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.util.UtilSnackbar;

public class Myself extends Activity {
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.iv_header)
    ImageView iv_header;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_right)
    ImageView btn_right;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.on_ff)
    ImageView onff;
    private ImageLoader imageLoader;
    /**
     * Tracks the stored FLOW_HIT value. It stays true when nothing is stored, so the first tap on
     * the switch writes "close".
     */
    private boolean isOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The ImageLoader gets a default configuration here, before onStart calls displayImage;
        // onCreate always runs before onStart.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        // The helper receives its context here, before onStart and the click handler read from it.
        SharedPreferencesHelper.getInstance().Builder(this);
        tv_title.setVisibility(View.INVISIBLE);
        btn_right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reading in onStart rather than onCreate means changes made in screens opened from here,
        // such as a login, show when the user returns.
        String hit = SharedPreferencesHelper.getInstance().getString(Contact.FLOW_HIT);
        if (!TextUtils.isEmpty(hit)) {
            // Any non-empty value other than "open" shows the closed image; an empty value leaves
            // the image and isOpen unchanged.
            if (hit.equals("open")) {
                onff.setImageResource(R.mipmap.btn_open);
                isOpen = true;
            } else {
                onff.setImageResource(R.mipmap.btn_close);
                isOpen = false;
            }
        }
        String avatar = SharedPreferencesHelper.getInstance().getString("avatar");
        if (!TextUtils.isEmpty(avatar)) {
            //下载头像图片下来
            imageLoader.displayImage(avatar, iv_header);
        } else {
            iv_header.setImageResource(R.mipmap.amera);
        }

        String name = SharedPreferencesHelper.getInstance().getString("username");
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        } else {
            // When no user name is stored, the prompt text appears in place of a name.
            tv_name.setText("点击头像登录");
        }
    }

    @OnClick({R.id.btn_left, R.id.layout_header, R.id.rl_lately, R.id.layout_user, R.id.on_ff})
    public void myselfOnclick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.layout_header:
                String avatar = SharedPreferencesHelper.getInstance().getString("avatar");
                // The header opens ReplaceFr only when both avatar and phone are empty. With an
                // avatar stored, or with a phone but no avatar, the tap does nothing.
                if (TextUtils.isEmpty(avatar)) {
                    String phone = SharedPreferencesHelper.getInstance().getString("userphone");
                    if (!TextUtils.isEmpty(phone)) {
                        break;
                    } else {
                        startActivity(new Intent(this, ReplaceFr.class));
                        Util.activities.add(this);
                    }
                }
                break;
            case R.id.rl_lately:
                Intent lately = new Intent(this, NewesList.class);
                startActivity(lately);
                break;
            case R.id.layout_user:
                // A stored phone number decides whether the user row opens UserActivity or
                // ReplaceFr.
                String phone = SharedPreferencesHelper.getInstance().getString("userphone");
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(this, UserActivity.class);
                    // Request code 1 is the one onActivityResult checks.
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(new Intent(this, ReplaceFr.class));
                    Util.activities.add(this);
                }
                break;
            case R.id.on_ff:
                // Each tap changes the image, isOpen and the stored value together, so the next
                // onStart reads back the same state.
                if (isOpen) {
                    onff.setImageResource(R.mipmap.btn_close);
                    UtilSnackbar.showSimpleG(btn_left, getString(R.string.flow_hit) + "关闭!");
                    SharedPreferencesHelper.getInstance().putString(Contact.FLOW_HIT, "close");
                    isOpen = false;
                } else {
                    onff.setImageResource(R.mipmap.btn_open);
                    UtilSnackbar.showSimpleG(btn_left, getString(R.string.flow_hit) + "开启!");
                    SharedPreferencesHelper.getInstance().putString(Contact.FLOW_HIT, "open");
                    isOpen = true;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 closes this screen; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
