/*
 * Shows how much storage the app uses and lets the user clear either the internal cache or
 * downloaded files. onStart fills the three size labels from DataCleanManager. onClick maps the
 * two clear buttons to a confirmation prompt. The confirm handler deletes the data, refreshes the
 * affected label and the total, and asks the SettingFragment found by tag to refresh its own
 * display.
 */
package com.xr.ruidementality.fragment.setting;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.db.DBService;
import com.xr.ruidementality.db.DataCleanManager;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.DeleteFileUtil;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.FragmentPrompt;
import com.xr.ruidementality.view.ShowHintDiaLog;

public class ClearCacheFragment extends BaseFragment {
	@Bind(R.id.btn_left)
	ImageView btn_left;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.iv_right)
	ImageView iv_right;
	@Bind(R.id.sum_size)
	TextView sumSize;
	@Bind(R.id.download_size)
	TextView downloadSize;
	@Bind(R.id.cache_size)
	TextView cacheSize;
	private SQLiteDatabase db;
	private DBService dbService = new DBService();

	@Override
	public int getLayout() {
		return R.layout.fragment_clear;
	}

	@Override
	public void initActionbar() {
		tv_title.setText("清理占用空间");
		iv_right.setVisibility(View.GONE);
		btn_left.setVisibility(View.VISIBLE);
	}

	/**
	 * The codes passed to showClear are 1 for the cache and 2 for downloads; affirms branches on
	 * the same values.
	 */
	@OnClick({ R.id.btn_left, R.id.download, R.id.cache })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			back();
			break;
		case R.id.download:
			showClear(2);
			break;
		case R.id.cache:
			showClear(1);
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			sumSize.setText(DataCleanManager.getSumSize(MyApplication
					.getContext()));
			cacheSize.setText(DataCleanManager.getCacheSize(MyApplication
					.getContext()));
			downloadSize.setText(DataCleanManager.getDownloadSize());
			// The settings screen is found by the tag "SettingFragment" and may not be present,
			// hence the null check.
			SettingFragment settingFragment = (SettingFragment) getFragmentManager()
					.findFragmentByTag("SettingFragment");
			if (settingFragment != null) {
				settingFragment.setcace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The code is also passed to FragmentPrompt.create, and it is kept in a final local so the
	 * anonymous listener can read it.
	 */
	private void showClear(int what) {
		final int tag = what;
		final FragmentPrompt fragmentPrompt = FragmentPrompt.create(tag);
		fragmentPrompt.setDeletaDowload(new FragmentPrompt.MyClickListener() {
			@Override
			public void cancels() {
				fragmentPrompt.dismiss();
			}

			@Override
			public void affirms() {
				try {
					if (tag == 1) {
						DataCleanManager.cleanInternalCache(getActivity());
						cacheSize.setText(DataCleanManager
								.getCacheSize(MyApplication.getContext()));
						ShowHintDiaLog.create("清除成功").show(
								getActivity().getSupportFragmentManager(),
								"ShowHintDiaLog");
						fragmentPrompt.dismiss();
						SettingFragment settingFragment = (SettingFragment) getFragmentManager()
								.findFragmentByTag("SettingFragment");
						if (settingFragment != null) {
							settingFragment.setcace();
						}
					} else if (tag == 2) {
						// Here the prompt is dismissed before deleting, whereas the cache branch
						// dismisses it after showing its hint.
						fragmentPrompt.dismiss();
						// The size label, settings screen and download list are updated only when
						// DeleteFileUtil.delete reports success; otherwise only a failure hint is
						// shown.
						if (DeleteFileUtil.delete(Util.getFile().toString())) {
							downloadSize.setText(DataCleanManager
									.getDownloadSize());
							ShowHintDiaLog.create("清除成功").show(
									getActivity().getSupportFragmentManager(),
									"ShowHintDiaLog");
							SettingFragment settingFragment = (SettingFragment) getFragmentManager()
									.findFragmentByTag("SettingFragment");
							if (settingFragment != null) {
								settingFragment.setcace();
							}
							Util.deleteDownloadList(dbService, db);
						} else {
							ShowHintDiaLog.create("清除失败").show(
									getActivity().getSupportFragmentManager(),
									"ShowHintDiaLog");
						}
					}
					// Runs for both codes so the total reflects whichever part was cleared.
					// Because the catch below is empty, an exception in either branch skips this
					// update silently.
					sumSize.setText(DataCleanManager.getSumSize(MyApplication
							.getContext()));
				} catch (Exception e) {
				}
			}
		});
		fragmentPrompt
				.show(getActivity().getSupportFragmentManager(), "FragmentPrompt");
	}
}
