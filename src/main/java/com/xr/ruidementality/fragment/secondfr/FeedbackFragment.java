/*
 * Collects a phone number, an optional QQ number and a feedback message, checks them, and posts
 * them through Http.feedback while a loading dialog is shown. A reply with info 1 opens a
 * confirmation dialog that cannot be cancelled; runs() keeps it up for about a second and then
 * returns to the previous screen. Any other reply shows its tip text instead. onDestroy cancels
 * the timer that runs() started, if one exists.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;
import com.xr.ruidementality.view.PullToRefreshLayout1;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackFragment extends BaseFragment {
    /**
     * Package-private so the binder in this package can assign it.
     */
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView  tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.phone_num_feedback)
    EditText  phone_num_feedback;
    @Bind(R.id.qq_feedback)
    EditText  qq_feedback;
    @Bind(R.id.msg_feedback)
    EditText  msg_feedback;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout1 ll;


    @Override
    public int getLayout() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initActionbar() {
        // The listener's callbacks are empty, so pulling the layout triggers nothing.
        ll.setOnRefreshListener(new MyListener());
        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText("意见征集");
    }

    /**
     * The checks run in a fixed order and stop at the first failure. The untrimmed phone number
     * must pass Util.isMobileNO, then the trimmed message must be at least 2 characters long, then
     * the network must be connected. The trimmed QQ value is sent even when it is empty.
     */
    public void commit() {
        String number = phone_num_feedback.getText().toString();
        String qq = qq_feedback.getText().toString().trim();
        String msg = msg_feedback.getText().toString().trim();
        if (!Util.isMobileNO(number)) {
            Util.ShowHintDiaLog("请输入真实的手机号码", getFragmentManager(), "");
        } else if (TextUtils.isEmpty(msg) || msg.length() < 2) {
            Util.ShowHintDiaLog("意见不能为空，请输入至少2个字符", getFragmentManager(), "");
        } else if (!Util.isNetworkConnected(MyApplication.getContext())) {
            Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
        } else {
            // The loading dialog is final so both callbacks can dismiss it.
            final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
            loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
            Http.feedback(number, qq, msg, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The body is re-encoded with the platform default charset and decoded as
                    // UTF-8 before it is parsed as a JSON object.
                    String result = responseInfo.result;
                    byte[] bytes = result.getBytes();
                    try {
                        String res = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(res);
                        // getInt throws JSONException when info is missing or not numeric, which
                        // lands in the JSON catch below.
                        int info = object.getInt("info");
                        if (info == 1) {
                            loadingDiaLog.dismiss();
                            // The dialog is kept in a field so the timer task can show and dismiss
                            // it later.
                            dialog = showDialog(getContext());
                            dialog.show();
                            runs();
                        } else {
                            loadingDiaLog.dismiss();
                            String tip = object.getString("tip");
                            Util.ShowHintDiaLog(tip, getFragmentManager(), "");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDiaLog.dismiss();
                        // The fragment may be detached by the time the reply arrives, and with no
                        // fragment manager the hint is skipped.
                        if (getFragmentManager() != null) {
                            Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On a transport failure only the loading dialog is closed; no message is
                    // shown.
                    loadingDiaLog.dismiss();
                }
            });
        }
    }

    /**
     * Set by runs() and read by onDestroy to stop a pending countdown.
     */
    private Timer timer;
    /**
     * Countdown measured in timer ticks; it is reset to 2 after each finished run.
     */
    private int time = 2;

    /**
     * Example: the first tick fires at 0 ms and time goes from 2 to 1, still above 0, so the
     * dialog stays shown. At 1000 ms time goes from 1 to 0, so the timer stops, the dialog is
     * dismissed, back() runs and time returns to 2. The dialog therefore lasts about one second.
     */
    private void runs() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the counter update and all dialog
                // calls are posted to the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time--;
                        if (time > 0) {
                            dialog.show();
                        } else {
                            timer.cancel();
                            dialog.dismiss();
                            back();
                            time = 2;
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private Dialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Inflates dialog_feedback into a Dialog with the alert_dialog style. Neither the Back key nor
     * a touch outside can dismiss it, so only the countdown in runs() closes it.
     */
    public static Dialog showDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null);
        Dialog alertDialog = new Dialog(context, R.style.alert_dialog);
        alertDialog.setContentView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Both ids share this handler, and each branch logs an event name through onclickEvent before
     * it acts.
     */
    @OnClick({R.id.btn_left, R.id.commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                onclickEvent("opinion_back");
                back();
                break;
            case R.id.commit:
                onclickEvent("click_submit");
                commit();
                break;
        }
    }

    class MyListener implements PullToRefreshLayout1.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {

        }

        @Override
        public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {

        }
    }
}
