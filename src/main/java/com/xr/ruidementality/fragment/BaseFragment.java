/*
 * Base for screens built as fragments. onCreateView inflates the subclass's getLayout(), binds its
 * annotated views with ButterKnife, and records the screen width and the current user id. After
 * the host activity is created, initActionbar() gives the subclass a hook, and by then the bound
 * views exist.
 */
package com.xr.ruidementality.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.xr.ruidementality.util.Util;

/**
 * 页面碎片基类：加载 getLayout() 并绑定视图；视图加入页面后调用 initActionbar()。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 屏幕宽度（像素）
     */
    protected int screenWidth;
    /**
     * 用户 id，未登录为 device_uuid
     */
    protected String alias;

    public abstract int getLayout();

    public void initActionbar() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        alias = Util.getUserId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActionbar();
    }

    /**
     * Pops the top entry of the fragment back stack, so it only goes back somewhere if a fragment
     * was added with addToBackStack.
     */
    public void back() {
        getFragmentManager().popBackStack();
    }

    /**
     * 友盟事件统计
     */
    public void onclickEvent(String eventId) {
        MobclickAgent.onEvent(getActivity(), eventId);
    }
}
