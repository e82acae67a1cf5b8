/*
 * Builds and sends the app's signed requests to its API server. Each request method puts its
 * arguments into a fresh RequestParams and derives a token with Md5EncryptionHelper.getToken, from
 * either a hand-written string or paramSort. It sends the request with a new xUtils HttpUtils to
 * HTTP_URL plus a controller path plus an action name, and xUtils hands the response to the
 * caller's RequestCallBack. Many methods read the current user id from SPHelper and fall back to
 * the stored device_uuid when that id is empty. Avatar uploads go through MultipartDataRequestTask
 * instead, either on a new thread or on the caller's thread.
 */
package com.xr.ruidementality.app;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.xr.ruidementality.util.Md5EncryptionHelper;
import com.xr.ruidementality.util.SPHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 网络请求
 *
 */
public class Http {

    /**
     * 网络请求路径
     */


    public static String HTTP_URL = "https://www.appserver.example/api/";  //接口

    /**
     * 音/视频
     */

    public static String HTTP_FM_XQ = "show";

    /**
     * This action name is used with controller_album for an album's audio list and with
     * controller_article for a book's audio list, so changing it affects both getFmMusicList and
     * RrticleList.
     */
    public static String HTTP_FM_MUSIC = "get_audio_list";

    public static String HTTP_FM_LB = "get_album_list";

    public static String HTTP_SP_LB = "get_video_list";

    public static String HTTP_TW_LB = "get_news_list";

    /**
     * The value ends in a slash, so the URL built from it ends in '/'. The unsubscribe action
     * below has the same shape.
     */
    public static String HTTP_SUB_SCRIBE = "subscribe/";

    /**
     * UnSubScribe sends this action under controller_user ('User/'). GetSubScribe sends its action
     * under controller_album.
     */
    public static String HTTP_UN_SUB_SCRIBE = "cannel_subscribe/";

    /**
     * 用户
     */

    public static String HTTP_GET_CODE = "sendsms"; //获取验证码

    public static String HTTP_REGIST = "regist";  //注册

    public static String HTTP_LOGIN = "login"; //登录

    public static String HTTP_QUICK_LOGIN = "quickLogin"; //快捷登录

    public static String HTTP_FIND_PD = "retrievePd"; //找回密码

    public static String HTTP_MD_PD = "mdPassword"; //修改密码

    public static String HTTP_MD_ICON = "uploadAvatar"; //修改头像

    public static String HTTP_POSITIONINFO = "positionInfo"; //推荐列表

    public static String HTTP_FEEDBACK = "feedback"; //意见反馈

    public static String HTTP_THIRD_LOGIN = "thirdlogin"; //第三方登陆

    /**
     * This has the same text as HTTP_FM_XQ. getSPXQ pairs it with controller_video, and
     * getFmDetails pairs HTTP_FM_XQ with controller_album.
     */
    public static String HTTP_SHOW = "show"; //视频详情

    /**
     * This one action name serves both addPlayNumber (under audio/) and addPlayVideoNumber (under
     * video/).
     */
    public static String HTTP_PLAY_NUMBER = "add_play_number";

    public static String HTTP_PLAY_HISTROY = "addHistroyRecord";

    public static String HTTP_USER_INFO = "userInfo";

    public static String HTTP_MD_NAME = "mdNeckName";

    public static String HTTP_GET_SUBSCRIBE_LIST = "get_subscribe_list";

    public static String HTTP_GET_BUY_RECORD = "get_buy_record";

    public static String HTTP_DELHISTROYRECORD = "delHistroyRecord";

    public static String HTTP_GETHISTROYRECORD = "getHistroyRecord";

    public static String HTTP_GETRECORD = "get_user_pay_record";

    public static String HTTP_GETRECHARHE = "get_recharge_record";

    public static String HTTP_BUY = "buy";

    public static String HTTP_CREATE_ORDER = "create";

    public static String HTTP_ORDER_SUCCESS = "order_success";

    public static String HTTP_SHARE = "share";

    public static String HTTP_REMIND = "update_remind";

    public static String HTTP_ARTICLE_LIST = "get_list"; //书籍列表

    public static String HTTP_CITY_LIST = "getCityList"; //城市列表

    public static String HTTP_SELF_SETTING = "selfSetting"; //个人信息设置


