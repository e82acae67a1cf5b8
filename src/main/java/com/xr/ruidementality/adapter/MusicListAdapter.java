/*
 * Binds each DetailMusicBean of the play queue to a row. MySimpleRvAdapter calls handleData with
 * the list index; it fills in the title and formatted length, colours the title, and forwards row
 * taps to the listener set through setMusicClick. The listener may be set before or after binding,
 * because each tap reads the field at click time.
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
import com.xr.ruidementality.util.TimeUtil;

/**
 * The player's play queue: title and length of each track, the current one (state) in red.
 */
public class MusicListAdapter extends MySimpleRvAdapter<DetailMusicBean> {

    private Context mContext;
    private MyClickListener<DetailMusicBean> mListener;

    public MusicListAdapter(Context context) {
        mContext = context;
    }

    public void setMusicClick(MyClickListener<DetailMusicBean> li) {
        mListener = li;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.music_list_item;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final DetailMusicBean data, StateBean state) {
        TextView name = (TextView) holder.getView(R.id.tv_list_name);
        name.setText(data.getAudio_title());
        // The length string must parse as a long; any other text throws NumberFormatException
        // while the row binds.
        holder.setText(R.id.tv_list_time, TimeUtil.getResidueTime(Long.parseLong(data.getAudio_hour_long())));
        // A row counts as current only when a state exists, is switched on, and its position value
        // equals this track's id. A null state leaves every title black.
        boolean current = state != null && state.isState() && data.getId().equals(state.getPostion());
        name.setTextColor(mContext.getResources().getColor(current ? R.color.red_big_colour : R.color.uvv_black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(data, position);
                }
            }
        });
    }

    /**
     * 点击播放列表中的歌曲
     */
    public interface MyClickListener<T> extends com.xr.ruidementality.inner.MyClickListener<T> {
    }
}
