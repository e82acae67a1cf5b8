/*
 * Shows a full-screen, dimmed status dialog that reports a download state and closes itself one
 * second later. create stores the caller's context and a type code in static fields. onCreateView
 * reads that type to pick the message and start the timer. onActivityCreated sizes the window and
 * blocks both the back key and outside touches. The timer dismisses the dialog, and onDestroy
 * cancels the timer and releases the bound views.
 */
package com.xr.ruidementality.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.app.MyApplication;

/**
 * @describe 下载状态提示框，一秒后自动关闭
 */
public class FragmentHit extends DialogFragment {

    private CountDownTimer countDownTimer;
    public static Context mContext;
    /**
     * Static, so every instance shares it: show the instance from create before calling create
     * again, because onCreateView reads whatever type was stored last.
     */
    public static int type = 0;

    public static FragmentHit create(Context context, int hitType) {

        FragmentHit f = new FragmentHit();
        mContext = context;
        type = hitType;
        return f;
    }

    public FragmentHit() {
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.DiaScaleAnimationTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only types 8, 9 and 11 set a message and start the one-second timer; any other type
        // leaves both texts as inflated and starts no timer.
        View view = View.inflate(MyApplication.getContext(), R.layout.fragment_dia_hit, null);
        ButterKnife.bind(this, view);
        if (type == 8){
            timer();
            tv_one.setText("已在下载队列中");
            tv_two.setText(" ");

        }
        if (type == 9){
            timer();
            tv_one.setText("已下载完成");
            tv_two.setText(" ");
        }
        if (type == 11){
            timer();
            tv_one.setText("已添加到下载队列中");
            tv_two.setText(" ");
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;// 高度
        wl.dimAmount = 0.5f;// Dialog以外区域的变暗程度
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key, on both press and release, swallows it, so back
                // never closes this dialog.
                if  (keyCode == KeyEvent.KEYCODE_BACK ){
                    return true ;  } else {  return false ;  }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from dismissing a fragment that is already destroyed;
        // unbind then sets tv_one and tv_two to null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ButterKnife.unbind(this);
    }

    @Bind(R.id.tv_one)
    TextView tv_one;
    @Bind(R.id.tv_two)
    TextView tv_two;


    private void timer(){
        // Total time and interval are both 1000 ms, so onTick has nothing to do and onFinish fires
        // once after one second; the state-loss variant still dismisses if the host has already
        // saved its state.
        countDownTimer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();
    }
}
