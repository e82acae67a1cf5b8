/*
 * Picks its message and button text in onCreate from the type given to the constructor. Then the
 * buttons either just close the dialog or go through send, which dismisses first and then
 * broadcasts the instruction inside the app.
 */
package com.xr.ruidementality.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.xr.ruidementality.R;
import com.xr.ruidementality.code.ReplaceFr;

/**
 * @describe 旧版播放页的确认框，确认（或取消）后以应用内广播 "cn.ruidementality" 发出 "instruct" 指令：
 * type 1 游客只能收听前5条 → "toLogin"（并打开登录页）；type 2 继续收听上次的书 → "start" / "nostart"；
 * type 3 正在播放或下载时返回 → "finish"；type 4 正在播放或下载时进入"我的" → "touser"
 */
public class FragmentDiaFinish extends Dialog {

    /**
     * Fixed at construction; onCreate and both click handlers read it.
     */
    private int type;

    public FragmentDiaFinish(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_finish);
        TextView tv_dia_msg = (TextView) findViewById(R.id.tv_dia_msg);
        Button btn_dia_ok = (Button) findViewById(R.id.btn_dia_ok);
        Button btn_dia_cancel = (Button) findViewById(R.id.btn_dia_cancel);
        // Types 3 and 4 keep the button text from the layout; a type outside 1 to 4 also keeps the
        // layout's message.
        switch (type) {
            case 1:
                tv_dia_msg.setText("游客只能收听前5条，登录后可收听全部");
                btn_dia_ok.setText("去登录");
                break;
            case 2:
                tv_dia_msg.setText("是否继续收听上次的书籍？");
                btn_dia_ok.setText("继续收听");
                break;
            case 3:
                tv_dia_msg.setText("正在播放或下载，确定退出吗？");
                break;
            case 4:
                tv_dia_msg.setText("正在播放或下载，确定离开吗？");
                break;
        }
        btn_dia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // For type 1 the screen started is ReplaceFr, and it starts before the
                    // broadcast is sent.
                    getContext().startActivity(new Intent(getContext(), ReplaceFr.class));
                }
                // Any type besides 1, 2 and 3 falls through to "touser".
                send(type == 1 ? "toLogin" : type == 2 ? "start" : type == 3 ? "finish" : "touser");
            }
        });
        btn_dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 2 broadcasts on cancel; every other type closes without sending
                // anything.
                if (type == 2) {
                    send("nostart");
                } else {
                    dismiss();
                }
            }
        });
    }

    private void send(String instruct) {
        dismiss();
        Intent intent = new Intent();
        intent.setAction("cn.ruidementality");
        intent.putExtra("instruct", instruct);
        // LocalBroadcastManager delivers only inside this app's process, and only to receivers
        // registered for the action cn.ruidementality.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
