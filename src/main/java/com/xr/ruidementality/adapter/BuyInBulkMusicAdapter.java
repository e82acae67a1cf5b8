/*
 * Binds each audio row of a bulk-purchase list. It shows the title and a two-digit order number,
 * picks the check icon from the matching StateBean entries and the item's purchase data, and
 * reports taps on the check area to the listener set through setCheckMusic. A row is matched to a
 * state entry when StateBean.getPostion() equals the item's id, not the row position. Only rows
 * that are not bought and not free report taps.
 */
package com.xr.ruidementality.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.base.BuyInBulkSimpleRvAdapter;
import com.xr.ruidementality.adapter.base.MyRvViewHolder;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.StateBean;

import java.util.List;

public class BuyInBulkMusicAdapter extends BuyInBulkSimpleRvAdapter<DetailMusicBean> {

    /**
     * Optional; while it is null, taps on the check area do nothing.
     */
    private MyClickListener mListener;
    private Context mContext;

    public BuyInBulkMusicAdapter(Context context) {
        mContext = context;
    }

    /**
     * 回调选中的项目
     *
     * @param li
     */
    public void setCheckMusic(MyClickListener li) {
        mListener = li;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.buyinbulk_item;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final DetailMusicBean data, List<StateBean> stateBeanList) {
        final ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
        LinearLayout ll_check = (LinearLayout) holder.getView(R.id.ll_check);
        holder.setText(R.id.music_name, data.getAudio_title());
        // Pads single-digit numbers with a leading zero: position 4 shows "05", and position 9
        // shows "10".
        if (position + 1 < 10) {
            holder.setText(R.id.music_order, "0" + String.valueOf(position + 1));
        } else {
            holder.setText(R.id.music_order, String.valueOf(position + 1));
        }
        // Scans every state entry, and only entries whose id equals this item's id change the
        // icon. If no entry matches, this call leaves the icon as it was.
        for (int i = 0; i < stateBeanList.size(); i++) {
            StateBean stateBean = stateBeanList.get(i);
            if (stateBean.getPostion().equals(data.getId()) && stateBean.isState()) {

                iv_check.setImageResource(R.mipmap.checked);
                Log.e("states", stateBean.getPostion() + "checked");
            } else if (stateBean.getPostion().equals(data.getId()) && !stateBean.isState()) {
                if (data.getBuy_status().equals("0")) {
                    if (data.getAudio_point().equals("0.0")) {
                        iv_check.setImageResource(R.mipmap.buy_status_ok);
                        Log.e("states", stateBean.getPostion() + "buy_status_ok");
                    } else {
                        iv_check.setImageResource(R.mipmap.unchecked);
                        Log.e("states", stateBean.getPostion() + "unchecked");
                    }
                } else {
                    iv_check.setImageResource(R.mipmap.buy_status_ok);
                    Log.e("states", stateBean.getPostion() + "buy_status_ok");
                }
            }
        }
        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only items that are not bought and not free can be toggled. For example, buy
                // status "1" or point "0.0" ignores the tap, which matches the buy_status_ok icon
                // those rows show.
                if (mListener != null && data.getBuy_status().equals("0") && !data.getAudio_point().equals("0.0")) {
                    mListener.CheckMusic(data, position);
                }
            }
        });
    }

    /**
     * 选中音乐回调
     *
     * @param <T>
     */
    public interface MyClickListener<T> {
        void CheckMusic(DetailMusicBean data, int postion);
    }

}
