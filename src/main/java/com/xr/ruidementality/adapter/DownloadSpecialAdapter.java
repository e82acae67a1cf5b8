/*
 * List adapter for downloaded groups. Each CompleteDownloadBean becomes one row whose title, count
 * text and cover all come from the first of its download entries, plus a delete area that reports
 * the bean's book id. Rows are recycled through a ViewHolder stored as the view's tag. A group
 * whose first entry has type "2" gets a fixed video title and image. Any other type shows the
 * special's title and loads its cover through Universal Image Loader.
 */
package com.xr.ruidementality.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.bean.CompleteDownloadBean;

import java.util.List;

public class DownloadSpecialAdapter extends BaseAdapter {

    private LayoutInflater Inflater;
    /**
     * Stored by reference, so getCount and getView read the caller's list as it stands; a null
     * list gives zero rows.
     */
    private List<CompleteDownloadBean> mlist;
    private MyClickListener<String> mDetails;
    private Context mcontext;

    public void setDeleteClick(MyClickListener<String> mDetails) {
        this.mDetails = mDetails;
    }

    public DownloadSpecialAdapter(Context context, List<CompleteDownloadBean> list) {
        this.Inflater = LayoutInflater.from(context);
        this.mlist = list;
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the row id, so an id belongs to a slot, not to a particular
        // bean.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;
        // A new view and holder are made only when there is no view to reuse; a reused view
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = Inflater.inflate(R.layout.mydownload_specia_litem, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Rows whose bean has no download entries skip the text and image updates, so the holder's
        // views keep whatever they showed before.
        if (mlist.size() != 0) {
            if (mlist.get(position).getDownloadBeans().size() != 0) {
                // The first entry's type decides the whole row. For example, three entries
                // starting with type "2" show the video title and a count of 3.
                if (mlist.get(position).getDownloadBeans().get(0).getDownloadtype().equals("2")) {
                    //视频
                    viewholder.tv_specia_title.setText("视频");
                    viewholder.tv_specia_download_size.setText(mcontext.getString(R.string.specia_download_video_size,
                            "" + mlist.get(position).getDownloadBeans().size()));
                    viewholder.iv_specia_cover.setImageResource(R.mipmap.videolist);

                } else {
                    viewholder.tv_specia_title.setText(mlist.get(position).getDownloadBeans().get(0).getSpecial_title());
                    viewholder.tv_specia_download_size.setText(mcontext.getString(R.string.specia_download_music_size,
                            "" + mlist.get(position).getDownloadBeans().size()));
                    //初始化 图片加载选项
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
                    // The cover URL also comes from the first entry. Display options are rebuilt
                    // on every bind.
                    ImageLoader.getInstance().displayImage(mlist.get(position).getDownloadBeans().get(0).getSpecial_url(), viewholder.iv_specia_cover, options);

                }
            }
        }

        // A new listener is attached on every bind so that the captured position matches the
        // current row. The book id is read from the list when the tap happens, not when the row is
        // bound.
        viewholder.ll_specid_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetails != null)
                    mDetails.delete(mlist.get(position).getBookid());
            }
        });

        return convertView;
    }


    /**
     * Holder whose fields are filled by ButterKnife.bind in its constructor, using the row view as
     * the source.
     */
    public final class ViewHolder {


        @Bind(R.id.iv_specia_cover)
        RoundedImageView iv_specia_cover;
        @Bind(R.id.tv_specia_title)
        TextView tv_specia_title;
        @Bind(R.id.tv_specia_download_size)
        TextView tv_specia_download_size;
        @Bind(R.id.ll_specid_delete)
        LinearLayout ll_specid_delete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 回调事件回调
     *
     * @param <T>
     */
    public interface MyClickListener<T> {
        void delete(String bookid);
    }
}
