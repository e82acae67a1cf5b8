/*
 * Shows a list dialog of either photo sources or gender choices and passes the index of the tapped
 * row to a listener.
 */
package com.xr.ruidementality.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.xr.ruidementality.R;

/**
 * @describe 选择框：type 0 头像来源（拍照/相册），type 1 性别
 */
public class FragmentDiaChoose extends DialogFragment {

    /**
     * The listener is not saved in the arguments, so after the fragment is recreated it is null
     * and taps are ignored until it is set again.
     */
    private ChooseClickListener mChooseListener;

    public static FragmentDiaChoose create(int type) {
        FragmentDiaChoose f = new FragmentDiaChoose();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    public void setmChooseListener(ChooseClickListener mChooseListener) {
        this.mChooseListener = mChooseListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any type other than 1 shows the photo choices, where index 0 is 拍照 and 1 is 从相册选择.
        String[] items = getArguments().getInt("type") == 1
                ? getResources().getStringArray(R.array.sex_choose)
                : new String[]{"拍照", "从相册选择"};
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An item tap dismisses an AlertDialog list on its own; the null listener
                        // on 取消 also just dismisses.
                        if (mChooseListener != null) {
                            mChooseListener.click(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public interface ChooseClickListener {
        void click(int index);
    }
}
