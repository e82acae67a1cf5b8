/*
 * Switches between two child pages, the video list and PhotoArFragment, using a ViewPager and two
 * tab headers. init builds the pager's adapter first, then initActionbar highlights tab 0 and
 * shows page 0. A tab tap and a page swipe both go through settab, so the highlighted label
 * follows the visible page.
 */
package com.xr.ruidementality.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频速递和图文专区的切换
 */
public class VsionFragment extends BaseFragment{

	@Bind(R.id.id_contacts_tv)
	TextView mTabContactsTv;
	@Bind(R.id.id_chat_tv)
	TextView mTabChatTv;
	@Bind(R.id.id_page_vp)
	ViewPager mPageVp;

	private int screenWidth;
	private FragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private Videofragment mvideo;
	private PhotoArFragment mpar;

	@Override
	public int getLayout() {
		return R.layout.vsionfragment;
	}

	@Override
	public void initActionbar() {
		init();
		settab(0);
		mPageVp.setCurrentItem(0);

	}
	
	@OnClick({ R.id.id_tab_chat_ll,R.id.id_tab_friend_ll })
	public void baseClick(View v) {
		switch (v.getId()) {
		// 第一个TAB
		case R.id.id_tab_chat_ll:
			onclickEvent("click_headvideo");
			settab(0);
			// 跳转到第一页
			mPageVp.setCurrentItem(0);
			break;
		// 第二个TAB
		case R.id.id_tab_friend_ll:
			onclickEvent("click_headarticle");
			settab(1);
			mPageVp.setCurrentItem(1);
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// The order in the list sets the page index: 0 is the video list and 1 is PhotoArFragment,
		// matching the indices that baseClick and settab use.
		mvideo = new Videofragment();
		mpar = new PhotoArFragment();
		mFragmentList.add(mvideo);
		mFragmentList.add(mpar);

		mFragmentAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(),
				mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int index) {
				// Keeps the highlight in step when the page changes by a swipe rather than a tab
				// tap.
				settab(index);
				currentIndex = index;
			}
		});
	}

	private int currentIndex;

	public void settab(int position) {
		// Both labels turn black first, so exactly one is highlighted for position 0 or 1, and
		// none for any other position.
		resetTextView();
		switch (position) {
		case 0:
			mTabContactsTv
					.setTextColor(getResources().getColor(R.color.btn_01));
			break;
		case 1:
			mTabChatTv
					.setTextColor(getResources().getColor(R.color.btn_01));
			break;
		}
	}

	/**
	 * 重置颜色
	 */
	private void resetTextView() {
		// 设置两个字体的颜色为黑色
		mTabChatTv.setTextColor(Color.BLACK);
		mTabContactsTv.setTextColor(Color.BLACK);

	}

}
