/*
 * Shows a message in a title-less dialog and dismisses it 1.5 s after its view is built. create
 * passes the text through FragmentPrompt.withMessage, and onCreateView reads it back from the
 * "msg" argument, so onCreateView depends on an instance made by create.
 */
package com.xr.ruidementality.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xr.ruidementality.R;

/**
 * A short message that closes itself after a second and a half.
 */
public class ShowHintDiaLog extends DialogFragment {

    public ShowHintDiaLog() {
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.DiaScaleAnimationTheme);
    }

    public static ShowHintDiaLog create(String msg) {
        return FragmentPrompt.withMessage(new ShowHintDiaLog(), msg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_hint, container, false);
        ((TextView) view.findViewById(R.id.tv_hint_msg)).setText(getArguments().getString("msg"));
        // The Handler posts to the thread that builds the view, so the dismiss runs there. The 1.5
        // s count from when the view is created, not from when the dialog becomes visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have gone meanwhile.
                if (getFragmentManager() != null) {
                    // The state-loss variant lets the dismiss go through even when the activity's
                    // state has already been saved by the time the delay ends.
                    dismissAllowingStateLoss();
                }
            }
        }, 1500);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentPrompt.fullWindow(getDialog());
    }
}