    //各种链接
    public static String controller_album = "album/"; //专辑
    /**
     * Controller paths end in '/' so that an action name can be appended directly, as in HTTP_URL
     * + controller_audio + HTTP_BUY.
     */
    public static String controller_audio = "audio/"; //音频
    public static String controller_video = "video/"; //视频
    public static String controller_news = "news/";//新闻
    /**
     * 'User/' and the 'user/' below differ only in case, and URL paths are sent exactly as
     * written, so the two controllers are not interchangeable.
     */
    public static String controller_user = "User/";  //登录注册
    public static String controller_Myuser = "user/"; //user
    public static String controller_info = "InfoSetting/"; //我的  资料信息，修改密码，修改头像等。
    public static String controller_Position = "Position/"; //推荐
    public static String controller_Third = "ThirdPlatform/"; //第三方登陆
    public static String controller_order = "order/";// 支付订单
    public static String controller_article = "article/"; //书籍


    //加密Key
    public static String key = "YOUR_SIGN_KEY";


    /**
     * 专辑收听 /播放数加1
     *
     * @param id
     * @param callBack
     */

    public static void addPlayNumber(String id, RequestCallBack callBack) {
        // Every call gets its own RequestParams from getParams, so no parameter from one request
        // carries over into another.
        RequestParams params = getParams();
        params.addQueryStringParameter("id", id);
        // The shared key is sent both as a plain query parameter and as the last part of the
        // signed string below.
        params.addQueryStringParameter("key", key);

        // The token input lists each signed parameter as name/value, in ascending name order,
        // joined by '/', followed by '/key/' and the key. For id 42 it is 'id/42/key/' + key. This
        // is the same layout that paramSort builds, so a parameter added to the request but not to
        // this string is left out of the token.
        String token = Md5EncryptionHelper.getToken("id/" + id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        // Zero cache expiry on this HttpUtils instance keeps xUtils from answering the GET from
        // its response cache, so a repeated count for the same id still goes to the server.
        http.configCurrentHttpCacheExpiry(0);
        // The URL is HTTP_URL + 'audio/' + 'add_play_number'. addPlayVideoNumber below is
        // identical except that it uses controller_video.
        http.send(HttpMethod.GET, HTTP_URL + controller_audio + HTTP_PLAY_NUMBER, params, callBack);

    }


    /**
     * 视频收听 /播放数加1
     *
     * @param id
     * @param callBack
     */

    public static void addPlayVideoNumber(String id, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("key", key);

        // The signature is the same as in addPlayNumber, because only the id and the key are sent.
        String token = Md5EncryptionHelper.getToken("id/" + id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // Only the controller path differs from addPlayNumber.
        http.send(HttpMethod.GET, HTTP_URL + controller_video + HTTP_PLAY_NUMBER, params, callBack);

    }


    /**
     * 添加播放历史记录
     *
     * @param user_id
     * @param play_id
     * @param play_type
     * @param times
     * @param callBack
     */

    public static void addPlayHistory(String user_id, String play_id, String play_type, String times, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_id", user_id);
        params.addQueryStringParameter("play_id", play_id);//视频ID和音频ID
        params.addQueryStringParameter("play_type", play_type);
        // The play duration is sent under the name play_secord, and the token string below uses
        // that same name.
        params.addQueryStringParameter("play_secord", times);  //播放时长
        params.addQueryStringParameter("key", key);

        // The names appear in ascending order (play_id, play_secord, play_type, user_id), even
        // though user_id was added to the request first.
        String token = Md5EncryptionHelper.getToken("play_id/" + play_id + "/play_secord/" + times + "/play_type/" + play_type + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // This request goes to controller_Myuser ('user/').
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_PLAY_HISTROY, params, callBack);

    }


    /**
     * FM列表
     *
     * @param callBack
     */

    public static void getFMlb(String page, String size, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        // The signature covers only page and size, because no user is attached to this list.
        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        // Unlike most requests here, no cache expiry is set, so this HttpUtils keeps the library's
        // default GET caching. An identical page request made shortly after may therefore be
        // served from the cache.
        http.send(HttpMethod.GET, HTTP_URL + controller_album + HTTP_FM_LB, params, callBack);

    }

    /**
     * FM详情
     *
     * @param id       专辑ID
     * @param callBack
     */
    public static void getFmDetails(String id, String user_id, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("user_id", user_id);
        params.addQueryStringParameter("key", key);
        // id sorts before user_id. Both values are placed in the string as given, so an empty
        // user_id is still signed, as 'user_id/'.
        String token = Md5EncryptionHelper.getToken("id/" + id + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // This is HTTP_FM_XQ ('show') under controller_album. getSPXQ sends the same action text
        // under controller_video.
        http.send(HttpMethod.GET, HTTP_URL + controller_album + HTTP_FM_XQ, params, callBack);

    }


    /**
     * FM 音频列表
     *
     * @param id  专辑ID
     * @param sort_type
     * @param sort_name
     * @param callBack
     */

    public static void getFmMusicList(String id, String sort_type, String sort_name, String user_id, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("id", id);
        // Page 1 with size 10000 asks for the whole track list in a single response. These
        // literals are repeated in the token string, so the request and the token must be changed
        // together.
        params.addQueryStringParameter("page", "1");
        params.addQueryStringParameter("size", "10000");
        params.addQueryStringParameter("sort_name", sort_name);
        params.addQueryStringParameter("sort_type", sort_type);
        params.addQueryStringParameter("user_id", user_id);
        params.addQueryStringParameter("key", key);
        // The signed order is id, page, size, sort_name, sort_type, user_id, with the fixed page
        // and size written into the string directly.
        String token = Md5EncryptionHelper.getToken("id/" + id + "/page/1/size/10000/sort_name/" + sort_name + "/sort_type/" + sort_type + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_album + HTTP_FM_MUSIC, params, callBack);
    }


    /**
     * 视频列表
     *
     * @param page       当前页码
     * @param size       每页多少条
     * @param callBack
     */
    public static void getSPlb(String page, String size, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        // The page/size signature is the same as in getFMlb and getTWlb.
        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_video + HTTP_SP_LB, params, callBack);

    }


    /**
     * 图文列表
     *
     * @param page       当前页码
     * @param size       每页多少条
     * @param callBack
     */

    public static void getTWlb(String page, String size, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        // The signature is built the same way as for the other paged lists: page, then size, then
        // the key.
        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_news + HTTP_TW_LB, params, callBack);

    }


    /**
     * 专辑订阅
     *
     * @param user_id
     * @param album_id
     * @param callBack
     */
    public static void GetSubScribe(String user_id, String album_id, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_id", user_id);
        params.addQueryStringParameter("album_id", album_id);
        params.addQueryStringParameter("key", key);

        // album_id comes first in the string although user_id was added first, because the token
        // order goes by parameter name, not by insertion order.
        String token = Md5EncryptionHelper.getToken("album_id/" + album_id + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // Because HTTP_SUB_SCRIBE ends in '/', the URL ends in 'album/subscribe/'.
        http.send(HttpMethod.GET, HTTP_URL + controller_album + HTTP_SUB_SCRIBE, params, callBack);

    }

    /**
     * 专辑取消订阅
     *
     * @param user_id
     * @param album_id
     * @param callBack
     */

    public static void UnSubScribe(String user_id, String album_id, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_id", user_id);
        params.addQueryStringParameter("album_id", album_id);
        params.addQueryStringParameter("key", key);


        // The signature is the same as in GetSubScribe: album_id, then user_id, then the key.
        String token = Md5EncryptionHelper.getToken("album_id/" + album_id + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);

        // This request is sent under controller_user ('User/'), giving HTTP_URL +
        // 'User/cannel_subscribe/'.
        http.send(HttpMethod.GET, HTTP_URL + controller_user + HTTP_UN_SUB_SCRIBE, params, callBack);

    }


    /**
     * 推荐列表
     */
    public static void getTJ(String page, String size, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // The request goes to the Position/ controller with the positionInfo action.
        http.send(HttpMethod.GET, HTTP_URL + controller_Position + HTTP_POSITIONINFO, params, callBack);

    }


    /**
     * 视频详情
     */
    public static void getSPXQ(String id, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("key", key);
        // Only the video id is signed.
        String token = Md5EncryptionHelper.getToken("id/" + id + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_video + HTTP_SHOW, params, callBack);

    }


    /**
     * 获取RequestParams实例对象
     *
     * @return RequestParams
     */
    public static RequestParams getParams() {
        // Returns a new, empty RequestParams on each call. The caller fills it and uses it for
        // exactly one request.
        RequestParams params = new RequestParams();
        return params;
    }


    /**
     * 获取验证码
     */

    public static void getAuthCode(String user_mobile, String type, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_mobile", user_mobile);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("key", key);

        // type sorts before user_mobile, so it leads the signed string even though it was added
        // second.
        String token = Md5EncryptionHelper.getToken("type/" + type + "/user_mobile/" + user_mobile + "/key/" + key);
        params.addQueryStringParameter("token", token);


        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // Verification codes go through controller_user ('User/'), like register, login and
        // password recovery.
        http.send(HttpMethod.GET, HTTP_URL + controller_user + HTTP_GET_CODE, params, callBack);


    }


    /**
     * 注册
     */

    public static void register(String user_mobile, String smscode, String user_password, String device_uuid, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_mobile", user_mobile);
        params.addQueryStringParameter("smscode", smscode);
        // The password is a body parameter rather than a query parameter, but it is still written
        // into the token string below, so the token covers it.
        params.addBodyParameter("user_password", user_password);
        params.addQueryStringParameter("device_uuid", device_uuid);
        // account_type is fixed to '2' here and in login, phoneLogin and thirdLogin. The literal
        // is repeated inside each token string and must match the value sent.
        params.addQueryStringParameter("account_type", "2");
        params.addQueryStringParameter("key", key);

        // The signed order is account_type, device_uuid, smscode, user_mobile, user_password.
        String token = Md5EncryptionHelper.getToken("account_type/2/device_uuid/" + device_uuid + "/smscode/" + smscode + "/user_mobile/" + user_mobile + "/user_password/" + user_password + "/key/" + key);
        params.addQueryStringParameter("token", token);


        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // This is a POST, so xUtils sends the body parameter as form data and keeps the other
        // parameters in the URL's query string.
        http.send(HttpMethod.POST, HTTP_URL + controller_user + HTTP_REGIST, params, callBack);


    }


    /**
     * 登录
     */

    public static void login(String user_mobile, String user_password, String device_uuid, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_mobile", user_mobile);
        // As in register, the password travels in the POST body while the token covers it by
        // value.
        params.addBodyParameter("user_password", user_password);
        params.addQueryStringParameter("device_uuid", device_uuid);
        params.addQueryStringParameter("account_type", "2");
        params.addQueryStringParameter("key", key);

        // The signed order is account_type, device_uuid, user_mobile, user_password. smscode is
        // absent because password login does not send one.
        String token = Md5EncryptionHelper.getToken("account_type/2/device_uuid/" + device_uuid + "/user_mobile/" + user_mobile + "/user_password/" + user_password + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpMethod.POST, HTTP_URL + controller_user + HTTP_LOGIN, params, callBack);


    }

    /**
     * 快捷登录
     */

    public static void phoneLogin(String user_mobile, String smscode, String device_uuid, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_mobile", user_mobile);
        params.addQueryStringParameter("smscode", smscode);
        params.addQueryStringParameter("device_uuid", device_uuid);
        params.addQueryStringParameter("account_type", "2");
        params.addQueryStringParameter("key", key);

        // The SMS code takes the password's place in the signature. This request is a GET and
        // sends no password.
        String token = Md5EncryptionHelper.getToken("account_type/2/device_uuid/" + device_uuid + "/smscode/" + smscode + "/user_mobile/" + user_mobile + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_user + HTTP_QUICK_LOGIN, params, callBack);


    }

    /**
     * 找回密码
     */

    public static void findPsd(String user_mobile, String smscode, String new_password, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_mobile", user_mobile);
        params.addQueryStringParameter("smscode", smscode);
        // Only the new password goes in the body. It comes first in the token because
        // 'new_password' sorts before 'smscode' and 'user_mobile'.
        params.addBodyParameter("new_password", new_password);
        params.addQueryStringParameter("key", key);


        String token = Md5EncryptionHelper.getToken("new_password/" + new_password + "/smscode/" + smscode + "/user_mobile/" + user_mobile + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.POST, HTTP_URL + controller_user + HTTP_FIND_PD, params, callBack);


    }


    /**
     * 个人中心修改密码
     */

    public static void modifiPsd(String id, String originalPd, String newPd, String confirmPd, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("id", id);
        // All three password fields go in the POST body. confirmPd is sent as given, and nothing
        // here compares it with newPd.
        params.addBodyParameter("originalPd", originalPd);
        params.addBodyParameter("newPd", newPd);
        params.addBodyParameter("confirmPd", confirmPd);
        params.addQueryStringParameter("key", key);


        // The order confirmPd, id, newPd, originalPd follows the alphabetical order of the names.
        String token = Md5EncryptionHelper.getToken("confirmPd/" + confirmPd + "/id/" + id + "/newPd/" + newPd + "/originalPd/" + originalPd + "/key/" + key);
        params.addQueryStringParameter("token", token);


        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.POST, HTTP_URL + controller_info + HTTP_MD_PD, params, callBack);


    }


    /**
     * 个人中心获取用户信息
     */
    public static void getUserInfo(RequestCallBack callBack) {
        RequestParams params = getParams();
        // The id comes from the stored user record. Unlike most methods below, there is no
        // device_uuid fallback, so an empty stored id is sent and signed as an empty value.
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        params.addQueryStringParameter("id", user_id);
        params.addQueryStringParameter("key", key);


        String token = Md5EncryptionHelper.getToken("id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_info + HTTP_USER_INFO, params, callBack);


    }

    /**
     * 修改昵称
     */
    public static void changeName(String id, String user_nickname, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("user_nickname", user_nickname);
        params.addQueryStringParameter("key", key);


        // id sorts before user_nickname. The nickname enters the token string as raw text.
        String token = Md5EncryptionHelper.getToken("id/" + id + "/user_nickname/" + user_nickname + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_info + HTTP_MD_NAME, params, callBack);

    }


    /**
     * 我的-订阅
     */

    public static void getDY(String page, String size, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        // When no user id is stored, the stored device_uuid is used instead, so a user who is not
        // signed in is identified by the device. The same fallback is repeated in getMYYG,
        // delMYLS, getLSBF, getCCZL, getXFJL, PaySingle, payOrder and SHARE.
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        // The equals call is made on the literal, so a null id reaches the null test instead of
        // throwing.
        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        // The "" + concatenation turns the value into a String. If the value were still null at
        // this point, it would be sent as the text 'null'.
        params.addQueryStringParameter("user_id", ""+user_id);

        // The token uses the id after the fallback, which is the same value that was just put into
        // the request.
        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_GET_SUBSCRIBE_LIST, params, callBack);

    }


    /**
     * 修改头像（后台线程上传）
     */
    public static void changeIcon(String id, File file,MultipartDataRequestTask.MultipartRequestCallBack<String> callBack) {
        // These are the multipart fields passed to MultipartDataRequestTask. 'avatar' maps to the
        // image File and the other entries map to strings.
        Map< String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("avatar",file);
        map.put("key",key);
        // Only id and key are signed. The file itself is not part of the token.
        String token = Md5EncryptionHelper.getToken("id/" + id + "/key/" + key);
        map.put("token",token);
        // The task runs on a new thread with no extra headers, so this method returns before the
        // upload finishes. The result reaches callBack through MultipartDataRequestTask, not
        // through xUtils.
        Thread thread = new Thread(new MultipartDataRequestTask(HTTP_URL + controller_info + HTTP_MD_ICON,null,map,callBack));
            thread.start();


    }


    /**
     * 我的-购买记录
     */

    public static void getMYYG(String page, String size, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        // The user id is resolved with the device_uuid fallback before it is added to the request.
        params.addQueryStringParameter("user_id", ""+user_id);

        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // The fallback and signature layout are the same as in getDY, with the buy-record action
        // under controller_Myuser.
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_GET_BUY_RECORD, params, callBack);


    }


