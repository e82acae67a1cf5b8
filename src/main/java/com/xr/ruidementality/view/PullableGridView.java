package com.xr.ruidementality.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.xr.ruidementality.inner.Pullable;

/**
 * A GridView for PullToRefreshLayout: pulls down at its top and up at its bottom (or when empty).
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return PullableListView.atTop(this);
    }

    @Override
    public boolean canPullUp() {
        return PullableListView.atBottom(this);
    }
}
