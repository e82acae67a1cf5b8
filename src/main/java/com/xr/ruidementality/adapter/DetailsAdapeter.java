/*
 * Binds each audio row of a detail list: title, play count, formatted duration, point price and a
 * two-digit order number. It then uses the purchase data to choose which of the download, price
 * and free views to show. The item's download state decides whether a download icon or a progress
 * bar appears. The order-number colour depends on the single StateBean passed in and a stored list
 * type. Taps on the whole row, the price area and the download area are each debounced by
 * Util.isFastClick and forwarded to the listener set through setDetailsClick.
 */
package com.xr.ruidementality.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.base.MyRvViewHolder;
import com.xr.ruidementality.adapter.base.MySimpleRvAdapter;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.StateBean;
import com.xr.ruidementality.util.SPHelper;
import com.xr.ruidementality.util.TimeUtil;
import com.xr.ruidementality.util.Util;

public class DetailsAdapeter extends MySimpleRvAdapter<DetailMusicBean> {

    private MyClickListener mListener;
    /**
     * Receives row, buy and download taps; while it is null, all three are ignored.
     */
    private MyClickListener<DetailMusicBean> mDetails;
    private Context mContext;

    public DetailsAdapeter(Context context) {
        mContext = context;
    }

    public void setDetailsClick(MyClickListener<DetailMusicBean> mDetails) {
        this.mDetails = mDetails;
    }

    /**
     * 回调选中的项目
     *
     * @param li
     */
    public void setOnItemClickListener(MyClickListener li) {
        mListener = li;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.details_item;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final DetailMusicBean data, StateBean state) {
        final SeekBar seekBar = (SeekBar) holder.getView(R.id.seekbar);
        ImageView iv_download = (ImageView) holder.getView(R.id.iv_download);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        TextView music_order = (TextView) holder.getView(R.id.music_order);

        holder.setText(R.id.music_name, data.getAudio_title());
        holder.setText(R.id.tv_playlist, data.getAudio_play_number());
        // Audio_hour_long must be a numeric string, or Long.parseLong throws
        // NumberFormatException. The parsed value is passed to TimeUtil.getResidueTime for
        // display.
        holder.setText(R.id.tv_time, TimeUtil.getResidueTime(Long.parseLong(data.getAudio_hour_long())));
        LinearLayout ll_download = (LinearLayout) holder.getView(R.id.ll_download);
        LinearLayout ll_ruidian = (LinearLayout) holder.getView(R.id.ll_ruidian);
        // The point value fills the placeholder of the R.string.point format string.
        holder.setText(R.id.iv_ruidian, mContext.getString(R.string.point, data.getAudio_point()));
        // Pads single-digit numbers with a leading zero, so position 0 shows "01" and position 9
        // shows "10".
        if (position + 1 < 10) {
            music_order.setText("0" + String.valueOf(position + 1));
        } else {
            music_order.setText(String.valueOf(position + 1));
        }

        // Reads the stored list type with a default of "-1". An unset value therefore never equals
        // "1" and never turns on the highlight.
        String list_Type = SPHelper.getPerpetualString(mContext, SPHelper.List_Type, "-1");
        // With a null state the colour is not set in this call. Otherwise the order number is
        // red_big_colour only when this item's id matches the state's position, the state flag is
        // true and the list type is "1". Any other case gives uvv_black; for example, a matching
        // id with the flag false is black.
        if (state != null) {
            if (data.getId().equals(state.getPostion()) && state.isState() && list_Type.equals("1")) {
                music_order.setTextColor(mContext.getResources().getColor(R.color.red_big_colour));
            } else {
                music_order.setTextColor(mContext.getResources().getColor(R.color.uvv_black));
            }
        }

        // Buy status "0" with point "0.0" shows download and free and hides the price. Buy status
        // "0" with any other point shows only the price. Any other buy status shows download and
        // hides both price and free.
        if (data.getBuy_status().equals("0")) {
            if (data.getAudio_point().equals("0.0")) {
                //免费
                holder.setViewVisibleGone(R.id.ll_download, true);
                holder.setViewVisibleGone(R.id.ll_ruidian, false);
                holder.setViewVisibleGone(R.id.tv_free, true);
            } else {
                holder.setViewVisibleGone(R.id.ll_download, false);
                holder.setViewVisibleGone(R.id.ll_ruidian, true);
                holder.setViewVisibleGone(R.id.tv_free, false);
            }

        } else {
            holder.setViewVisibleGone(R.id.ll_download, true);
            holder.setViewVisibleGone(R.id.tv_free, false);
            holder.setViewVisibleGone(R.id.ll_ruidian, false);
        }
        // Resets the icon and progress bar to their defaults before the state branches, so a null
        // state leaves the plain download icon visible and the bar hidden.
        iv_download.setImageResource(R.mipmap.icon_download);
        iv_download.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.GONE);
        // Audo_file_size must parse as an int. The bar's maximum is the file size, and the
        // progress parsed below must use the same unit to fill it proportionally.
        seekBar.setMax(Integer.parseInt(data.getAudo_file_size()));
        //4 状态  0文件正在下载,1 文件下载等待3   文件正常下载完成4文件下载失败2文件正在零时暂停   文件未下载
        if (data.getState() != null) {
            if (data.getState().equals("0")) {
                iv_download.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
                seekBar.setProgress(Integer.parseInt(data.getProgress()));
            } else if (data.getState().equals("3")) {
                iv_download.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                iv_download.setImageResource(R.mipmap.icon_download_ok);
            } else if (data.getState().equals("4")) {
                iv_download.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                iv_download.setImageResource(R.mipmap.icon_download);
            } else {
                iv_download.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                iv_download.setImageResource(R.mipmap.icon_download);
            }
        }

        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Util.isFastClick returns true the tap is dropped; the price and row
                // listeners below use the same guard.
                if (Util.isFastClick() == false) {
                    if (mDetails != null)
                        mDetails.dowload(data, position);
                }
            }
        });

        ll_ruidian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastClick() == false) {
                    if (mDetails != null)
                        mDetails.buy(data, position);
                }
            }
        });

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastClick() == false) {
                    if (mDetails != null)
                        mDetails.onClick(data, position);
                }
            }
        });


    }

    /**
     * 点击事件回调
     *
     * @param <T>
     */
    public interface MyClickListener<T> {
        void onClick(DetailMusicBean data, int position);

        void buy(DetailMusicBean data, int position);

        void dowload(DetailMusicBean data, int position);
    }


    @Override
    public void onViewDetachedFromWindow(MyRvViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