    /**
     * 清空播放记录
     */

    public static void delMYLS( RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("key", key);
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        params.addQueryStringParameter("user_id", ""+user_id);

        // Only user_id is signed, because clearing the history sends no paging parameters.
        String token = Md5EncryptionHelper.getToken("user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_DELHISTROYRECORD, params, callBack);
    }


    /**
     * 获取播放历史
     */

    public static void getLSBF( RequestCallBack callBack) {
        // page and size are kept in locals so that the request and the token use the same text.
        // Size 10000 fetches the full history in one page.
        String page = "1";
        String size = "10000";
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        params.addQueryStringParameter("user_id", ""+user_id);

        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/user_id/" + user_id + "/key/" + key);
        // The signed order is page, size, user_id, with the id taken after the device_uuid
        // fallback.
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_GETHISTROYRECORD, params, callBack);

    }


    /**
     * 充值记录
     */

    public static void getCCZL( RequestCallBack callBack) {
        // The fixed page and size are the same as in getLSBF, so the whole recharge history comes
        // back in one response.
        String page = "1";
        String size = "10000";
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        params.addQueryStringParameter("user_id", ""+user_id);

        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // This request uses HTTP_GETRECHARHE, while getXFJL below uses HTTP_GETRECORD for pay
        // records.
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_GETRECHARHE, params, callBack);

    }


    /**
     * 消费记录
     */

    public static void getXFJL( RequestCallBack callBack) {
        String page = "1";
        String size = "10000";
        RequestParams params = getParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        params.addQueryStringParameter("key", key);
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();
        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        params.addQueryStringParameter("user_id", ""+user_id);
        // The token layout is identical to getCCZL's; the two requests differ only in their action
        // name.
        String token = Md5EncryptionHelper.getToken("page/" + page + "/size/" + size + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_GETRECORD, params, callBack);

    }


    /**
     * 意见反馈
     */

    public static void feedback(String mobile, String qq, String content, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("mobile", mobile);

        // qq is optional. When it is null or empty it is left out of both the request and the
        // token, so the token covers exactly the parameters that are sent.
        if (!TextUtils.isEmpty(qq)) {
            params.addQueryStringParameter("qq", qq);
            // The names are in order: content, mobile, qq.
            String token = Md5EncryptionHelper.getToken("content/" + content + "/mobile/" + mobile + "/qq/" + qq + "/key/" + key);
            params.addQueryStringParameter("token", token);
        } else{
            String token = Md5EncryptionHelper.getToken("content/" + content + "/mobile/" + mobile + "/key/" + key);
            params.addQueryStringParameter("token", token);
        }
        // Adding content and key after the token is harmless here, because the token string is
        // built from the arguments, not read back from params.
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("key", key);


        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_FEEDBACK, params, callBack);


    }


    /**
     * 第三方登录
     */

    public static void thirdLogin(String openid, String user_nickname, String headerimg_url, String device_uuid, String source, String unionid, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("openid", openid);
        params.addQueryStringParameter("user_nickname", user_nickname);
        params.addQueryStringParameter("headerimg_url", headerimg_url);
        params.addQueryStringParameter("device_uuid", device_uuid);
        params.addQueryStringParameter("source", source);
        params.addQueryStringParameter("account_type", "2");
        params.addQueryStringParameter("key", key);
        // unionid must not be null, because equals is called on it. An empty unionid is left out
        // of both the request and the token.
        if (!unionid.equals("")) {   //unionid不为空
            params.addQueryStringParameter("unionid", unionid);

            // unionid sorts between source and user_nickname, so it sits there in the signed
            // string. The else branch is the same string with that pair removed.
            String token = Md5EncryptionHelper.getToken("account_type/2/device_uuid/" + device_uuid + "/headerimg_url/" + headerimg_url + "/openid/" + openid + "/source/" + source + "/unionid/" + unionid + "/user_nickname/" + user_nickname + "/key/" + key);
            params.addQueryStringParameter("token", token);
        } else {
            String token = Md5EncryptionHelper.getToken("account_type/2/device_uuid/" + device_uuid + "/headerimg_url/" + headerimg_url + "/openid/" + openid + "/source/" + source + "/user_nickname/" + user_nickname + "/key/" + key);
            params.addQueryStringParameter("token", token);
        }

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Third + HTTP_THIRD_LOGIN, params, callBack);


    }


    /**
     * 单个专辑/音/视频购买
     */

    public static void PaySingle(String id, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("id", id);
        // The current user id falls back to the stored device_uuid when it is empty or null.
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();

        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        params.addQueryStringParameter("user_id", ""+user_id);
        // id sorts before user_id, so it leads the signed string.
        String token = Md5EncryptionHelper.getToken("id/" + id + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // A single purchase is sent under controller_audio with the 'buy' action, whatever kind of
        // item the id refers to.
        http.send(HttpMethod.GET, HTTP_URL + controller_audio + HTTP_BUY, params, callBack);


    }


    /**
     * 支付
     */

    public static void payOrder(RequestCallBack callBack, String pay_money, String pay_mode) {
        RequestParams params = getParams();
        params.addQueryStringParameter("pay_mode", pay_mode);  //支付方式
        // This request has no key query parameter. paramSort adds the key only at the end of the
        // token string.
        params.addQueryStringParameter("pay_money", pay_money);

        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();

        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        params.addQueryStringParameter("user_id", ""+user_id);

        // paramSort runs once here for the log and again below. Both calls see the same
        // parameters, so they return the same token.
        LogUtils.e("token+"+paramSort(params));

        // The token must be computed before it is added; otherwise it would be read by paramSort
        // as one of its own inputs.
        String token = paramSort(params);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_order + HTTP_CREATE_ORDER, params, callBack);
    }


    /**
     * 支付结果通知
     */

    public static void paySuccess(RequestCallBack callBack, String out_trade_no) {
        RequestParams params = getParams();
        params.addQueryStringParameter("out_trade_no", out_trade_no);

        // With only out_trade_no present, the signed string is 'out_trade_no/' + value + '/key/' +
        // key.
        String token = paramSort(params);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_order + HTTP_ORDER_SUCCESS, params, callBack);
    }


    /**
     * http 参数按参数名排序 返回加密串
     *
     * @param params
     * @return
     */

    public static String paramSort(RequestParams params) {
        // This collects the sorted entries. It starts empty, so a request with no query parameters
        // is signed as just 'key/' + key.
        String sort = "";


        String entry;

        // Only query-string parameters are read, so body parameters would not be covered by a
        // token built here.
        List<NameValuePair> pairs = params.getQueryStringParams();
        String[] strs = new String[pairs.size()];

        for (int i = 0; i < pairs.size(); i++) {
            LogUtils.d("请求参数 " + pairs.get(i).getName() + " " + pairs.get(i).getValue());
            // 参数与分隔符
            entry = pairs.get(i).getName() + "/" + pairs.get(i).getValue() + "/";

            // Each entry has the form 'name/value/', for example 'page/1/'. The trailing slash
            // lets entries be concatenated without extra separators.
            strs[i] = entry;
        }


        // sorts holds the bare names in parallel with strs, so index i in both arrays refers to
        // the same parameter.
        String[] sorts = new String[strs.length];

        //每个字符串截取第一个 / 之前的串

        for (int j = 0; j < strs.length; j++) {

            // The name is cut off at the first '/'. This ends the name correctly as long as the
            // name itself has no slash; slashes inside a value do not affect sorting.
            String name = strs[j].substring(0, strs[j].indexOf("/"));
            sorts[j] = name;

        }


        //按参数名从小到大冒泡排序，同时交换参数串

        for (int i = 1; i < sorts.length; i++) {
            // This is a bubble sort on names using String.compareTo, which orders by UTF-16 code
            // unit: uppercase names sort before lowercase ones, and 'page' sorts before
            // 'pagesize'. Only a strictly greater name is swapped, so duplicate names keep their
            // insertion order.
            for (int j = 0; j < sorts.length - i; j++) {
                if (sorts[j].compareTo(sorts[j + 1]) > 0) {
                    //参数交换
                    String stemp = sorts[j];
                    // The full entries are swapped along with the names, so the two arrays stay
                    // aligned after each exchange.
                    sorts[j] = sorts[j + 1];
                    sorts[j + 1] = stemp;
                    //参数值 交换
                    String value = strs[j];
                    strs[j] = strs[j + 1];
                    strs[j + 1] = value;
                }
            }

        }


        //拼接参数串

        for (String s : strs) {
            // For Articlelist with uuid 'u', phone 'p', page 1 and pagesize 20, inserted in that
            // order, the passes end with the names page, pagesize, phone, uuid, and the joined
            // text is 'page/1/pagesize/20/phone/p/uuid/u/'.
            sort += s;
        }

        LogUtils.e("sort结果  " + sort);

        // The last entry's trailing '/' lets 'key/' follow directly. The result has the same
        // layout as the hand-written strings, for example 'page/1/pagesize/20/phone/p/uuid/u/key/'
        // + key.
        return Md5EncryptionHelper.getToken(sort + "key/" + key);
    }


    /**
     * 分享
     * 单个专辑/音/视频
     *
     * @param callBack
     */
    public static void SHARE(String share_id, String share_type, RequestCallBack callBack) {

        RequestParams params = getParams();
        // The sharing user is resolved from the stored record, with the device_uuid fallback
        // applied below.
        String user_id = SPHelper.getUserInfo(MyApplication.getContext()).getId();

        if ("".equals(user_id) || user_id == null) {
            user_id = SPHelper.getDefaultString(MyApplication.getContext(),"device_uuid","");
        }
        params.addQueryStringParameter("user_id", user_id);
        params.addQueryStringParameter("share_id", share_id);
        params.addQueryStringParameter("share_type", share_type); //分享的类型

        params.addQueryStringParameter("key", key);

        // The signed order is share_id, share_type, user_id, using the id after the fallback.
        String token = Md5EncryptionHelper.getToken("share_id/" + share_id + "/share_type/" + share_type + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // Sharing is sent under controller_Third together with third-party login.
        http.send(HttpMethod.GET, HTTP_URL + controller_Third + HTTP_SHARE, params, callBack);


    }

    /**
     * 更新提醒设置
     */

    public static void remind(String user_id, String status, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("user_id", user_id);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("key", key);

        // status sorts before user_id. The user id is taken from the argument, not from SPHelper.
        String token = Md5EncryptionHelper.getToken("status/" + status + "/user_id/" + user_id + "/key/" + key);
        params.addQueryStringParameter("token", token);


        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_REMIND, params, callBack);


    }




    /**
     * 书籍列表
     */

    public static void Articlelist(String uuid, String phone, int page, int pagesize, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("uuid", uuid);
        params.addQueryStringParameter("phone", phone);
        // The int page and pagesize are turned into strings here, so the same text appears in the
        // request and in the string that paramSort signs.
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("pagesize", "" + pagesize);

        // The token is taken before key is added. If key were already a query parameter, paramSort
        // would sign it as a 'key/...' entry in addition to appending it at the end.
        String token = paramSort(params);
        params.addQueryStringParameter("key", key);
        // token is added last so that it is never among its own inputs.
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_article + HTTP_ARTICLE_LIST, params, callBack);
    }


    /**
     * 书籍音频列表
     */

    public static void RrticleList(String uuid, String phone, String article_id, int page, int pagesize, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("uuid", uuid);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("article_id", article_id);
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("pagesize", "" + pagesize);

        // The reason for this order is the same as in Articlelist. article_id sorts first among
        // the five names, followed by page, pagesize, phone, uuid.
        String token = paramSort(params);
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // This uses HTTP_FM_MUSIC ('get_audio_list') under controller_article.
        http.send(HttpMethod.GET, HTTP_URL + controller_article + HTTP_FM_MUSIC, params, callBack);
    }


    /**
     * 城市列表
     */

    public static void GetCityList(String phone, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("key", key);

        // Only phone is signed, in the hand-written layout, for example 'phone/' + phone + '/key/'
        // + key.
        String token = Md5EncryptionHelper.getToken("phone/" + phone + "/key/" + key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_CITY_LIST, params, callBack);
    }


    /**
     * 个人信息设置
     */

    public static void SelfSetting(String phone, String pwd, String city_id, String nickName, String sex, String birthday, String height, String weight, RequestCallBack callBack) {
        RequestParams params = getParams();
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("password", pwd);
        params.addQueryStringParameter("city_id", city_id);
        params.addQueryStringParameter("nick_name", nickName);
        params.addQueryStringParameter("sex", sex);
        params.addQueryStringParameter("birthday", birthday);
        params.addQueryStringParameter("height", height);
        params.addQueryStringParameter("weight", weight);

        // paramSort orders the eight fields as birthday, city_id, height, nick_name, password,
        // phone, sex, weight. The key is appended only inside the token string, because it is
        // added to the request afterwards.
        String token = paramSort(params);
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("token", token);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpMethod.GET, HTTP_URL + controller_Myuser + HTTP_SELF_SETTING, params, callBack);
    }


    /**
     * 上传头像（在调用者的后台线程上执行），结果交给 handler：1 开始，2 成功（obj 为返回串），3 失败
     */
    public static void uploadImage(String url, String imagePath, String fileField, Map<String, String> headers, String phone, String password, final Handler handler) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // The multipart field name for the image is chosen by the caller, and the File is built
        // directly from imagePath.
        map.put(fileField, new File(imagePath));
        map.put("key", key);
        // Only password, phone and key are signed. The file field is not part of the token.
        String token = Md5EncryptionHelper.getToken("password/" + password + "/phone/" + phone + "/key/" + key);
        map.put("token", token);
        // Message 1 is queued before the upload starts, so the handler receives it before any
        // result message.
        handler.sendEmptyMessage(1);
        // run() is called directly instead of on a new Thread, so this method blocks until the
        // task has called back.
        new MultipartDataRequestTask(url, headers, map, new MultipartDataRequestTask.MultipartRequestCallBack<String>() {
            @Override
            public String parseMultipartDataInBackground(String response) {
                // The raw response string is passed through unchanged as the success data.
                return response;
            }

            @Override
            public void onPostMultipartDataSuccess(String data) {
                // The response is sent as the message's obj and handled on the handler's thread,
                // not on the thread running the upload.
                handler.obtainMessage(2, data).sendToTarget();
            }

            @Override
            public void onPostMultipartDataException(Throwable t) {
                // The Throwable is not forwarded, so the handler learns only that the upload
                // failed.
                handler.sendEmptyMessage(3);
            }
        }).run();
    }


    /**
     * Returns the application-wide Context held by MyApplication, the same one that SPHelper is
     * given above.
     */
    public static Context getCotext() {
        return MyApplication.getContext();
    }

}
