/*
 * Shows the user's money balance and opens two record screens or a payment dialog. initActionbar
 * sets up the header and starts initdata. initdata fetches user info, saves the returned data
 * object through SPHelper, and fills tv_yuer from the saved copy. The ButterKnife bindings deliver
 * clicks on the three action views to onClick, which either pushes a record fragment through
 * TopActivity or shows PayDownload.
 */
package com.xr.ruidementality.fragment;

import android.view.View;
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
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.PayDownload;
import com.xr.ruidementality.view.PullToRefreshLayout1;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MymoneyFragment extends BaseFragment {


    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.tv_yuer)
    TextView tv_yuer;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout1 ll;
    @Override
    public int getLayout() {

        return R.layout.fragment_mymoney;
    }

    @Override
    public void initActionbar() {
        ll.setOnRefreshListener(new MyListener());
        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.my_ruid_title);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickEvent("ipot_back");
                back();
            }
        });
        // The balance is fetched again every time the header is set up.
        initdata();
    }
    public void initdata(){
        Http.getUserInfo(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                byte[] bt = str.getBytes();
                try {
                    String result = new String(bt,"UTF-8");
                    JSONObject obj = new JSONObject(result);
                    int info = obj.getInt("info");
                    // Only info 1 updates the balance; other info values, parse errors and
                    // transport failures leave tv_yuer unchanged.
                    if (info ==1){
                        JSONObject data = obj.getJSONObject("data");
                        // Saves the whole data object as the user info, then reads it back, so the
                        // balance shown is the one just saved.
                        SPHelper.saveUserInfo(MyApplication.getContext(), data.toString());
                        tv_yuer.setText(getString(R.string.my_ruid, SPHelper.getUserInfo(MyApplication.getContext()).getUser_money()));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    /**
     * Handles the three views wired in the binder by id; every branch casts getActivity() to
     * TopActivity.
     */
    @OnClick({R.id.tv_remain,R.id.my_record,R.id.my_consume})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_record:
                onclickEvent("c_rechargerecord");
                TopActivity activity = ((TopActivity)getActivity());
                // Each record screen is added through TopActivity.addFr, using its class name as
                // the tag.
                activity.addFr( new MyrTpEcordFragment(),"MyrTpEcordFragment",((TopActivity) getActivity()).getSupportFragmentManager(),1);
                break;
            case R.id.my_consume:
                onclickEvent("c_consumption");
                TopActivity activity1 = ((TopActivity)getActivity());
                activity1.addFr( new MyConsumeEcordFragment(),"MyConsumeEcordFragment",((TopActivity) getActivity()).getSupportFragmentManager(),1);
                break;
            case R.id.tv_remain:
                onclickEvent("c_recharge");
                // The current activity is stored in the static Util.toac before PayDownload is
                // created and shown on TopActivity's fragmentManager.
                Util.toac = getActivity();
                PayDownload payDownload = PayDownload.create("",0,0);

                TopActivity activity2 = ((TopActivity)getActivity());
                payDownload.show(activity2.fragmentManager,"PayDownload");
                break;
            default:
                break;
        }

    }
    /**
     * Both callbacks are empty, so a pull or a load-more on ll fetches nothing.
     */
    class MyListener implements PullToRefreshLayout1.OnRefreshListener{

        @Override
        public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {

        }

        @Override
        public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {

        }
    }

}
