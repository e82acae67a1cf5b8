/*
 * Binds each downloaded DetailMusicBean to a row. MySimpleRvAdapter calls handleData with the list
 * index; it fills in the title and formatted size, colours the current item, and wires two taps to
 * the one listener set through setDeletaDowload. Both handlers read the listener at tap time, so
 * with none set a tap does nothing. The position passed back is the index at bind time.
 */
package com.xr.ruidementality.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.base.MyRvViewHolder;
import com.xr.ruidementality.adapter.base.MySimpleRvAdapter;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.StateBean;
import com.xr.ruidementality.util.FileSizeUtil;

/**
 * The downloaded tracks and videos of one album: title and size, the current track (state) in
 * red, a delete button; a tap on the row opens the item.
 */
public class SpecialDownloadAdapter extends MySimpleRvAdapter<DetailMusicBean> {

    private Context mContext;
    private MyClickListener mListener;

    public SpecialDownloadAdapter(Context context) {
        mContext = context;
    }

    public void setDeletaDowload(MyClickListener li) {
        mListener = li;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.special_download_item;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final DetailMusicBean data, StateBean state) {
        TextView name = (TextView) holder.getView(R.id.tv_special_name);
        name.setText(data.getAudio_title());
        // The stored size must parse as a long; any other text throws NumberFormatException during
        // binding.
        holder.setText(R.id.tv_special_size, FileSizeUtil.FormetFileSize(Long.parseLong(data.getAudo_file_size())));
        // The title is red only for a non-null, switched-on state whose position value equals this
        // item's id.
        boolean current = state != null && state.isState() && data.getId().equals(state.getPostion());
        name.setTextColor(mContext.getResources().getColor(current ? R.color.red_big_colour : R.color.uvv_black));
        // The delete view has its own listener, so a tap on it reaches DeletaDowload and not
        // onItemClick.
        holder.getView(R.id.tv_special_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.DeletaDowload(data, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(data, position);
                }
            }
        });
    }

    /**
     * 删除与点击回调
     */
    public interface MyClickListener {
        void DeletaDowload(DetailMusicBean data, int position);

        void onItemClick(DetailMusicBean data, int position);
    }
}
