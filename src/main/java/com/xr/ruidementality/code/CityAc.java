/*
 * Shows a city picker: a tree list of letter groups, cities and their sub-regions, with an
 * alphabetical side bar. onCreate binds the views and builds an adapter over an empty list.
 * GetData then fetches the list for the stored phone number. On success, initDatas flattens the
 * response into FileBean rows and initview builds a fresh adapter over them. The cityOne groups
 * and the mDatas rows are filled together: mDatas drives what is shown, and cityOne is searched
 * when a leaf row is tapped to store the chosen region.
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.xr.ruidementality.adapter.SimpleTreeAdapter;
import com.xr.ruidementality.bean.City;
import com.xr.ruidementality.bean.CityList;
import com.xr.ruidementality.bean.CityOne;
import com.xr.ruidementality.bean.FileBean;
import com.xr.ruidementality.bean.children;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.SharedPreferencesHelper;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.SideBar;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
*slidebar获取数据
* */
public class CityAc extends Activity {
    @Bind(R.id.city_list)
    ListView city_list;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.sild_bar)
    SideBar sideBar;
    @Bind(R.id.txt_dialog)
    TextView dialogTxt;


    private List<CityOne> cityOne = new ArrayList<CityOne>();
    private List<FileBean> mDatas = new ArrayList<FileBean>();
    private SimpleTreeAdapter<FileBean> mAdapter;
    /**
     * The result carries no Intent data. A picked region's id and its "city-region" label are left
     * in these static fields, which keep the last choice across instances.
     */
    public static String selectId;
    public static String citys;
    private int listItemNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cityac);
        ButterKnife.bind(this);
        // Must run before GetData, which reads the stored "userphone" value through this helper.
        SharedPreferencesHelper.getInstance().Builder(this);
        // First call, while mDatas is still empty, so the list and side bar work at once; GetData
        // calls initview again after the rows arrive.
        initview();
        GetData();

    }

    /**
     * Each call builds a new SimpleTreeAdapter over the current mDatas and registers new
     * listeners, so calling it again after initDatas is how new rows reach the list. The
     * constructor can throw IllegalAccessException; that is only printed, and the list is then
     * left without this adapter.
     */
    private void initview() {
        try {
            mAdapter = new SimpleTreeAdapter<FileBean>(city_list
                    , this, mDatas, 10);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    //该字母首次出现的位置
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    // -1 means no row starts with the touched letter, so the list stays where it
                    // is.
                    if (position != -1) {
                        city_list.setSelection(position);
                    }
                }
            });

            sideBar.setmTextDialog(dialogTxt);

            //城市
            tv_title.setText("选择城市");
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Only leaf rows are selectable. The tap is matched back to its region by
                    // its name and its city's name, searching every letter group and city.
                    if (node.isLeaf()) {
                        for (int i = 0; i < cityOne.size(); i++) {
                            CityOne cityOnes = cityOne.get(i);
                            List<City> data = cityOnes.getData();
                            for (int j = 0; j < data.size(); j++) {
                                City city = data.get(j);
                                List<children> childrens = city.getChildren();
                                for (int k = 0; k < childrens.size(); k++) {
                                    children model = childrens.get(k);
                                    // Both names are needed: a region under city A and a
                                    // same-named region under city B differ only in the parent
                                    // row's name. If several regions match, each match rewrites
                                    // the static fields, so the last one stays.
                                    if (model.getRegion_name().equals(node.getName()) && node.getParent() != null
                                            && city.getRegion_name().equals(node.getParent().getName())) {
                                        selectId = model.getRegion_id();
                                        citys = city.getRegion_name() + "-" + model.getRegion_name();
                                        setResult(RESULT_OK);
                                        finish();
                                        Log.d("选择的城市:", "id:" + model.getRegion_id() + city.getRegion_name() + "-" + model.getRegion_name());
                                    }
                                }
                            }

                        }

                    }

                }
            });
            city_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a progress dialog that both callbacks dismiss. A failure only closes the dialog and
     * shows no message.
     */
    public void GetData() {
        String phone = SharedPreferencesHelper.getInstance().getString("userphone");
        Util.showProgressFor(this, "加载中");
        Http.GetCityList(phone, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Util.cancelProgressFor(CityAc.this);
                String result = responseInfo.result;
                // The reply is turned into bytes with the platform charset and decoded as UTF-8
                // before it is parsed.
                byte[] bytes = result.getBytes();
                try {
                    String jsonstr = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    int info = jsonObject.getInt("info");
                    // Only info == 1 loads data, and only while the screen is there (onDestroy
                    // unbinds the views). Any other value leaves the list empty with no message.
                    if (info == 1 && city_list != null) {
                        CityList cityList = GsonTools.changeGsonToBean(jsonObject.toString(), CityList.class);
                        // addAll appends, so a second successful load would repeat every group in
                        // cityOne and every row in mDatas.
                        cityOne.addAll(cityList.getData());
                        initDatas(cityOne);
                        initview();
                        Log.e("LSIT:", cityOne.toString());
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                Util.cancelProgressFor(CityAc.this);
            }
        });

    }


    /**
     * 数据
     */
    private void initDatas(List<CityOne> cityOnes) {
        //添加最大级别
        for (int i = 0; i < cityOnes.size(); i++) {
            CityOne cityOne = cityOnes.get(i);
            // Each letter group becomes a top row with id 1 and parent 0, labelled with its
            // letter.
            mDatas.add(new FileBean(1, 0, cityOne.getLetter()));
            List<City> data = cityOne.getData();
            for (int j = 0; j < data.size(); j++) {
                City city = data.get(j);
                // A city row's id is its region_id with "1" appended as text, and its parent is 0;
                // region_id "12" gives id 121. A region_id that does not parse this way throws
                // NumberFormatException, which nothing here catches.
                mDatas.add(new FileBean(Integer.parseInt(city.getRegion_id() + "1"), 0, city.getRegion_name()));
                List<children> childrens = city.getChildren();
                for (int k = 0; k < childrens.size(); k++) {
                    children model = childrens.get(k);
                    Log.e("J:", model.toString());
                    // A sub-region row gets id 9999 plus its index in the city's list, so the
                    // first child is 9999. Its parent is parent_id with "1" appended, the same
                    // rule used for city ids: parent_id "12" gives parent 121, which nests the row
                    // under city row 121.
                    mDatas.add(new FileBean(k + 9999, Integer.parseInt(model.getParent_id() + "1"), model.getRegion_name()));
                }

            }


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound views. The GetData success callback checks city_list for null, so a
        // reply that arrives after the screen closes does nothing.
        ButterKnife.unbind(this);
    }

}
