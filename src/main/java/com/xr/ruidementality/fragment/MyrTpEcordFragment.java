/*
 * Shows the user's recharge history in a list, with a status page for load failures. initActionbar
 * sets up the header, starts the first load and wires the reload button to load again. initdata
 * shows a loading dialog, fetches records through Http.getCCZL, and parses the JSON reply into
 * TpEcordBean items. On success it builds a fresh adapter for the list; on a network or parse
 * error it shows the no-network page. The inner adapter renders each record through a ViewHolder
 * so that recycled rows are not bound again.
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
import com.xr.ruidementality.bean.TpEcordBean;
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
 * 充值记录
 */
public class MyrTpEcordFragment extends BaseFragment {

    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.his_list)
    ListView his_list;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.page_state)
    View page_state;
    @Bind(R.id.tv_reload)
    TextView tv_reload;
    /**
     * Replaced by a new list on every successful load rather than filled in place, so the adapter
     * is rebuilt along with it.
     */
    List<TpEcordBean> tplist= new ArrayList<>();
    MytpListAdapter adapter;
    @Override
    public int getLayout() {
        return R.layout.fragment_mytoec;
    }

    @Override
    public void initActionbar() {
        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.my_tp_title);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The first load starts as part of header setup, and the reload button runs the same
        // method again, so every load follows the same path.
        initdata();
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initdata();
            }
        });
    }

    /**
     * Only showType 2 shows the error page, with the no-network image, text and reload button; any
     * other value, such as the 3 passed on success, hides the page and the reload button.
     */
    public void showEmptyPage(int showType){
        if(showType==2){
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_net_bg);
            tv_state.setText(R.string.not_net_and_refresh);
            tv_reload.setVisibility(View.VISIBLE);
        }else {
            page_state.setVisibility(View.GONE);
            tv_reload.setVisibility(View.GONE);
        }
    }
    public void initdata(){
        // Each call creates its own dialog, and the callback captures that instance so it closes
        // the dialog it opened.
        final GifLoadingDiaLog loadingDiaLog=GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
        Http.getCCZL(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The error page is cleared before parsing, so a reload after a network failure
                // removes it; a body that turns out to be unusable shows it again.
                showEmptyPage(3);
                String result = responseInfo.result;
                // The reply string is encoded with the platform default charset and then decoded
                // as UTF-8 before being parsed.
                byte[] source = result.getBytes();
                try {
                    String responseStr = new String(source, "UTF-8");
                    JSONObject object = new JSONObject(responseStr);
                    int info = object.getInt("info");
                    // Any info other than 1 only closes the dialog, so the previous list stays and
                    // the error page stays hidden.
                    if(info==1){
                        JSONObject data = object.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        // The "list" array under "data" is turned back into text so GsonTools can
                        // map it to a list of TpEcordBean.
                        tplist = GsonTools.fromJsonArray(jsonArray.toString(), TpEcordBean.class);
                        adapter=new MytpListAdapter(getActivity(),tplist);
                        his_list.setAdapter(adapter);
                        loadingDiaLog.dismiss();
                    }else{
                        loadingDiaLog.dismiss();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // Reached when a key such as info, data or list is missing or has the wrong
                    // type, which puts the error page and reload button on screen.
                    e.printStackTrace();
                    showEmptyPage(2);
                    loadingDiaLog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    showEmptyPage(2);
                    loadingDiaLog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure shows a hint dialog as well as the error page, so the user can
                // retry with the reload button.
                Util.ShowHintDiaLog("网络异常",getFragmentManager(),"");
                showEmptyPage(2);
                loadingDiaLog.dismiss();
            }
        });
    }

    /**
     * Renders the record list it was given, showing each record's type, time and amount.
     */
    class MytpListAdapter extends BaseAdapter{
        private LayoutInflater Inflater;
        private List<TpEcordBean> mlist;
        private Context mcontext;

        public MytpListAdapter(Context context,List<TpEcordBean> plist){
            Inflater = LayoutInflater.from(context);
            mcontext=context;
            mlist = plist;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, giving zero rows.
            return mlist==null?0:mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // A row inflated here gets a holder that is stored as its tag; a recycled row reuses
            // that holder instead of finding its views again.
            if(convertView==null){
                convertView = Inflater.inflate(R.layout.tpecord_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            TpEcordBean tpitem = mlist.get(position);


            holder.tv_tpi_title.setText(tpitem.getRecharge_type());
            holder.tv_tpi_time.setText(tpitem.getRecharge_time());
            // The amount is shown with a leading " + ", so a recharge_money of 50 appears as " +
            // 50".
            holder.tv_tppro.setText(" + "+tpitem.getRecharge_money());
            return convertView;
        }

        public final class ViewHolder{
            @Bind(R.id.tv_tpi_title)
            TextView tv_tpi_title;
            @Bind(R.id.tv_tpi_time)
            TextView tv_tpi_time;
            @Bind(R.id.tv_tppro)
            TextView tv_tppro;

            /**
             * Fills the three annotated fields from the inflated row through the generated
             * ViewHolder binder.
             */
            public ViewHolder(View view){
                ButterKnife.bind(this,view);
            }
        }
    }

}
