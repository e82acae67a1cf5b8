/*
 * Shows and edits the signed-in user's profile: nickname, masked phone number, sex, birthday, city
 * and avatar. On creation it reads the stored profile from SharedPreferencesHelper into the views
 * and keeps a Userinfo snapshot of it. Edits made through choice dialogs, a birthday popup and
 * child activities change the views and preferences. When the user goes back or logs out,
 * startHappy compares the views with the snapshot and uploads only if something differs. The
 * avatar follows its own chain: camera or gallery, then the system crop screen, then a saved file
 * uploaded on a background thread whose results return through a main-thread Handler.
 */
package com.xr.ruidementality.code;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sage.libimagechoose.api.ChosenImage;
import com.sage.libimagechoose.api.ImageChooserListener;
import com.sage.libimagechoose.api.ImageChooserManager;
import com.sage.libimagechoose.api.utils.UtilPicCut;
import com.sage.libwheelview.widget.SelectBirthdayPopupWindow;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.Userinfo;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.util.UtilSnackbar;
import com.xr.ruidementality.view.FragmentDiaChoose;
import com.xr.ruidementality.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends FragmentActivity implements ImageChooserListener {
	@Bind(R.id.tv_nickname)		TextView tv_nickname;
	@Bind(R.id.tv_phone)		TextView tv_phone;
	@Bind(R.id.tv_psw)			TextView tv_psw;
	@Bind(R.id.tv_sex)			TextView tv_sex;
	@Bind(R.id.tv_birthday)		TextView tv_birthday;
	@Bind(R.id.tv_city) 		TextView tv_city;
	@Bind(R.id.tv_title) 		TextView tv_title;
	@Bind(R.id.iv_header) 		CircleImageView iv_header;

	FragmentDiaChoose fragmentChooseSex;//选择性别的对话框
	private String[] sexChoose;
	private int checkedItem=0;
	/**
	 * initview shows this default first, then Getinfo replaces the text with the stored birthday.
	 * After that, only the birthday popup updates the field.
	 */
	private String birth="2000-1-1";//出生日期
	private String height="170";//身高
	private String weight="60";//体重
	private int sexindex = 0;

	private Userinfo userinfo;
	/**
	 * The local variables named name in Getinfo, onActivityResult and updata shadow this field
	 * rather than setting it.
	 */
	public static String name = "";

	private boolean changeCity=false;
	private ImageLoader imageLoader;

	//更改出生日期的handler
	private android.os.Handler mHandler = new android.os.Handler(){
		// Receives the chosen date from the birthday popup, which chooseBirthday hands this
		// handler. Only message code 8 is handled, with the date under the key birthday; any other
		// code is ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 8://选择生日弹窗返回
					Bundle data = msg.getData();
					birth = data.getString("birthday");
					tv_birthday.setText(birth);
					break;
			}
		}
	};

	//拍照或裁剪后的图片文件
	private File photoFile = null;
	private String imageUrl="";

	/**
	 * These request codes must stay distinct, because onActivityResult tells returning screens
	 * apart only by these numbers: 0 gallery, 1 camera, 2 crop, 3 city, 4 nickname.
	 */
	public int TAKEPHOTO = 1;	//拍照
	public int CHOOSEPHOTO = 0;	//选择图片
	public int CUTPHOTO=2 ;		//裁剪图片
	public int CITYTO=3;		//去城市界面
	public int NAMETO=4;		//去设置用户昵称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting);
		ButterKnife.bind(this);
		initview();
	}

	private void initview() {
		tv_title.setText(R.string.title_me_setting);
		sexChoose = getResources().getStringArray(R.array.sex_choose);
		tv_birthday.setText(birth);

		// Sends an instruct=stop message on the local action cn.ruidementality as soon as this
		// screen opens. Only receivers registered through LocalBroadcastManager in this process
		// can see it.
		Intent intent=new Intent();
		intent.setAction("cn.ruidementality");
		intent.putExtra("instruct", "stop");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		Getinfo();
	}

	private void Getinfo() {
		ImageLoaderConfiguration configImg= new ImageLoaderConfiguration.Builder(this).build();
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(configImg);
		// The helper is given this context before any of the reads below.
		SharedPreferencesHelper.getInstance().Builder(this);
		String phone = SharedPreferencesHelper.getInstance().getString("userphone");//登录手机号
		String Password = SharedPreferencesHelper.getInstance().getString("userpwd");//登录密码
		String name = SharedPreferencesHelper.getInstance().getString("username");
		String Birthday = SharedPreferencesHelper.getInstance().getString("birthday");
		String sex = SharedPreferencesHelper.getInstance().getString("shsex");
		String city_name = SharedPreferencesHelper.getInstance().getString("city_name");
		tv_birthday.setText(Birthday);
		tv_nickname.setText(name);
		tv_city.setText(city_name);
		// The number is masked by keeping the first three and last four characters. For example,
		// 12345678901 becomes 123****8901. This assumes at least eleven characters; an empty value
		// leaves the phone field as the layout set it.
		if (!TextUtils.isEmpty(phone)) {
			StringBuffer phoneBuffer=new StringBuffer(phone);
			String qin=phoneBuffer.substring(0,3);
			String hou=phoneBuffer.substring(7,11);
			String ph = qin+"****"+hou;
			tv_phone.setText(ph);
		}
		// An unset sex is treated as 1, so the parseInt for the snapshot gets a number when
		// nothing is stored. 1 shows 男 and 2 shows 女; any other value leaves the label untouched.
		if (sex.equals("")){
			sex="1";
		}
		if (sex.equals("1")) {
			tv_sex.setText("男");
		} else if (sex.equals("2")) {
			tv_sex.setText("女");
		}
		String avatar = SharedPreferencesHelper.getInstance().getString("avatar");
		String city = SharedPreferencesHelper.getInstance().getString("city_name");
		// With no stored avatar URL the placeholder image is shown. Otherwise the image loader
		// loads that URL into the header asynchronously.
		if (avatar.equals("") && TextUtils.isEmpty(avatar)){
			iv_header.setImageResource(R.mipmap.amera);
		}else {
			imageLoader.displayImage(avatar, iv_header);
		}
		Log.i("Getinfo-avatar:",avatar);
		// startHappy compares the views against this snapshot to decide whether anything changed.
		// It is built only here, so it holds the values from screen start. Integer.parseInt throws
		// if shsex holds a non-numeric value.
		userinfo =new Userinfo(phone,name,Integer.parseInt(sex),Birthday,city);
	}

	@OnClick({R.id.layout_header,R.id.layout_nickname,R.id.layout_sex,R.id.layout_birthday,R.id.layout_height,
		R.id.layout_psw,R.id.layout_phone,R.id.btn_login_out,R.id.btn_left,R.id.tv_city})
	public void infoClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			if (userinfo!=null) {
				startHappy();
			}
			finish();
			break;
		case R.id.layout_header:
			showAlert();
			break;
		case R.id.layout_nickname:
			Intent intent = new Intent(this, SetUserName.class);
			intent.putExtra("name", tv_nickname.getText());
			startActivityForResult(intent, NAMETO);
			break;
		case R.id.layout_sex:
			chooseSex();
			break;
		case R.id.layout_birthday:
			chooseBirthday();
			break;
		// The row with id layout_height opens the city picker, whose result is handled under
		// CITYTO.
		case R.id.layout_height:
			startActivityForResult(new Intent(this,CityAc.class), CITYTO);
			break;
		case R.id.layout_psw:
			startActivity(new Intent(this, ResetpwAc.class));
			break;
		case R.id.btn_login_out:
			// The upload must come before loginOut, because loginOut clears every preference,
			// including the phone, password and city id that startHappy reads.
			if (userinfo!=null) {
				startHappy();
			}
			setResult(RESULT_OK);
			loginOut();
			finish();
			break;
		default:
			break;
		}
	}

	private void chooseSex() {
		// The dialog is created once and reused afterwards. Its listener writes the chosen label
		// into tv_sex, and startHappy later turns that label back into a sex code.
		if (fragmentChooseSex != null) {
			fragmentChooseSex.show(getSupportFragmentManager(), "choose sex");
		} else {
			fragmentChooseSex = FragmentDiaChoose.create(1);
			fragmentChooseSex
					.setmChooseListener(new FragmentDiaChoose.ChooseClickListener() {
						@Override
						public void click(int index) {
							checkedItem = index;
							tv_sex.setText(sexChoose[index]);
						}
					});
			fragmentChooseSex.show(getSupportFragmentManager(), "choose sex");
		}
	}

	private void chooseBirthday(){
		// The popup starts from the date currently shown and reports the chosen date back through
		// mHandler.
		SelectBirthdayPopupWindow selectBirthdayPopupWindow = new SelectBirthdayPopupWindow(this,tv_birthday.getText().toString(),mHandler);
		selectBirthdayPopupWindow.showAtLocation(findViewById(R.id.layout_root), Gravity.BOTTOM, 0, 0);
	}

	private FragmentDiaChoose fragmentChoosePic;

	public void showAlert() {
		if (fragmentChoosePic != null) {
			fragmentChoosePic.show(getSupportFragmentManager(), "choose pics");
		}
		else {
			fragmentChoosePic = FragmentDiaChoose.create(0);
			fragmentChoosePic.setmChooseListener(mChooseListener);
			fragmentChoosePic.show(getSupportFragmentManager(), "choose pics");
		}
	}

	/**
	 * Index 0 starts the camera, which writes into a freshly created photoFile; if that file
	 * cannot be created, a toast appears and the camera is not launched. Index 1 opens a picker
	 * for any image content. Other indexes do nothing. Both results come back to onActivityResult.
	 */
	private FragmentDiaChoose.ChooseClickListener mChooseListener=new FragmentDiaChoose.ChooseClickListener(){
		@Override
		public void click(int index) {
			switch (index) {
			case 0:
				try {
					photoFile = Util.createImageFile();
				}catch (IOException e) {
					Util.showToast(UserActivity.this, "SD卡不存在");
					break;
				}

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(intent, TAKEPHOTO);

				break;
			case 1:
				Intent in = new Intent(Intent.ACTION_GET_CONTENT);
				in.addCategory(Intent.CATEGORY_OPENABLE);
				in.setType("image/*");
				startActivityForResult(Intent.createChooser(in, "选择图片"), CHOOSEPHOTO);
			}
		}
	};
	//裁剪图片
	public void startPhotoZoom(Uri uri){
		// Requests a 1:1 crop scaled to 150 by 150 pixels, with the bitmap returned inside the
		// result intent. That is why setPicToView reads it from the extras under data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop","true");//设置裁剪
		intent.putExtra("aspectX", 1);	//aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);//outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUTPHOTO);
	}

	private ImageChooserManager manager;
	/**
	 * A separate picking route through ImageChooserManager. Results arrive in onImageChosen, and
	 * an exception from choose is only printed.
	 */
	public void getPicture(int type) {
		manager=new ImageChooserManager(this, type);
		manager.setImageChooserListener(this);
		try {
			manager.choose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private File outCropFile;
	@Override
	public void onImageChosen(ChosenImage image) {
		//裁剪
		if(image != null){
			// The crop action's output file is kept in outCropFile and logged.
			outCropFile = UtilPicCut.doCropAction(this, new File(image.getFilePathOriginal()), true);//注意此处两参数
			Log.e("outCropFile:", outCropFile.toString());
		}
	}

	@Override
	public void onError(String error) {

	}

	private void loginOut() {
		// Clears all stored preferences, opens ReplaceFr and sends Action_login_out as a normal,
		// non-local broadcast. It then finishes each activity held in Util.activities, and
		// infoClick finishes this one afterwards as well.
		SharedPreferencesHelper.getInstance().clear();
		Intent intentlin = new Intent(this, ReplaceFr.class);
		startActivity(intentlin);
		Intent inten = new Intent();
		inten.setAction("Action_login_out");
		sendBroadcast(inten);

		for (int j = 0; j < Util.activities.size(); j++) {
			Util.activities.get(j).finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns are processed, so a cancelled camera, picker, crop or city screen
		// changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == NAMETO) {
				// The nickname is read back from preferences rather than from the returned intent.
				String name = SharedPreferencesHelper.getInstance().getString("username");
				tv_nickname.setText(name);
			}
			if (requestCode == CITYTO) {
				String cityId=SharedPreferencesHelper.getInstance().getString("cityid");
				// The city choice is read from CityAc's static fields, and only a different id is
				// stored. changeCity then makes startHappy upload even when nothing else changed.
				if (!CityAc.selectId.equals(cityId)) {
					SharedPreferencesHelper.getInstance().putString("city_name", CityAc.citys);
					SharedPreferencesHelper.getInstance().putString("cityid", CityAc.selectId);
					tv_city.setText(CityAc.citys);
					changeCity=true;
				}
			}
			// The camera wrote into photoFile, so that file's Uri is cropped next, and the crop
			// result comes back under CUTPHOTO.
			if (requestCode == TAKEPHOTO){
				Uri uri = null;
				try{
					uri = Uri.fromFile(photoFile);
				}catch (Exception e) {
				}
				if(uri==null){
					Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
				}else{
					startPhotoZoom(uri);
					Log.i("", "");
				}

			}else
			if(requestCode==CHOOSEPHOTO)	{
				if(null==data)	{
					Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
				}else{
					// The gallery returns a content Uri, which is passed straight to the crop
					// screen.
					Uri uri=data.getData(); //地址   不过这是content path
					if(null!=uri)	{
						startPhotoZoom(uri);
					}
				}
			}else
			if (requestCode==CUTPHOTO){
				if(null!=data){
					setPicToView(data);
				}
			}
		}
	}

	private void setPicToView(Intent picdata) {
		// The cropped bitmap is saved to a new file through createImageFile2, and that path is
		// uploaded. If the result has no extras or saving fails, photoFile keeps its earlier
		// value, so a previous camera file, if any, is uploaded instead. If there is none, nothing
		// is uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(photo);
			try {
				photoFile = Util.createImageFile2(photo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(null!=photoFile){
			imageUrl=photoFile.getAbsolutePath();
			Log.e("imageUrl111:", imageUrl.toString());
			load();
		}
	}
	/**
	 * This handler is created on the main thread, so messages posted from the upload thread are
	 * handled on the UI thread. Code 1 shows the progress dialog, 2 carries the response body in
	 * obj, and 3 reports a failed upload.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Util.showProgressFor(UserActivity.this, getResources().getString(R.string.imageloda));
					break;
				case 2:
					Util.cancelProgressFor(UserActivity.this);
					String body = (String) msg.obj;
					byte[] t = body.getBytes();
					String s_mm;
					try {
						s_mm = new String(t, "UTF-8");
						JSONObject json = new JSONObject(s_mm);
						// info equal to 1 means success; any other value shows the server's tip
						// text. On success, an empty avatar field resets the header to the
						// placeholder; otherwise the new URL is stored and displayed. Parse errors
						// are only printed, after the progress dialog has already closed.
						int j=json.getInt("info");
						if(j != 1){
							UtilSnackbar.showSimple(tv_nickname,json.getString("tip"));
						}
						if (j == 1) {
							Toast.makeText(UserActivity.this,getResources().getString(R.string.postphone), Toast.LENGTH_SHORT).show();
							if (!json.getString("avatar").equals("")) {
								String url = json.getString("avatar");
								SharedPreferencesHelper.getInstance().putString("avatar", url);
								imageLoader.displayImage(json.getString("avatar"),iv_header);
							}else {
								iv_header.setImageResource(R.mipmap.amera);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					Util.cancelProgressFor(UserActivity.this);
					UtilSnackbar.showSimple(tv_nickname,"上传头像失败！");
					break;
			}
		}
	};

	private void load(){
		// Runs the upload off the main thread, with the stored phone and password as credentials
		// and imageUrl as the file. Progress and results go to handler.
		new Thread() {
			public void run() {
				super.run();
				String phone = SharedPreferencesHelper.getInstance().getString("userphone");//登录用户名
				String password = SharedPreferencesHelper.getInstance().getString("userpwd");//登录密码
				Http.uploadImage(Http.HTTP_URL + "user/avatar", imageUrl, "avatar", null, phone, password,
						handler);


			}
		}.start();
	}

	public void showToast(final String msg) {
		Toast.makeText(Http.getCotext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Refreshes the nickname and header from preferences. startHappy calls it right after writing
	 * the new nickname. Image loading exceptions are caught and printed.
	 */
	public void updata(){
		String avatar = SharedPreferencesHelper.getInstance().getString("avatar");
		String name = SharedPreferencesHelper.getInstance().getString("username");
		tv_nickname.setText(name);
		try {
			imageLoader.displayImage(avatar, iv_header);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private void startHappy() {  

        // Compares the shown nickname, birthday and sex label with the Userinfo snapshot, plus
        // changeCity, to decide whether to upload. For example, a snapshot sex of 2 gives sexs 女;
        // if the user picked 男, the labels differ, sexindex becomes 1 and the profile is sent. A
        // label other than 男 or 女 leaves sexindex at its last value, 0 at first. Callers must
        // ensure userinfo is not null.
        String city_id = SharedPreferencesHelper.getInstance().getString("cityid");
        String nickName = tv_nickname.getText().toString().trim();//昵称
        String sex = tv_sex.getText().toString().trim();//性别
        String birthday = tv_birthday.getText().toString().trim();//出生年月
		if (sex.equals("男")) {
			sexindex = 1;
		} else if (sex.equals("女")) {
			sexindex = 2;
		}
		String sexs="";
		if (userinfo.getSex() == 1) {
			sexs = "男";
		} else if (userinfo.getSex() == 2) {
			sexs = "女";
		}
		if (nickName.equals(userinfo.getNick_name()) && userinfo.getBirthday().equals(birthday) && sex.equals(sexs)&& !changeCity) {
			Log.e("```","上传停止");
		}else {
			/**
			 * 上传用户设置的信息
			 */
			String phone = SharedPreferencesHelper.getInstance().getString("userphone");
			String pwd = SharedPreferencesHelper.getInstance().getString("userpwd");
			// Preferences are written before the request is sent, so they hold the new values
			// whether or not the server accepts them. Height and weight are sent as the fixed
			// defaults 170 and 60.
			SharedPreferencesHelper.getInstance().putString("username", nickName);
			SharedPreferencesHelper.getInstance().putString("birthday", birthday);
			SharedPreferencesHelper.getInstance().putString("shsex", sexindex+"");
			updata();
			Util.showProgressFor(this,getResources().getString(R.string.longdings));
			Http.SelfSetting(phone, pwd, city_id, nickName, sexindex + "", birthday, height, weight,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(final ResponseInfo<String> responseInfo) {
							// The progress dialog is closed in both callbacks. Only info 1 brings
							// the confirmation toast; other codes stay silent.
							Util.cancelProgressFor(UserActivity.this);
							String body = responseInfo.result;
							byte[] t = body.getBytes();
							String s_mm;
							try {
								s_mm = new String(t, "UTF-8");
								JSONObject json = new JSONObject(s_mm);
								int j = json.getInt("info");//返回状态码：1为成功
								if (j == 1) {
									Util.showToast(UserActivity.this, "个人信息已提交!");
									LogUtils.i("个人信息修改成功");
								}

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException e, String s) {
							Util.cancelProgressFor(UserActivity.this);
							LogUtils.i("个人信息提交失败");
						}
					});

		}	
    } 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bound view fields once the activity is destroyed.
		ButterKnife.unbind(this);

	}
}
