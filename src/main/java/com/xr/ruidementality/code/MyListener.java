/*
 * Pull-to-refresh listener that loads nothing. Both refresh and load-more post a message to a
 * Handler that reports SUCCEED to the layout 2000 ms later, which closes its indicator.
 */
package com.xr.ruidementality.code;

import android.os.Handler;
import android.os.Message;

import com.xr.ruidementality.view.PullToRefreshLayout;

public class MyListener implements PullToRefreshLayout.OnRefreshListener{
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        //刷新监听
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        //加载监听
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }
}
