/*
 * Runs the purchase of one item or of a list of items. paySingle records what is bought, builds
 * the ID string and calls initdata. initdata fetches fresh user info for the balance and shows a
 * PayHit confirmation. On confirm it shows PayDownload when the price exceeds the balance, and
 * otherwise calls httpPay, whose success reports the stored item or list to
 * TopActivity.BuySuccessUpdate. The type, detailMusicBean and musicList fields carry state into
 * that asynchronous callback, so a second paySingle on the same instance before the reply changes
 * what is reported. The activity passed in is cast to TopActivity.
 */
package com.xr.ruidementality.util;

import android.app.Activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.view.PayDownload;
import com.xr.ruidementality.view.PayHit;
import com.xr.ruidementality.view.ShowHintDiaLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
    /**
     * 1 for a single item and 2 for a list, set by whichever paySingle overload ran last and read
     * when the httpPay reply arrives.
     */
    private int type = 1;
    private DetailMusicBean detailMusicBean;
    private List<DetailMusicBean> musicList;

    public void paySingle(Activity activity, DetailMusicBean detailMusicBean, float totalprices, String title) {
        this.detailMusicBean = detailMusicBean;
        type = 1;
        initdata(activity, detailMusicBean.getId(), totalprices, title);
    }

    public void paySingle(Activity activity, List<DetailMusicBean> musicList, float totalprices, String title) {
        this.musicList = musicList;
        type = 2;
        String id = "";
        // Example: IDs 3, 7 and 9 build "3,7,9,", and the substring below drops the trailing comma
        // to give "3,7,9". An empty list leaves id empty, and substring(0, -1) then throws.
        for (int i = 0; i < musicList.size(); i++) {
            id = id + musicList.get(i).getId() + ",";
        }
        id = id.substring(0, id.length() - 1);
        initdata(activity, id, totalprices, title);
    }

    public void initdata(final Activity activity, final String id, final float totalprices, final String title) {
        // The balance comes from freshly fetched user info, which is saved to SPHelper and read
        // back, not from values cached earlier.
        Http.getUserInfo(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String v = responseInfo.result;
                // Android's default charset is UTF-8, so this encode and decode gives back the
                // same text.
                byte[] bytes = v.getBytes();
                try {
                    String v1 = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(v1);
                    int info = object.getInt("info");
                    // Any info other than 1 shows nothing and ends the flow silently.
                    if (info == 1) {
                        JSONObject data = object.getJSONObject("data");
                        SPHelper.saveUserInfo(MyApplication.getContext(), data.toString());
                        final String money = SPHelper.getUserInfo(MyApplication.getContext()).getUser_money();
                        // An empty or non-numeric balance makes parseFloat throw; the generic
                        // catch prints it, and no dialog appears.
                        final float mon = Float.parseFloat(money);
                        final PayHit payHit = PayHit.create(title, totalprices, mon);
                        payHit.setDeletaDowload(new PayHit.MyClickListener() {
                            @Override
                            public void cancels() {
                                payHit.dismiss();
                            }

                            @Override
                            public void affirms() {
                                // The balance is read again when the user confirms. An empty
                                // string skips both branches, so the dialog simply stays open.
                                String money = SPHelper.getUserInfo(MyApplication.getContext()).getUser_money();
                                if (!money.equals("")) {
                                    float mon = Float.parseFloat(money);
                                    // Example: a price of 12.0 against a balance of 10.0 shows
                                    // PayDownload with both amounts and closes PayHit; a price of
                                    // 8.0 sends the purchase request.
                                    if (totalprices > mon) {
                                        Util.toac = activity;
                                        PayDownload payDownload = PayDownload.create(title, totalprices, mon);
                                        // This cast runs inside the click handler, outside any
                                        // try, so a non-TopActivity would throw there.
                                        TopActivity activity1 = (TopActivity) activity;
                                        payDownload.show(activity1.fragmentManager, "PayDownload");
                                        payHit.dismiss();
                                    } else {
                                        httpPay(activity, id, payHit);
                                    }
                                }
                            }
                        });
                        TopActivity activity1 = (TopActivity) activity;
                        payHit.show(activity1.fragmentManager, "PayHit");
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

    //购买
    public void httpPay(final Activity activity, final String id, final PayHit payHit) {
        // The same request carries either one ID or the comma-joined list from the list overload.
        Http.PaySingle(id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String v = responseInfo.result;
                byte[] bytes = v.getBytes();
                try {
                    String v1 = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(v1);
                    int info = object.getInt("info");
                    // A refusal only logs an analytics event; PayHit stays open, so the user can
                    // confirm again.
                    if (info != 1) {
                        MobclickAgent.onEvent(activity, "click_buyfailed");
                    } else {
                        MobclickAgent.onEvent(activity, "click_buysuccess");
                        JSONObject data = object.getJSONObject("data");
                        TopActivity Aactivity = (TopActivity) activity;
                        ShowHintDiaLog.create("购买成功").show(Aactivity.fragmentManager, "ss");
                        payHit.dismiss();
                        // type is read here, at reply time, to pick which stored purchase to pass
                        // on.
                        if (type == 1) {
                            Aactivity.BuySuccessUpdate(detailMusicBean);
                        } else if (type == 2) {
                            Aactivity.BuySuccessUpdate(musicList);
                        }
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
                // A network failure shows a hint dialog and leaves PayHit open.
                TopActivity Aactivity = (TopActivity) activity;
                ShowHintDiaLog.create("网络异常").show(Aactivity.fragmentManager, "ss");
            }
        });
    }
}
