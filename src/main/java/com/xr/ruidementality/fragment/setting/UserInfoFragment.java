/*
 * Shows the user's profile screen and lets the user replace the avatar. On setup it fills the name
 * and avatar from stored preferences, falling back to the saved user record, and it registers a
 * receiver that updates the name when a name-change broadcast arrives. Tapping the avatar row
 * offers camera or gallery. A camera shot goes to the system cropper first, then either result is
 * resolved to a file, compressed and uploaded with the user id. A successful upload stores the
 * returned URL, shows it, broadcasts it and deletes the temporary camera file.
 */
package com.xr.ruidementality.fragment.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MultipartDataRequestTask;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.UserBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.BitmapUtil;
import com.xr.ruidementality.util.MediaStoreUtils;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;
import com.xr.ruidementality.view.ShowImgHeadDiaLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class UserInfoFragment extends BaseFragment {

	@Bind(R.id.btn_left)
	ImageView btn_left;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.iv_right)
	ImageView iv_right;
	@Bind(R.id.head_img)
	ImageView headImg;
	@Bind(R.id.user_name)
	TextView userName;

	/**
	 * Registered in initBroadcast on the application context and unregistered from that same
	 * context in onDestroy.
	 */
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * Request codes passed to startActivityForResult so that onActivityResult can tell the camera,
	 * gallery and crop results apart.
	 */
	private final int TAKE_PHOTO = 1;
	private final int IMAGE_GALLERY = 2;
	private final int IMAGE_CROP = 3;
	private Bitmap bitmap;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp
																					// file
	private String id = "";
	private UserBean userBean;
	/**
	 * Shared target for both the camera capture and the crop output, so the crop overwrites the
	 * photo in place.
	 */
	private Uri mImageUri = Uri.parse(IMAGE_FILE_LOCATION);
	private GifLoadingDiaLog loadingDiaLog;

	@Override
	public int getLayout() {
		return R.layout.activity_user_info;
	}

	/**
	 * Builds the screen before registering the receiver. initView uses the bound view fields, so
	 * it must run after the binder has filled them.
	 */
	@Override
	public void initActionbar() {
		initView();
		initBroadcast();
	}

	/**
	 * One listener serves the avatar row, the name row and the back button, and it dispatches on
	 * the view id.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.head_rl:

				// 个人信息页面，点击头像弹出提示框，选择拍照或从相册上传
				final ShowImgHeadDiaLog showImgHeadDiaLog = new ShowImgHeadDiaLog();
				showImgHeadDiaLog.show(getFragmentManager(), "ShowImgHeadDiaLog");
				// The choices are attached after show; each choice starts its action and then
				// dismisses the dialog.
				showImgHeadDiaLog
						.setChange(new ShowImgHeadDiaLog.MyClickListener() {

							@Override
							public void cancels() {
								showImgHeadDiaLog.dismiss();
							}

							@Override
							public void takephoto() {
								takePhoto();
								showImgHeadDiaLog.dismiss();
							}

							@Override
							public void openphoto() {
								getAlbumPhoto();
								showImgHeadDiaLog.dismiss();
							}
						});
				break;

			case R.id.name_rl:

				// The name label is updated later by ReceiveBroadCast when a userNameChange
				// broadcast arrives.
				TopActivity.addFr(new ChangeNameFragment(),
						"ChangeNameFragment", getFragmentManager(), 1);
				break;

			case R.id.btn_left:
				back();
				break;
			}
		}

	}

	// 拍照
	private void takePhoto() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to mImageUri, so the TAKE_PHOTO
		// result is read from that uri rather than from the returned intent.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		startActivityForResult(openCameraIntent, TAKE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			// Camera results go through cropping first (TAKE_PHOTO, then IMAGE_CROP). Gallery
			// results skip cropping, and both they and crop results go to handleAlbumPhoto to be
			// read as a file.
			switch (requestCode) {
			case TAKE_PHOTO:
				if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
					cropPhoto(mImageUri);// 裁减图片
				}
				break;

			case IMAGE_GALLERY:
				handleAlbumPhoto(data);
				break;

			case IMAGE_CROP:
				handleAlbumPhoto(data);
				break;
			}
		}
	}

	/**
	 * 图片裁剪处理功能
	 * 
	 * @param uri
	 */
	private void cropPhoto(Uri uri) {

		// Asks a cropping activity for a 1:1 region scaled to 150 x 150 pixels and written as JPEG
		// back over the same uri, so a 3000 x 2000 photo comes back as a 150 x 150 square.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);// 黑边
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, IMAGE_CROP);
	}

	/**
	 * 从相册获取
	 */
	private void getAlbumPhoto() {

		// 激活系统图库，选择一张图片
		Intent intent_album = new Intent(
				Intent.ACTION_GET_CONTENT,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent_album.setType("image/*");
		startActivityForResult(intent_album, IMAGE_GALLERY);
	}

	private void handleAlbumPhoto(Intent data) {

		// Resolves the returned intent to a local file path; an empty result is handled the same
		// way as a missing file.
		String filePath = MediaStoreUtils.getCapturePathFromCamera(
				getActivity(), data);
		try {
			if (TextUtils.isEmpty(filePath)) {
				// Throwing here sends both failure cases, an empty path or a nonexistent file, to
				// the shared catch that shows the retry hint.
				throw new IOException();
			}
			loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
			loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
			File oldFile = new File(filePath);
			if (oldFile.exists()) {
				final File imageFile = oldFile;
				// The upload sends this compressed, orientation-corrected file, not the original.
				File uploadPortraitFile = BitmapUtil
						.compressImageFileAndFixOritation(getActivity(),
								imageFile, true, 512L, 524);
				if (!id.equals("")) {
					changeIcon(uploadPortraitFile);

				}

			} else {
				throw new IOException();
			}

		} catch (IOException e) {
			// The null check covers a failure that happens before any loading dialog has been
			// created.
			if (loadingDiaLog != null) {
				loadingDiaLog.dismiss();
			}
			Util.ShowHintDiaLog("更换头像失败,请重试!", getFragmentManager(), "");
			e.printStackTrace();
		}

	}

	public void changeIcon(File file) {
		// Without a connection, the dialog opened by handleAlbumPhoto is closed and no request is
		// sent; this requires loadingDiaLog to be set already.
		if (!Util.isNetworkConnected(MyApplication.getContext())) {
			loadingDiaLog.dismiss();
			Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
		} else {
			// Sends the id and the file as a multipart request; the callback parses the server
			// reply into the new avatar URL.
			Http.changeIcon(id, file,
					new MultipartDataRequestTask.MultipartRequestCallBack<String>() {

						@Override
						public String parseMultipartDataInBackground(
								String response) throws Throwable {
							String responseObj = null;
							// An info of 1 means success and returns data.image_url. Any other
							// value is a failure carrying the server's tip text.
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getInt("info") != 1) {
								throw new Exception(jsonObject.getString("tip"));
							} else {
								String url = jsonObject
										.getJSONObject("data").getString(
												"image_url");
								responseObj = url;
							}
							return responseObj;
						}

						@Override
						public void onPostMultipartDataSuccess(
								String data) {
							loadingDiaLog.dismiss();
							if (data != null) {
								loadingDiaLog.dismiss();
								Util.ShowHintDiaLog("修改成功", getFragmentManager(), "");
								// Storing the URL under changeIcon makes initView prefer it over
								// the saved record the next time the screen opens.
								SPHelper.putDefaultString(
										MyApplication.getContext(),
										"changeIcon", data);
								ImageLoader.getInstance()
										.displayImage(data, headImg);
								sendLoginBroadcast(data);
								// For the temp location the path is /sdcard/temp.jpg, so the
								// camera and crop file is removed once the upload succeeds.
								File file = new File(mImageUri.getPath());
								if (file.exists()) {
									file.delete();

								}
							}
						}

						@Override
						public void onPostMultipartDataException(
								Throwable throwable) {
							throwable.printStackTrace();
							loadingDiaLog.dismiss();
							Util.ShowHintDiaLog("更换头像失败,请重试!", getFragmentManager(), "");
						}
					});
		}
	}

	/**
	 * Broadcasts the new URL through the activity, under the action userIconChange with an extra
	 * of the same name.
	 */
	private void sendLoginBroadcast(String url) {
		Intent intent = new Intent();
		intent.putExtra("userIconChange", url);
		intent.setAction("userIconChange");
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiveBroadCast != null) {
			MyApplication.getContext().unregisterReceiver(
					receiveBroadCast);
		}
	}

	private void initBroadcast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("userNameChange");
		MyApplication.getContext().registerReceiver(
				receiveBroadCast, filter);
	}

	public void initView() {

		// These rows are looked up in the activity's view tree; the binder does not bind them.
		RelativeLayout nameRl = (RelativeLayout) getActivity()
				.findViewById(R.id.name_rl);
		RelativeLayout headRl = (RelativeLayout) getActivity()
				.findViewById(R.id.head_rl);
		tv_title.setText("个人信息");
		iv_right.setVisibility(View.GONE);
		btn_left.setVisibility(View.VISIBLE);

		ClickListener mListener = new ClickListener();
		btn_left.setOnClickListener(mListener);
		nameRl.setOnClickListener(mListener);
		headRl.setOnClickListener(mListener);
		// Preference values win over the saved record. When nickName is empty and the record's
		// nickname is not, the record's nickname is shown. When both are empty, the label keeps
		// its layout text.
		userBean = SPHelper.getUserInfo(MyApplication
				.getContext());
		String name = SPHelper.getDefaultString(
				MyApplication.getContext(), "nickName", "");

		if (!name.equals("")) {
			userName.setText(name);
		} else if (!userBean.getUser_nickname().equals("")) {
			userName.setText(userBean.getUser_nickname());
		}

		// The avatar follows the same order: first the changeIcon URL from an earlier upload, then
		// the record's header image URL.
		String imgUrl = SPHelper.getDefaultString(
				MyApplication.getContext(), "changeIcon", "");
		if (!imgUrl.equals("")) {
			ImageLoader.getInstance().displayImage(imgUrl, headImg);
		} else if (!userBean.getHeaderimg_url().equals("")) {
			ImageLoader.getInstance().displayImage(
					userBean.getHeaderimg_url(), headImg);
		}
		id = userBean.getId();

	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action check keeps any intent other than userNameChange from changing the label.
			if ("userNameChange".equals(intent.getAction())) {
				String name = intent.getStringExtra("userNameChange");
				userName.setText(name);
			}
		}
	}

}
