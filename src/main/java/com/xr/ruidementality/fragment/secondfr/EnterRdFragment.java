/*
 * Shows the "入驻瑞得" page. Its layout supplies the views, which are bound into the package-visible
 * fields below, and initActionbar then sets up the title bar, back button and text styling.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.xr.ruidementality.R;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.view.PullToRefreshLayout1;

/**
 * 入驻瑞得
 */
public class EnterRdFragment extends BaseFragment {
    /**
     * The fields stay package-private because the binder in the same package assigns them
     * directly.
     */
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView  tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.txt)
    TextView txt;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout1 ll;


    @Override
    public int getLayout() {
        return R.layout.fragment_enter_rd;
    }

    @Override
    public void initActionbar() {
        // Every call here dereferences a bound field, so this must run only after the views are
        // bound.
        ll.setOnRefreshListener(new MyListener());
        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        // The back button hands off to the base class's back().
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tv_title.setText("入驻瑞得");
        txt.setTypeface(Typeface.MONOSPACE);
        // This is a plain float, which TextView takes as scaled pixels (sp).
        txt.setTextSize(35);
    }

    /**
     * Both callbacks have empty bodies, so pulling or loading more on the layout starts no work
     * here.
     */
    class MyListener implements PullToRefreshLayout1.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {

        }

        @Override
        public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {

        }
    }
}
