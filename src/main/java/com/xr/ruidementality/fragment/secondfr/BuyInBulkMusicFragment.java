/*
 * Wires the buy-in-bulk screen's views into a BuyInBulkMusicFragment. bind looks up each required
 * view by id in source and casts it into the matching target field. It also routes clicks on four
 * views to the target's buyOnclick. unbind clears the five view fields.
 */
package com.xr.ruidementality.fragment.secondfr;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.BuyInBulkMusicAdapter;
import com.xr.ruidementality.app.MyApplication;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.DetailSpecialBean;
import com.xr.ruidementality.bean.StateBean;
import com.xr.ruidementality.fragment.BaseFragment;
import com.xr.ruidementality.util.PayUtil;
import com.xr.ruidementality.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 专辑购买Fragment类
 */
public class BuyInBulkMusicFragment extends BaseFragment {

    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.buy_in_buly_list)
    RecyclerView recyclerview;
    @Bind(R.id.txt_listnum)
    TextView txt_listnum;
    @Bind(R.id.tv_buy_details)
    TextView tv_buy_details;
    @Bind(R.id.btn_count)
    Button btn_count;
    private BuyInBulkMusicAdapter adapter;
    /**
     * Track list taken from the "list" argument; the sort row reverses it in place.
     */
    private List<DetailMusicBean> list;

    /**
     * One StateBean per track, keyed by track id, holding whether its box is ticked; built in
     * process in the same order as list.
     */
    private List<StateBean> states = new ArrayList<>();
    private DetailSpecialBean specialbean;

    /**
     * Mirrors the select-all row: true after a select-all or once count reaches num, false after
     * clearing or once count drops to zero.
     */
    private boolean isCheckFuture = false;

    /**
     * count is the number of beans in buyList, Point is their summed audio_point rounded to one
     * decimal, and num is how many tracks have buy_status "0" and an audio_point other than "0.0",
     * set once in process.
     */
    private int count = 0;
    private long FileSize = 0;
    private float Point = 0;
    private int num = 0;

    /**
     * Beans chosen for purchase; no bean is added twice, because addBuyMusic checks contains
     * before adding.
     */
    private List<DetailMusicBean> buyList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.buyinbulkmusic;
    }

    @Override
    public void initActionbar() {
        super.initActionbar();
        // initview must run first, since process reads list and uses adapter, both set there.
        initview();
        process();
    }

    private void initview() {
        list = (List<DetailMusicBean>) getArguments().getSerializable("list");
        specialbean = (DetailSpecialBean) getArguments().getSerializable("bean");

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new BuyInBulkMusicAdapter(MyApplication.getContext());
        recyclerview.setAdapter(adapter);
        // Before any tick the header shows a count of 0 and the button shows a Point of 0.0.
        txt_listnum.setText(getString(R.string.music_list_num, list.size() + ""));
        tv_buy_details.setText(getString(R.string.string_buy_details, count));
        btn_count.setText(getString(R.string.count_ruidian, String.valueOf(Point)));
    }

    public void process() {
        for (int i = 0; i < list.size(); i++) {
            states.add(new StateBean(false, list.get(i).getId()));
        }

        // The same test picks the tracks that select-all touches, so count == num means every such
        // track is ticked.
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getBuy_status().equals("0") && !list.get(j).getAudio_point().equals("0.0"))
                num++;
        }

        adapter.setLists(list, states);

        adapter.setCheckMusic(new BuyInBulkMusicAdapter.MyClickListener() {
            @Override
            public void CheckMusic(DetailMusicBean bean, int postion) {
                // The tapped bean is matched to its StateBean by id, its flag flipped, and the
                // bean added to or removed from buyList to follow the new flag.
                for (int i = 0; i < states.size(); i++) {
                    if (states.get(i).getPostion().equals(bean.getId())) {
                        states.get(i).setState(!states.get(i).isState());

                        if (states.get(i).isState()) {
                            addBuyMusic(true, bean);
                        } else {
                            addBuyMusic(false, bean);
                        }
                        tv_buy_details.setText(getString(R.string.string_buy_details, count));
                        btn_count.setText(getString(R.string.count_ruidian, String.valueOf(Point)));

                        // For any count strictly between zero and num the select-all icon keeps
                        // its last image.
                        if (count == 0) {
                            isCheckFuture = false;
                            iv_right.setImageResource(R.mipmap.unchecked);
                        } else if (count == num) {
                            isCheckFuture = true;
                            iv_right.setImageResource(R.mipmap.checked);
                        }

                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Adds or removes one bean and moves count, FileSize and Point with it; adding a bean already
     * in buyList or removing one that is absent changes nothing, so select-all can run over tracks
     * already ticked without counting them twice.
     */
    private void addBuyMusic(boolean addBean, DetailMusicBean bean) {
        if (addBean) {
            //添加
            if (buyList.size() != 0) {
                if (!buyList.contains(bean)) {
                    buyList.add(bean);
                    Log.e("paySingle", "add" + bean.getId() + " //" + bean.getAudio_title());
                    count++;
                    FileSize += Long.parseLong(bean.getAudo_file_size());
                    Point += Float.parseFloat(bean.getAudio_point());

                    // Rounds the float sum to one decimal: 0.1f + 0.2f gives about 0.3000001,
                    // times 10 rounds to 3, divided by 10 gives 0.3.
                    Point = (float) (Math.round(Point * 10)) / 10;
                }
            } else {
                buyList.add(bean);
                count++;
                FileSize += Long.parseLong(bean.getAudo_file_size());
                Point += Float.parseFloat(bean.getAudio_point());

                Point = (float) (Math.round(Point * 10)) / 10;
                Log.e("paySingle", "add" + bean.getId() + " //" + bean.getAudio_title());
            }
        } else {
            //移除
            if (buyList.size() != 0) {
                if (buyList.contains(bean)) {
                    buyList.remove(bean);
                    count--;
                    FileSize -= Long.parseLong(bean.getAudo_file_size());
                    Point -= Float.parseFloat(bean.getAudio_point());

                    Point = (float) (Math.round(Point * 10)) / 10;
                    Log.e("paySingle", "remove" + bean.getId() + " //" + bean.getAudio_title());
                }
            }
        }
    }

    @OnClick({R.id.ll_left, R.id.ll_future, R.id.ll_sort, R.id.btn_buy})
    public void buyOnclick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                getFragmentManager().popBackStack();
                break;
            case R.id.ll_future:
                // Util.isFastClick gates the toggle so a rapid repeat tap is ignored.
                if (!Util.isFastClick()) {

                    // Flips select-all, then for every track passing the num test sets its
                    // StateBean flag to match and adds or removes the bean; tracks failing that
                    // test keep their state.
                    isCheckFuture = !isCheckFuture;
                    for (int i = 0; i < states.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (states.get(i).getPostion().equals(list.get(j).getId())) {
                                if (list.get(j).getBuy_status().equals("0") && !list.get(j).getAudio_point().equals("0.0")) {

                                    if (isCheckFuture) {
                                        states.get(i).setState(true);
                                        iv_right.setImageResource(R.mipmap.checked);
                                        addBuyMusic(true, list.get(j));
                                    } else {
                                        states.get(i).setState(false);
                                        iv_right.setImageResource(R.mipmap.unchecked);
                                        addBuyMusic(false, list.get(j));
                                    }
                                }
                            }
                        }
                    }
                    tv_buy_details.setText(getString(R.string.string_buy_details, count));
                    btn_count.setText(getString(R.string.count_ruidian, String.valueOf(Point)));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_sort:
                // Reverses list in place and redraws; states are matched by id, so ticks stay with
                // their tracks.
                Collections.reverse(list);
                adapter.notifyDataSetChanged();
                break;

            case R.id.btn_buy:
                // With nothing ticked a hint dialog is shown and no payment starts.
                if (buyList.size() == 0) {
                    Util.ShowHintDiaLog("未选择购买声音", getFragmentManager(), "onFailure");
                } else {
                    for (int i = 0; i < buyList.size(); i++) {
                        Log.e("paySingle", buyList.get(i).getId() + " //" + buyList.get(i).getAudio_title());
                    }

                    PayUtil util = new PayUtil();
                    // The Point passed here is the same rounded total shown on the button.
                    util.paySingle(getActivity(), buyList, Point, specialbean.getAlbum_title());
                }
                break;
        }
    }
}
