/*
 * Shows the result of a top-up: it fills two text lines from the "totalprices" and "money"
 * arguments, sets the title, and returns through back() when either the back button or the confirm
 * view is tapped.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.xr.ruidementality.R;

public class TpSucceedFragment extends BaseFragment{
    @Bind(R.id.tv_su_pr)
    public TextView tv_su_pr;
    @Bind(R.id.tv_su_mon)
    public TextView tv_su_mon;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.topup_succeed)
    TextView topup_succeed;

    @Override
    public int getLayout() {
        return R.layout.fragment_succeed;
    }

    @Override
    public void initActionbar() {
        // Without arguments, the two result lines keep their layout text.
        if(getArguments() !=null) {
            tv_su_pr.setText(getString(R.string.su_pr,getArguments().getString("totalprices")));
            tv_su_mon.setText(getString(R.string.su_mon,getArguments().getString("money")));
        }

        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.su_title);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        topup_succeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back button, the confirm tap first reports the recharge_ok event
                // through onclickEvent.
                onclickEvent("recharge_ok");
                back();
            }
        });

    }
}
