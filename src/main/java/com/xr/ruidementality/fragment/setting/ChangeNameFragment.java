/*
 * Lets the signed-in user edit their nickname and save it to the server. initView fills the text
 * box from the locally stored nickname, falling back to the stored user profile, and hooks up the
 * clear, back and save clicks. save validates the entry and posts it through Http.changeName; on
 * success it stores the name locally and broadcasts it. The id field and the "nickName" preference
 * are the state shared between setup and the save path.
 */
package com.xr.ruidementality.fragment.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.UserBean;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNameFragment extends BaseFragment {
	@Bind(R.id.btn_left)
	ImageView btn_left;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_right)
	TextView tv_right;
	@Bind(R.id.iv_right)
	ImageView iv_right;
	private AutoCompleteTextView userName;
	private RelativeLayout delete;
	/**
	 * Stays empty when the stored user has no id, and in that case tapping save does nothing.
	 */
	private String id = "";

	@Override
	public int getLayout() {
		return R.layout.activity_change_name;
	}

	@Override
	public void initActionbar() {
		initView();
	}

	/**
	 * Looks views up through the activity rather than the fragment's own root, so it relies on the
	 * layout already being attached when initActionbar calls it.
	 */
	public void initView() {
		userName = (AutoCompleteTextView) getActivity().findViewById(
				R.id.md_name);
		delete = (RelativeLayout) getActivity().findViewById(R.id.delete_);

		iv_right.setVisibility(View.GONE);
		btn_left.setVisibility(View.VISIBLE);
		tv_title.setText("昵称");
		tv_right.setText("保存");
		tv_right.setTextColor(getResources().getColor(R.color.btn_01));

		UserBean userBean = SPHelper.getUserInfo(MyApplication.getContext());
		if (!userBean.getId().equals("")) {
			id = userBean.getId();
		}
		// A nickname saved by an earlier successful change wins over the profile value: with
		// preference "Ann" and profile "Bob", the box shows "Ann".
		String changeName = SPHelper.getDefaultString(
				MyApplication.getContext(), "nickName", "");
		if (!changeName.equals("")) {
			userName.setText(changeName);
		} else {
			String name = userBean.getUser_nickname();
			if (!name.equals("")) {
				userName.setText(name);
			}
		}
		// The listener is added after the initial setText, so the delete button's starting
		// visibility comes from the layout, not from the watcher.
		userName.addTextChangedListener(createTextWatchListener());
		ClickListener mListener = new ClickListener();
		btn_left.setOnClickListener(mListener);
		tv_right.setOnClickListener(mListener);
		delete.setOnClickListener(mListener);
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete_:
				userName.setText("");
				break;
			case R.id.btn_left:
				back();
				break;
			case R.id.tv_right:
				if (!id.equals("")) {
					save();
				}
				break;
			}
		}
	}

	private TextWatcher createTextWatchListener() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			@SuppressLint("ResourceAsColor")
			public void afterTextChanged(Editable s) {
				String changeText = s.toString();
				if (changeText.length() <= 0) {
					delete.setVisibility(View.GONE);
				} else {
					delete.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	public void save() {
		final String nickName = userName.getText().toString();
		// Emptiness is checked before connectivity, so an empty name never opens the loading
		// dialog.
		if (TextUtils.isEmpty(nickName)) {
			Util.ShowHintDiaLog("昵称不能为空哎!", getFragmentManager(), "");
		} else {
			if (!Util.isNetworkConnected(MyApplication.getContext())) {
				Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
				return;
			}
			final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog
					.create(getString(R.string.string_loading));
			loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
			Http.changeName(id, nickName, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					byte[] buffer = null;
					buffer = result.getBytes();
					try {
						String responseStr = new String(buffer, "UTF-8");
						JSONObject json = new JSONObject(responseStr);
						// The server reports success as info == 1, and any other value shows the
						// server's tip text. A missing info key throws JSONException, which
						// dismisses the dialog without a hint.
						int info = json.getInt("info");
						if (info != 1) {
							loadingDiaLog.dismiss();
							String tip = json.getString("tip");
							Util.ShowHintDiaLog(tip, getFragmentManager(), "");
						} else {
							back();
							loadingDiaLog.dismiss();
							Util.ShowHintDiaLog("修改成功", getFragmentManager(), "");
							// Writing this preference is what makes initView show the new name the
							// next time this screen opens.
							SPHelper.putDefaultString(
									MyApplication.getContext(), "nickName",
									nickName);
							sendLoginBroadcast(nickName);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						loadingDiaLog.dismiss();
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					loadingDiaLog.dismiss();
				}
			});
		}
	}

	/**
	 * Sends the new name under the action and extra key "userNameChange", so any receiver
	 * registered for that action can pick it up.
	 */
	private void sendLoginBroadcast(String nickName) {
		Intent it = new Intent();
		it.putExtra("userNameChange", nickName);
		it.setAction("userNameChange");
		getActivity().sendBroadcast(it);
	}
}
