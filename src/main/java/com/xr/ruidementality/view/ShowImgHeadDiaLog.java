/*
 * Offers three choices for a new avatar in a title-less dialog and passes each tap to the listener
 * set by setChange. The dialog stays up until that listener's owner dismisses it. The listener
 * lives only in a field, so an instance the system rebuilds has none, and then any tap simply
 * closes the dialog.
 */
package com.xr.ruidementality.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xr.ruidementality.R;

/**
 * Chooses where a new avatar comes from: 拍照, 从相册选择 or 取消; the caller dismisses it.
 */
public class ShowImgHeadDiaLog extends DialogFragment implements View.OnClickListener {

    private MyClickListener mListener;

    public ShowImgHeadDiaLog() {
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.DiaScaleAnimationTheme);
    }

    /**
     * onClick reads the field at each tap, so the listener set by the most recent call before a
     * tap is the one that receives it.
     */
    public void setChange(MyClickListener li) {
        mListener = li;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_img_head, container, false);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_open_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_head_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentPrompt.fullWindow(getDialog());
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            dismiss();
        } else if (v.getId() == R.id.tv_take_photo) {
            mListener.takephoto();
        } else if (v.getId() == R.id.tv_open_photo) {
            mListener.openphoto();
        } else {
            mListener.cancels();
        }
    }

    /**
     * 取消、拍照、相册回调
     */
    public interface MyClickListener {
        void cancels();

        void takephoto();

        void openphoto();
    }
}
