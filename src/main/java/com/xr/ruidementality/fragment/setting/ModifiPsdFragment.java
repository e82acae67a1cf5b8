/*
 * Lets the signed-in user change their password. initview finds the three password boxes and the
 * confirm button, sets gray hint text stating the allowed length, and routes clicks to sure or
 * back. sure reads the user id and checks the new password's format and the network. It then
 * passes all three entries through Md5EncryptionHelper.getToken to Http.modifiPsd and shows the
 * server's answer in a hint dialog.
 */
package com.xr.ruidementality.fragment.setting;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifiPsdFragment extends BaseFragment {
	@Bind(R.id.btn_left)
	ImageView btn_left;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.iv_right)
	ImageView iv_right;
	private EditText oldPsdEdit;
	private EditText newPsdEdit;
	private EditText againPsdEdit;
	private TextView sure_;
	/**
	 * Holds the last raw entries read by sure; they are overwritten on every confirm click.
	 */
	private String oldPsdNum = "";
	private String newPsdNum = "";
	private String againPsdNum = "";
	/**
	 * Filled from the stored user in sure. Unlike on the nickname screen, an empty id does not
	 * stop the request.
	 */
	private String id = "";

	@Override
	public int getLayout() {
		return R.layout.activity_modifi_psd;
	}

	@Override
	public void initActionbar() {
		initview();
	}

	private void initview() {
		sure_ = (TextView) getActivity().findViewById(R.id.sure);
		oldPsdEdit = (EditText) getActivity().findViewById(R.id.old_psd);
		newPsdEdit = (EditText) getActivity().findViewById(R.id.new_psd);
		againPsdEdit = (EditText) getActivity().findViewById(R.id.again_psd);
		tv_title.setText("修改密码");
		iv_right.setVisibility(View.GONE);
		btn_left.setVisibility(View.VISIBLE);
		ClickListener mListener = new ClickListener();
		btn_left.setOnClickListener(mListener);
		sure_.setOnClickListener(mListener);
		String newPsd = "新密码<font color='gray'> <small>(6-12位数字或字母组成)</small> <font/>";
		// Html.fromHtml lets the hint mix normal text with a smaller gray note in one string.
		newPsdEdit.setHint(Html.fromHtml(newPsd));
		String againPsd = "确认新密码<font color='gray'> <small>(6-12位数字或字母组成)</small> <font/>";
		againPsdEdit.setHint(Html.fromHtml(againPsd));
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure:
				sure();
				break;
			case R.id.btn_left:
				back();
				break;
			}
		}
	}

	private void sure() {
		UserBean userBean = SPHelper.getUserInfo(MyApplication.getContext());
		if (!userBean.getId().equals("")) {
			id = userBean.getId();
		}
		oldPsdNum = oldPsdEdit.getText().toString();
		newPsdNum = newPsdEdit.getText().toString();
		againPsdNum = againPsdEdit.getText().toString();
		// Only the new password's format is checked locally; the old password and the confirmation
		// are sent without a local check.
		boolean newPsdFlag = Util.isPasswordNo(newPsdNum);
		if (!newPsdFlag) {
			Util.ShowHintDiaLog("为保证账号安全，请输入6-12位的数字或字母组合",
					getFragmentManager(), "");
		} else {
			if (!Util.isNetworkConnected(MyApplication.getContext())) {
				Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
				return;
			}
			// Only the getToken results go to Http.modifiPsd; the raw entries stay in the fields.
			String md5oldPad = Md5EncryptionHelper.getToken(oldPsdNum);
			String md5newPad = Md5EncryptionHelper.getToken(newPsdNum);
			String md5againPad = Md5EncryptionHelper.getToken(againPsdNum);
			final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog
					.create(getString(R.string.string_loading));
			loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
			Http.modifiPsd(id, md5oldPad, md5newPad, md5againPad,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							byte[] buffer = null;
							buffer = result.getBytes();
							try {
								String responseStr = new String(buffer, "UTF-8");
								JSONObject json = new JSONObject(responseStr);
								// info == 1 means success, and otherwise the server's tip is
								// shown. A missing info key lands in the JSONException branch,
								// which only dismisses the dialog.
								int info = json.getInt("info");
								if (info != 1) {
									loadingDiaLog.dismiss();
									String tip = json.getString("tip");
									Util.ShowHintDiaLog(tip,
											getFragmentManager(), "");
								} else {
									// The dialog is dismissed and the hint shown before back()
									// leaves the screen.
									loadingDiaLog.dismiss();
									Util.ShowHintDiaLog("你的密码已修改成功",
											getFragmentManager(), "");
									back();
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
							// A transport failure only closes the loading dialog, with no hint,
							// and leaves the entries in place for another try.
							loadingDiaLog.dismiss();
						}
					});
		}
	}
}
