package com.xr.ruidementality.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xr.ruidementality.R;

/**
 * The loading dialog: the loading GIF and a message, until the caller dismisses it.
 */
public class GifLoadingDiaLog extends DialogFragment {

    public GifLoadingDiaLog() {
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.DiaScaleAnimationTheme);
    }

    public static GifLoadingDiaLog create(String msg) {
        return FragmentPrompt.withMessage(new GifLoadingDiaLog(), msg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_gif_loading, container, false);
        ((GifView) view.findViewById(R.id.gif_loading)).setMovieResource(R.raw.loading);
        ((TextView) view.findViewById(R.id.tv_loading_msg)).setText(getArguments().getString("msg"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentPrompt.fullWindow(getDialog());
    }

    /**
     * Callers dismiss when their request ends, which may be after their screen has gone or the
     * dialog was closed with the back key.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
