package com.xr.ruidementality.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xr.ruidementality.inner.Pullable;

/**
 * A ListView for PullToRefreshLayout: pulls down at its top and up at its bottom (or when empty).
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return atTop(this);
    }

    @Override
    public boolean canPullUp() {
        return atBottom(this);
    }

    /** The rule of PullableListView and PullableGridView: empty, or the first item shown whole. */
    static boolean atTop(AbsListView v) {
        return v.getChildCount() == 0 || (v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop());
    }

    /** Empty, or the last item shown whole. */
    static boolean atBottom(AbsListView v) {
        return v.getChildCount() == 0 || (v.getLastVisiblePosition() == v.getCount() - 1
                && v.getChildAt(v.getChildCount() - 1).getBottom() <= v.getHeight() - v.getPaddingBottom());
    }
}
