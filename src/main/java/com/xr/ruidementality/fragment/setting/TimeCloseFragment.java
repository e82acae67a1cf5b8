/*
 * Sleep-timer screen: a radio group of durations whose choice is stored as an integer code in
 * preferences and forwarded to the host TopActivity. initActionbar finds the group, restores the
 * saved choice through setCheck, then attaches the change listener, so restoring the choice does
 * not restart the timer. Each duration option stores its code, calls topActivity.start with a
 * length and clears CloseCurrent. The close option sets CloseCurrent instead, and cancel stores 0
 * and calls start(0, false).
 */
package com.xr.ruidementality.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.xr.ruidementality.R;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.SPHelper;

public class    TimeCloseFragment extends BaseFragment {
    public RadioGroup rg;
    /**
     * Assigned in initActionbar by casting the host activity; the change listener dereferences it,
     * so it must be set before any check change fires.
     */
    public TopActivity topActivity;
   @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.ll_left)
    LinearLayout ll_left;

    @Override
    public int getLayout() {
        return R.layout.fragment_time_close;
    }

    @Override
    public void initActionbar() {
        // rg comes from this fragment's own view, so getView must already return the inflated
        // layout here.
        rg = (RadioGroup) getView().findViewById(R.id.rg);

        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText("定时关闭");
        // A missing preference reads as 0, which checks the cancel option.
        setCheck(SPHelper.getPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,0));
        topActivity = (TopActivity) getActivity();
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area pops the fragment back stack, returning to whatever screen added
                // this one.
                getFragmentManager().popBackStack();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored codes are the minutes divided by ten (iv_60 stores 6, iv_120 stores 12),
                // and the start length is the minutes times 60; for example, 90 minutes stores
                // code 9 and calls start(5400, true).
                switch (checkedId) {
                    case R.id.iv_10:
                        SPHelper.putPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,1);
                        topActivity.start(10 * 60, true);
                        if (topActivity.CloseCurrent) {
                            topActivity.CloseCurrent = false;
                        }
                        break;
                    case R.id.iv_20:
                        SPHelper.putPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,2);
                        topActivity.start(1200, true);
                        if (topActivity.CloseCurrent) {
                            topActivity.CloseCurrent = false;
                        }
                        break;
                    case R.id.iv_30:
                        SPHelper.putPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,3);
                        topActivity.start(1800, true);
                        if (topActivity.CloseCurrent) {
                            topActivity.CloseCurrent = false;
                        }
                        break;
                    case R.id.iv_60:
                        SPHelper.putPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,6);
                        topActivity.start(3600, true);
                        if (topActivity.CloseCurrent) {
                            topActivity.CloseCurrent = false;
                        }
                        break;
                    case R.id.iv_90:
                        SPHelper.putPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,9);
                        topActivity.start(5400, true);
                        if (topActivity.CloseCurrent) {
                            topActivity.CloseCurrent = false;
                        }
                        break;
                    case R.id.iv_120:
                        SPHelper.putPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,12);
                        topActivity.start(7200, true);
                        if (topActivity.CloseCurrent) {
                            topActivity.CloseCurrent = false;
                        }
                        break;
                    // Stores 88 and sets CloseCurrent without calling start.
                    case R.id.iv_close:
                        SPHelper.putPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,88);
                        if (!topActivity.CloseCurrent) {
                            topActivity.CloseCurrent = true;
                        }
                        break;
                    case R.id.iv_cancel:
                        SPHelper.putPerpetualInt(MyApplication.getContext(),SPHelper.Time_Type,0);
                        topActivity.start(0, false);
                        if (topActivity.CloseCurrent) {
                            topActivity.CloseCurrent = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        });


    }
/**
 * Inverse of the listener's mapping, from stored code back to a radio button. A code with no case
 * checks nothing, so the group keeps the state the layout gave it.
 */
public void setCheck(int type){
    switch (type){
        case 0:
            rg.check(R.id.iv_cancel);
            break;
        case 1:
            rg.check(R.id.iv_10);
            break;
        case 2:
            rg.check(R.id.iv_20);
            break;
        case 3:
            rg.check(R.id.iv_30);
            break;
        case 6:
            rg.check(R.id.iv_60);
            break;
        case 9:
            rg.check(R.id.iv_90);
            break;
        case 12:
            rg.check(R.id.iv_120);
            break;
        case 88:
            rg.check(R.id.iv_close);
            break;

    }
}
}
