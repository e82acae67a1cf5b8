/*
 * Wraps the Umeng social SDK for sharing and third-party login inside one Activity. For sharing,
 * sharedata fetches share content from the server, and shareUrl opens the share board built from
 * `displaylist`. Every share result goes to umShareListener, which shows a toast and notifies the
 * stored success callback. For login, oauth first checks that the platform's app is installed and
 * then requests the user's profile. umAuthListener maps the profile to thirdLogin, which registers
 * with the server, saves the user, broadcasts "isLogin" and finishes the activity.
 */
package com.xr.ruidementality.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.ShareBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.inner.ShareSucessCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {
    private Activity activity;
    private Dialog mDialog;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

     /**
      * sharedata sets this field, and it stays set on this instance. Later shares through any
      * method also trigger it on success.
      */
     ShareSucessCallback mShareSuccessCallback;

     /**
      * The order of this array is the order the platforms appear on the share board for
      * shareVideo, shareMusic and shareUrl.
      */
     final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.QQ
    };

    public void share(final String imgUrl, final String title, final String linkUrl,final String info) {
        final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.QQ
        };
        // Opens the board for a plain link share. The image is loaded from imgUrl, the text comes
        // from info and the target URL from linkUrl.
        ShareAction shareAction = new ShareAction(activity).setDisplayList(displaylist)
                .withText("描述")
                .withTitle(activity.getString(R.string.app_name));
        UMImage image = new UMImage(activity, imgUrl);//网络图片
        shareAction.withMedia(image);
        shareAction.withTitle(title);
        shareAction.withText(info);
        shareAction.withTargetUrl(linkUrl);
        shareAction.setListenerList(umShareListener);
        shareAction.open();
    }

   /**
    * Shares a video link with the image at imgUrl as its thumbnail. No target URL is set.
    */
   public void shareVideo(String imgUrl, String videoUrl, String title, String info){
       UMImage image = new UMImage(activity, imgUrl);
        //网络图片
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(title);
        video.setThumb(image);
        video.setDescription(info);
        ShareAction shareAction = new ShareAction(activity).setDisplayList(displaylist)
                .withMedia(video);
        shareAction.setListenerList(umShareListener);
        shareAction.open();
    }

    /**
     * Shares an audio link with a thumbnail, plus a separate target URL for the platform's card.
     */
    public void shareMusic(String imgUrl, String musicMp3Url, String title, String info, String linkUrl){
        UMImage image = new UMImage(activity, imgUrl);
        //网络图片
        UMusic music = new UMusic(musicMp3Url); //音乐播放的URL
        music.setTitle(title);
        music.setThumb(image);
        music.setDescription(info);
        ShareAction shareAction = new ShareAction(activity).setDisplayList(displaylist)
                .withTargetUrl(linkUrl)
                .withMedia(music);
        shareAction.setListenerList(umShareListener);
        shareAction.open();
    }

   /**
     * 分享
     * @param share_type 为 5 时分享到 QQ 空间不带链接
     * @param imgUrl
     * @param title
     * @param linkUrl
     * @param info
     */
  public void shareUrl(final int share_type, final String imgUrl, final String title, final String linkUrl,final String info){
          // Builds the share only after the user taps a platform. SINA uses the title as its text.
          // QZONE with share_type 5 uses info as both text and title and drops the link. Every
          // other case, including QZONE with any other type, sends info as text, title as title
          // and the link. For example, share_type 5 on QQ still takes the last branch.
          final UMImage image = new UMImage(activity, imgUrl);//网络图片
          ShareAction shareAction = new ShareAction(activity);
           shareAction.setDisplayList(displaylist).setShareboardclickCallback(new ShareBoardlistener(){
               @Override
               public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                     // Platforms are matched by their enum constant's name, so these strings must
                     // equal the SHARE_MEDIA constant names exactly.
                     if ("SINA".equals(share_media.name())) {
                         new ShareAction(activity).setPlatform(share_media).withText(title).withTitle(title)
                        .withMedia(image).withTargetUrl(linkUrl).setCallback(umShareListener).share();
                    } else {
                        if ("QZONE".equals(share_media.name()) && share_type==5){
                            new ShareAction(activity).setPlatform(share_media).withText(info).withTitle(info)
                                    .withMedia(image).setCallback(umShareListener).share();
                        }else{
                            new ShareAction(activity).setPlatform(share_media).withText(info).withTitle(title)
                                    .withMedia(image).withTargetUrl(linkUrl).setCallback(umShareListener).share();
                        }                     
                    }
               }
           }).open();
    }

     public void sharedata(String share_id,final int share_type,ShareSucessCallback mShareSuccessCallback) {
        // The callback is stored before the request is sent, so it is in place when the share
        // board's result arrives.
        this.mShareSuccessCallback = mShareSuccessCallback;
        Http.SHARE(share_id,share_type+"", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    byte[] bytes = result.getBytes();
                    result = new String(bytes,"UTF-8");
                    JSONObject object = new JSONObject(result);
                    // Only `info == 1` opens the board. Any other value, a missing key or an HTTP
                    // failure shows nothing to the user; parse errors are only printed.
                    int info = object.getInt("info");
                    if (info == 1) {
                        JSONObject data = object.getJSONObject("data");
                        // The `data` object is mapped to ShareBean, whose image, title, web URL
                        // and description become shareUrl's arguments.
                        ShareBean shareBean = GsonTools.changeGsonToBean(data.toString(),ShareBean.class);
                        shareUrl(share_type,shareBean.getShare_image_url(),shareBean.getShare_title(),shareBean.getShare_web_url(),shareBean.getShare_describe());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    /**
     * Receives results for every share started through this instance, including the per-platform
     * shares that shareUrl starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Util.showToast(activity,"分享成功");
            if(mShareSuccessCallback !=null){
               mShareSuccessCallback.shareSucess();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Before reporting a generic failure, it checks whether the target app is installed
            // and shows an install hint instead. WEIXIN and WEIXIN_CIRCLE check the same package.
            if ("WEIXIN_CIRCLE".equals(platform.name()) && !isAvilible(activity,"com.tencent.mm")){
                Util.showToast(activity,"请先安装微信");
            }else if ("WEIXIN".equals(platform.name()) && !isAvilible(activity,"com.tencent.mm")){
                Util.showToast(activity,"请先安装微信");
            }else  if ("QQ".equals(platform.name())&& !isAvilible(activity, "com.tencent.mobileqq")&& !isAvilible(activity, "com.tencent.mqq")){
                Util.showToast(activity,"请先安装QQ");
            }else{
                Util.showToast(activity, "分享失败");
                // Only the generic branch logs the throwable.
                LogUtils.e(t.getLocalizedMessage()+"分享报错");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Util.showToast(activity,"分享取消");
        }
    };

    /**
     * Checks that the app is installed before starting authorization, so an uninstalled client
     * gets a hint instead of an SDK error. Other platforms, such as SINA, go straight to
     * getPlatformInfo.
     */
    public void oauth(SHARE_MEDIA platform) {

        if ("WEIXIN".equals(platform.name()) && !isAvilible(activity,"com.tencent.mm")){
            Util.showToast(activity,"请先安装微信");
        }else  if ("QQ".equals(platform.name())&& !isAvilible(activity, "com.tencent.mobileqq")&& !isAvilible(activity, "com.tencent.mqq")){
            Util.showToast(activity,"请先安装QQ");
        }else {
            UMShareAPI mShareAPI = UMShareAPI.get(activity);
            mShareAPI.getPlatformInfo(activity, platform, umAuthListener);
        }

    }

    /**
     * Reads profile keys from the SDK's map. SINA's id comes from "uid" and the others from
     * "openid". The source code passed to thirdLogin is "1" for WEIXIN, "2" for QQ and "3" for
     * SINA. Only WEIXIN passes a unionid; the others send an empty string.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid = data.get("openid");
            String openidSina = data.get("uid");
            String user_nickname = data.get("screen_name");
            String headerimg_url = data.get("profile_image_url");
            String unionid = data.get("unionid");
            if ("WEIXIN".equals(platform.name())) {
                //微信登录
                thirdLogin(openid,user_nickname,headerimg_url,"1",unionid);
            }
            if ("QQ".equals(platform.name())) {
                thirdLogin(openid,user_nickname,headerimg_url,"2","");
            }
            if ("SINA".equals(platform.name())) {
                thirdLogin(openidSina,user_nickname,headerimg_url,"3","");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Util.showToast(MyApplication.getContext(), t.getMessage() + platform + "登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Util.showToast(MyApplication.getContext(), "登录取消");

        }
    };

    /**
     * Builds the list of names of every installed package and tests membership, so each call scans
     * the whole package list.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Shows the loading dialog before the request. Both onSuccess and onFailure close it, so no
     * path leaves it open.
     */
    private void thirdLogin(final String openid, final String user_nickname, final String headerimg_url,String source,String unionid) {

      LoadingUtils.showDG(activity);

        Http.thirdLogin(openid, user_nickname, headerimg_url, GetUuid.id(activity),source,unionid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            LoadingUtils.closeDG();

                String result = responseInfo.result;
                try {
                    byte[] bytes = result.getBytes();
                    result = new String(bytes,"UTF-8");
                    JSONObject object = new JSONObject(result);
                    int info = object.getInt("info");
                    // When `info` is not 1, the server's "tip" text is shown as a toast and the
                    // user stays on this screen.
                    if (info != 1) {
                        String tip = object.getString("tip");
                        Util.showToast(activity,tip);
                    } else {
                        JSONObject data = object.getJSONObject("data");
                        // Order on success: the user JSON is saved, the "isLogin" broadcast is
                        // sent, RESULT_OK is set and the activity finishes. Then the first entry
                        // of Util.activities is cast to TopActivity and its UpInterface is called.
                        // If that entry is not a TopActivity, the ClassCastException is caught by
                        // the generic handler and logged.
                        SPHelper.saveUserInfo(activity,data.toString());
                        //通知 有用户登录成功
                        sendLoginBroadcast(true);
                        Intent intent = new Intent();
                        activity.setResult(activity.RESULT_OK,intent);
                        activity.finish();
                        TopActivity topActivity = (TopActivity) Util.activities.get(0);
                        topActivity.UpInterface();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtils.e("UnsupportedEncodingException"+e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("JSONException"+e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("Exception"+e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            LoadingUtils.closeDG();
            }
        });
    }

    /**
     * The action and the boolean extra both use the string "isLogin", so receivers filter on that
     * action and read that key.
     */
    private void sendLoginBroadcast(boolean isLogin) {
        Intent intent = new Intent();
        intent.putExtra("isLogin",isLogin);
        intent.setAction("isLogin");
        activity.sendBroadcast(intent);
    }




}
