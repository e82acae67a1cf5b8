package com.xr.ruidementality.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PullToRefreshLayout of pages whose content is a plain view (a ScrollView, say), with its
 * own listener type. Its listeners tell no result, so each pull springs back by itself once the
 * listener has been called.
 */
public class PullToRefreshLayout1 extends PullToRefreshLayout {

    private OnRefreshListener mListener;

    public PullToRefreshLayout1(Context context) {
        super(context);
    }

    public PullToRefreshLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPulled(boolean refresh) {
        if (mListener != null) {
            if (refresh) {
                mListener.onRefresh(this);
            } else {
                mListener.onLoadMore(this);
            }
        }
        springBack();
    }

    /**
     * 刷新、加载更多回调
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout1 pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout);
    }
}
