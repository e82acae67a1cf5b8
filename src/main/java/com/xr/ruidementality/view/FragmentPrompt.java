package com.xr.ruidementality.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xr.ruidementality.R;

/**
 * A confirm dialog: a message with 取消 and 确定, which call the listener's cancels and affirms;
 * the caller dismisses it. create(1) asks before clearing the cache, create(2) before clearing
 * the downloads. Unsubscribehit, DwDeleteHit, Deletehosthit, TrafficToRemindHint and PayHit are
 * this dialog with their own message.
 */
public class FragmentPrompt extends DialogFragment implements View.OnClickListener {

    private MyClickListener mListener;

    public FragmentPrompt() {
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.DiaScaleAnimationTheme);
    }

    public static FragmentPrompt create(int what) {
        return withMessage(new FragmentPrompt(), what == 1 ? "确定要清除缓存吗？" : "确定要清除全部下载内容吗？");
    }

    static <T extends DialogFragment> T withMessage(T f, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        f.setArguments(bundle);
        return f;
    }

    public void setDeletaDowload(MyClickListener li) {
        mListener = li;
    }

    protected String message() {
        return getArguments().getString("msg");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_prompt, container, false);
        ((TextView) view.findViewById(R.id.tv_prompt_msg)).setText(message());
        view.findViewById(R.id.tv_prompt_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_prompt_affirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fullWindow(getDialog());
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            dismiss();
        } else if (v.getId() == R.id.tv_prompt_affirm) {
            mListener.affirms();
        } else {
            mListener.cancels();
        }
    }

    /**
     * The window of this package's dialogs: full screen, transparent, the screen dimmed behind.
     */
    static void fullWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;// 高度
        wl.dimAmount = 0.5f;// Dialog以外区域的变暗程度
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 取消、确定回调
     */
    public interface MyClickListener {
        void cancels();

        void affirms();
    }
}
