package com.xr.ruidementality.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xr.ruidementality.R;
import com.xr.ruidementality.inner.Pullable;

/**
 * Pull down to refresh, pull up to load more. It holds exactly three children, in this order: the
 * header (layout/refresh_head), the content and the footer (layout/load_more). The content is
 * pulled when it says so as an inner.Pullable, or, for any other view, when it cannot scroll
 * further that way. A pull past the header (footer) height calls the listener, and the layout
 * waits at that height until refreshFinish (loadmoreFinish) tells the result.
 */
public class PullToRefreshLayout extends FrameLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    private int state = INIT;
    private OnRefreshListener mListener;
    private View headView, pullableView, loadmoreView;
    private TextView refreshStateText, loadStateText;
    /** How far the content is pulled down (>= 0) and up (<= 0). */
    private float pullDownY, pullUpY;
    private float lastY;
    private boolean pulling;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void refreshFinish(int refreshResult) {
        refreshStateText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    public void loadmoreFinish(int refreshResult) {
        loadStateText.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    /** Shows the result for a moment, then springs back. */
    private void finish() {
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                springBack();
            }
        }, 500);
    }

    /**
     * Hands a finished pull to the listener: refresh is true for a pull down, false for a pull up.
     */
    protected void onPulled(boolean refresh) {
        if (mListener == null) {
            springBack();
        } else if (refresh) {
            mListener.onRefresh(this);
        } else {
            mListener.onLoadMore(this);
        }
    }

    protected void springBack() {
        state = INIT;
        moveTo(0, 0);
    }

    private void moveTo(final float down, final float up) {
        if (animator != null) {
            animator.cancel();
        }
        final float fromDown = pullDownY, fromUp = pullUpY;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                pullDownY = fromDown + (down - fromDown) * f;
                pullUpY = fromUp + (up - fromUp) * f;
                place();
            }
        });
        animator.start();
    }

    private boolean canPull(boolean down) {
        if (pullableView instanceof Pullable) {
            return down ? ((Pullable) pullableView).canPullDown() : ((Pullable) pullableView).canPullUp();
        }
        return !pullableView.canScrollVertically(down ? -1 : 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's way: the pull resists.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                boolean pull = false;
                if (state == REFRESHING || state == LOADING || state == DONE) {
                    // Busy: the content scrolls as usual.
                } else if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPull(true))) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    state = pullDownY >= headView.getHeight() ? RELEASE_TO_REFRESH : INIT;
                    refreshStateText.setText(state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                    pull = true;
                } else if (pullUpY < 0 || (dy < 0 && canPull(false))) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    state = -pullUpY >= loadmoreView.getHeight() ? RELEASE_TO_LOAD : INIT;
                    loadStateText.setText(state == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
                    pull = true;
                }
                if (pull && animator != null) {
                    // The finger takes over from a spring back.
                    animator.cancel();
                }
                if (pull && !pulling) {
                    // The content stops tracking this gesture: no scroll, no click.
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    place();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    break;
                }
                pulling = false;
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    refreshStateText.setText("正在刷新...");
                    moveTo(headView.getHeight(), 0);
                    onPulled(true);
                } else if (state == RELEASE_TO_LOAD) {
                    state = LOADING;
                    loadStateText.setText("正在加载...");
                    moveTo(0, -loadmoreView.getHeight());
                    onPulled(false);
                } else {
                    springBack();
                }
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (headView == null) {
            headView = getChildAt(0);
            pullableView = getChildAt(1);
            loadmoreView = getChildAt(2);
            refreshStateText = (TextView) headView.findViewById(R.id.refresh_state_tv);
            loadStateText = (TextView) loadmoreView.findViewById(R.id.load_state_tv);
        }
        place();
    }

    /** Lays the three children out in a column, shifted by the pull. */
    private void place() {
        int y = (int) (pullDownY + pullUpY);
        int h = pullableView.getMeasuredHeight();
        headView.layout(0, y - headView.getMeasuredHeight(), headView.getMeasuredWidth(), y);
        pullableView.layout(0, y, pullableView.getMeasuredWidth(), y + h);
        loadmoreView.layout(0, y + h, loadmoreView.getMeasuredWidth(), y + h + loadmoreView.getMeasuredHeight());
    }

    /**
     * 刷新、加载更多回调
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
