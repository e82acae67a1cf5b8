// Stand-in for the com.sage wheel library's birthday picker: a PopupWindow with year, month and day
// NumberPickers, built in code. 确定 sends the handler a Message with what 8 and the date under
// "birthday" as "year-month-day" without leading zeros (e.g. "2000-1-1"). It holds its PopupWindow
// rather than extending it: the caller passes a generic findViewById(..) to showAtLocation, which
// PopupWindow's View and IBinder overloads would make ambiguous.
package com.sage.libwheelview.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;

public class SelectBirthdayPopupWindow {
    private static final int MSG_BIRTHDAY = 8;

    private final PopupWindow window;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    /** birthday: the shown date, "year-month-day"; empty or unreadable starts at 2000-1-1. */
    public SelectBirthdayPopupWindow(Activity context, String birthday, final Handler handler) {
        window = new PopupWindow(context);
        int[] start = {2000, 1, 1};
        String[] parts = birthday == null ? new String[0] : birthday.trim().split("-");
        if (parts.length == 3) {
            try {
                for (int i = 0; i < 3; i++) {
                    start[i] = Integer.parseInt(parts[i].trim());
                }
            } catch (NumberFormatException e) {
                start = new int[]{2000, 1, 1};
            }
        }
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        year = picker(context, 1900, Math.max(thisYear, start[0]), start[0]);
        month = picker(context, 1, 12, start[1]);
        day = picker(context, 1, 31, start[2]);
        NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        fitDays();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> window.dismiss());
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            Message msg = handler.obtainMessage(MSG_BIRTHDAY);
            Bundle data = new Bundle();
            data.putString("birthday", year.getValue() + "-" + month.getValue() + "-" + day.getValue());
            msg.setData(data);
            handler.sendMessage(msg);
            window.dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        wheels.addView(year);
        wheels.addView(month);
        wheels.addView(day);
        root.addView(wheels);

        window.setContentView(root);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    private static NumberPicker picker(Activity context, int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(Math.min(Math.max(value, min), max));
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    /** Limits the day to the length of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
