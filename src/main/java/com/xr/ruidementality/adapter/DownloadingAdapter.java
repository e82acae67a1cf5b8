/*
 * Binds each in-progress download row: title, a downloaded/total size line, a cover image, a
 * progress bar scaled to the file size, and a state icon and label chosen from the item's state
 * code. The only callback is delete, which sends the row's DetailMusicBean to the listener
 * registered through setDeleteClick. With no listener registered, taps on the delete area do
 * nothing.
 */
package com.xr.ruidementality.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.adapter.base.MyRvViewHolder;
import com.xr.ruidementality.adapter.base.MySimpleRvAdapter;
import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.bean.StateBean;
import com.xr.ruidementality.util.FileSizeUtil;

public class DownloadingAdapter extends MySimpleRvAdapter<DetailMusicBean> {
    private MyClickListener<DetailMusicBean> mDetails;
    private Context mContext;

    public DownloadingAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void setDeleteClick(MyClickListener<DetailMusicBean> mDetails) {
        this.mDetails = mDetails;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.downloading_item;
    }


    @Override
    public void handleData(MyRvViewHolder holder, int position, final DetailMusicBean data, StateBean state) {
        final SeekBar seekBar = (SeekBar) holder.getView(R.id.seekbar);
        ImageView iv_download_state = (ImageView) holder.getView(R.id.iv_download_state);
        LinearLayout ll_specid_delete = (LinearLayout) holder.getView(R.id.ll_specid_delete);
        TextView tv_download_state = (TextView) holder.getView(R.id.tv_download_state);
        holder.setText(R.id.tv_music_name, data.getAudio_title());

        // Progress and file size must be numeric strings. Each is parsed as a long, formatted by
        // FileSizeUtil.FormetFileSize, and used to fill the two placeholders of downloading_size.
        // A non-numeric value throws NumberFormatException.
        holder.setText(R.id.tv_downloading_size, mContext.getString(R.string.downloading_size, FileSizeUtil.FormetFileSize(Long.parseLong(data.getProgress())),
                FileSizeUtil.FormetFileSize(Long.parseLong(data.getAudo_file_size()))));

        RoundedImageView iv_downloading_cover = (RoundedImageView) holder.getView(R.id.iv_downloading_cover);
        // The cover options are built again on every bind, with fallbacks for empty and failing
        // URIs.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                //设置bitmap的配置信息
                .bitmapConfig(Bitmap.Config.RGB_565)
                //设置当uri为空的时候展示的图片
                .showImageForEmptyUri(R.mipmap.moren_side)
                //设置当uri不能被访问 或者加载不成功的时候候展示的图片
                .showImageOnFail(R.mipmap.fail_side)
                //设置允许缓存在内存中
                .cacheInMemory(true)
                //设置允许缓存在sd卡中
                .cacheOnDisc(true)
                .build();
        // The image loads asynchronously through the ImageLoader singleton, which must be
        // initialised before the first bind.
        ImageLoader.getInstance().displayImage(data.getAudio_cover_url(), iv_downloading_cover, options);

        // Here the same two strings are parsed as int, so both must fit the int range for the bar.
        // Progress is then a share of the file size.
        seekBar.setMax(Integer.parseInt(data.getAudo_file_size()));
        seekBar.setProgress(Integer.parseInt(data.getProgress()));
        //4 状态  0文件正在下载,1 文件下载等待3   文件正常下载完成4文件下载失败2文件正在零时暂停   文件未下载
        if (data.getState().equals("0")) {
            seekBar.setProgress(Integer.parseInt(data.getProgress()));
            iv_download_state.setImageResource(R.mipmap.icon_download);
            tv_download_state.setText(R.string.dwing);
            seekBar.setProgress(Integer.parseInt(data.getProgress()));
        } else if (data.getState().equals("1")) {
            iv_download_state.setImageResource(R.mipmap.dw_wait);
            tv_download_state.setText(R.string.dw_wait);
        } else if (data.getState().equals("2")) {
            iv_download_state.setImageResource(R.mipmap.dw_pause);
            tv_download_state.setText(R.string.dw_pause);
        } else if (data.getState().equals("4")) {
            iv_download_state.setImageResource(R.mipmap.dw_defeated);
            tv_download_state.setText(R.string.dw_defeated);
        }

        // The listener captures this row's bean, so delete reports the item that was bound, not
        // one looked up by position when the tap happens.
        ll_specid_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDetails != null)
                    mDetails.delete(data);
            }
        });
    }

    /**
     * 回调事件回调
     *
     * @param <T>
     */
    public interface MyClickListener<T> {
        void delete(DetailMusicBean data);
    }


}
