/*
 * Shows the user's consumption records as a list, with an error page and a reload link when
 * loading fails. initActionbar sets up the title bar, starts the first load and hooks the reload
 * link to the same load method. Each load shows a loading dialog, requests the records over HTTP,
 * parses the response's data.list into beans and puts them into a freshly built adapter.
 * MyceListAdapter renders each bean into a reused row whose views are held by a ViewHolder bound
 * through ButterKnife.
 */
package com.xr.ruidementality.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.ConsumeEcordBean;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.GifLoadingDiaLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录
 */
public class MyConsumeEcordFragment extends BaseFragment {

    //actionbar
    @Bind(R.id.btn_left) ImageView btn_left;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.iv_right) ImageView iv_right;

    //缺省页
    @Bind(R.id.page_state) View page_state;
    @Bind(R.id.iv_state) ImageView iv_state;
    @Bind(R.id.tv_state) TextView tv_state;
    @Bind(R.id.tv_reload) TextView tv_reload;

    //列表
    @Bind(R.id.coe_list) ListView coe_list;
    /**
     * Replaced by a new list on each successful load rather than filled in place.
     */
    List<ConsumeEcordBean> tplist = new ArrayList<>();
    /**
     * Rebuilt and set on the list view each time a load succeeds.
     */
    MyceListAdapter adapter;
    @Override
    public int getLayout() {
        return R.layout.fragment_mycoe;
    }

    @Override
    public void initActionbar() {
        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.my_ce_title);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        /**加载列表数据*/
            initdata();
        //重新加载
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading repeats the full request, including a new loading dialog.
                initdata();
            }
        });
    }

    /**
     * 缺省页
     * @param showType 2表示出现异常，其他值隐藏缺省页
     */
    public void showEmptyPage(int showType){

        // Only 2 shows the error page, image, message and reload link; any other value, such as
        // the 3 passed on each response, hides the page and the reload link but leaves iv_state's
        // visibility as it was.
        if (showType == 2) {
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_net_bg);
            tv_state.setText(R.string.not_net_and_refresh);
            tv_reload.setVisibility(View.VISIBLE);
        } else {
            page_state.setVisibility(View.GONE);
            tv_reload.setVisibility(View.GONE);
        }

    }

    public void initdata(){
        // A new dialog is created per load and captured by the callback, so each response
        // dismisses its own dialog.
        final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
        Http.getXFJL(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Clears any error page left from an earlier failed load as soon as a response
                // arrives.
                showEmptyPage(3);
                String result = responseInfo.result;
                // getBytes encodes with the platform default charset, and the next line decodes
                // those bytes as UTF-8.
                byte[] bytes = result.getBytes();
                try {
                    result = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(result);
                    // Any info value other than 1 only closes the dialog; the current list and
                    // adapter stay as they were and no error page is shown.
                    if (jo.getInt("info") != 1) {
                        loadingDiaLog.dismiss();
                    } else {
                        // A missing data object or list array throws JSONException and lands in
                        // the error-page branch below.
                        JSONObject data = jo.getJSONObject("data");
                        JSONArray jr = data.getJSONArray("list");
                        // GsonTools turns the array's JSON text into ConsumeEcordBean objects.
                        tplist = GsonTools.fromJsonArray(jr.toString(),ConsumeEcordBean.class);
                        adapter = new MyceListAdapter(getActivity(),tplist);
                        coe_list.setAdapter(adapter);
                        loadingDiaLog.dismiss();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showEmptyPage(2);
                    loadingDiaLog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyPage(2);
                    loadingDiaLog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure shows a hint dialog as well as the error page.
                Util.ShowHintDiaLog("网络异常",getFragmentManager(),"");
                showEmptyPage(2);
                loadingDiaLog.dismiss();
            }
        });
    }


    /**
     * 列表适配器
     */
    class MyceListAdapter extends BaseAdapter{
        private LayoutInflater Inflater;
        private Context mcontext;
        private List<ConsumeEcordBean> mlist;

        public MyceListAdapter(Context context, List<ConsumeEcordBean> list) {
            this.Inflater = LayoutInflater.from(context);
            this.mcontext = context;
            this.mlist = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return mlist==null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the row positions.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in the tag, so only new rows are
            // inflated and bound.
            if (convertView == null){
                convertView = Inflater.inflate(R.layout.consumeecord_list_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
//            1.获取ConsumeEcordBean对象
            ConsumeEcordBean ecordBean = mlist.get(position);
//            2.遍历对象赋值
            holder.tv_tpi_title.setText(ecordBean.getAudio_name());
            holder.tv_tpi_time.setText(ecordBean.getBuy_time());
            // Prefixes the amount with a minus, so an amount of 5 shows as " - 5".
            holder.tv_tppro.setText(" - "+ecordBean.getBuy_money());
            // Formats the fragment's myco string resource with the album name as its argument.
            holder.tv_tpi_content.setText(getString(R.string.myco,ecordBean.getAlbum_name()));

            return convertView;
        }

        public final class ViewHolder{
            @Bind(R.id.tv_tpi_title) TextView tv_tpi_title;
            @Bind(R.id.tv_tpi_time) TextView tv_tpi_time;
            @Bind(R.id.tv_tppro) TextView tv_tppro;
            @Bind(R.id.tv_tpi_content) TextView tv_tpi_content;

            public ViewHolder(View view){
                // Fills the four fields from the row view through the generated ViewHolder binder.
                ButterKnife.bind(this,view);
            }
        }
    }
}
