/*
 * Shows the user's play history: initActionbar wires the controls and starts initdata, which
 * fetches the history, parses it into HistoryPlayBean objects and hands them to the inner adapter
 * for the ListView. showEmptyPage switches a shared status panel between "no records", "network
 * error with reload" and hidden, and each load outcome picks one of these. The clear-all button
 * asks for confirmation, then delhistory sends the delete request and on success calls initdata
 * again. Tapping a row opens MusicDetailsFragment for that entry's album and audio.
 */
package com.xr.ruidementality.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.ruidementality.R;
import com.xr.ruidementality.app.Http;
import com.xr.ruidementality.bean.Album;
import com.xr.ruidementality.bean.HistoryPlayBean;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.secondfr.MusicDetailsFragment;
import com.xr.ruidementality.util.GsonTools;
import com.xr.ruidementality.util.Util;
import com.xr.ruidementality.view.Deletehosthit;
import com.xr.ruidementality.view.GifLoadingDiaLog;
import com.xr.ruidementality.view.ShowHintDiaLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends BaseFragment {
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.his_list)
    ListView his_list;
    @Bind(R.id.lin_delete_all)
    LinearLayout lin_delete_all;
    @Bind(R.id.iv_state)
    ImageView iv_state;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.page_state)
    View page_state;
    @Bind(R.id.tv_reload)
    TextView tv_reload;
    /**
     * Recreated on every successful load rather than refreshed in place.
     */
    HistoryListAdapter adapter;

    /**
     * Replaced wholesale by each successful load, and the adapter is given this same list object,
     * so a row position in the click listener indexes the entry that row shows.
     */
    List<HistoryPlayBean> histlist = new ArrayList<HistoryPlayBean>();

    private String userid = "";
    private String statid = "-1";

    @Override
    public int getLayout() {
        return R.layout.fragment_history;
    }

    @Override
    public void initActionbar() {
        iv_right.setVisibility(View.GONE);
        btn_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.hisplay_title);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        initdata();

        his_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 进入播放界面
                if (!"".equals(histlist.get(i).getAudio_id())) {
                    // Any exception while building the arguments, such as a null album from
                    // getAlbum(), is swallowed here and no screen opens.
                    try {
                        MusicDetailsFragment detailsFragment = new MusicDetailsFragment();
                        Bundle bundle = new Bundle();
                        // Appending "" turns the album id into a string whatever its type.
                        bundle.putString("special_id", histlist.get(i).getAlbum().getId() + "");
                        bundle.putString("music_id", histlist.get(i).getAudio_id());
                        detailsFragment.setArguments(bundle);
                        TopActivity.addFr(detailsFragment, "MusicDetailsFragment", getFragmentManager(), 1);
                    } catch (Exception e) {

                    }
                }
            }
        });
        lin_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickEvent("clear_history listen");
                // The confirm dialog has two outcomes: affirms starts the delete and closes the
                // dialog, cancels only closes it.
                final Deletehosthit deletehosthit = Deletehosthit.create();
                deletehosthit.setDeletaDowload(new Deletehosthit.MyClickListener() {
                    @Override
                    public void cancels() {
                        deletehosthit.dismiss();
                    }

                    @Override
                    public void affirms() {
                        delhistory();
                        deletehosthit.dismiss();
                    }
                });
                // Shown through the activity's support fragment manager, while the loading dialogs
                // use getFragmentManager().
                deletehosthit.show(getActivity().getSupportFragmentManager(), "Deletehosthit");

            }
        });

        // Reload simply repeats the full load, including its loading dialog.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initdata();
            }
        });
    }

    /**
     * Shows a loading dialog, then requests the history. info != 1 shows the no-records panel.
     * info == 1 builds a new adapter and shows the clear-all button when the list has entries, or
     * the no-records panel when it is empty. A JSON error, any other exception or an HTTP failure
     * shows the network panel with reload.
     */
    public void initdata() {
        final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");

        Http.getLSBF(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hides the status panel first so a response that follows an earlier error clears
                // it; the branches below may show it again.
                showEmptyPage(3);
                String rResponse = responseInfo.result;
                // getBytes() uses the platform default charset, which is UTF-8 on Android, so
                // decoding as UTF-8 gives back the same text.
                byte[] datajson = rResponse.getBytes();
                try {
                    String result = new String(datajson, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when "info" is missing or not numeric, which
                    // lands in the network-error branch.
                    int info = jsonObject.getInt("info");
                    if (info != 1) {
                        showEmptyPage(1);
                        loadingDiaLog.dismiss();
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        // The "list" array is serialized back to a string and turned into beans by
                        // GsonTools; the result replaces histlist.
                        histlist = GsonTools.fromJsonArray(list.toString(), HistoryPlayBean.class);
                        adapter = new HistoryListAdapter(getActivity(), histlist);
                        his_list.setAdapter(adapter);
                        // Only a non-empty result reveals the clear-all button; an empty one shows
                        // the no-records panel instead.
                        if (histlist.size() != 0) {
                            lin_delete_all.setVisibility(View.VISIBLE);
                        } else {
                            showEmptyPage(1);
                        }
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
            public void onFailure(HttpException e, String s) {
                // A failed request shows a hint dialog and the network panel, so the user can
                // retry with reload.
                Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                showEmptyPage(2);
                loadingDiaLog.dismiss();
            }
        });
    }


    /**
     * 为空页面
     *
     * @param showType 1----无后台记录显示
     *                 2---无网络时显示
     *                 其他---隐藏
     */
    public void showEmptyPage(int showType) {
        if (showType == 1) {
            page_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.not_hist_bg);
            tv_state.setText(R.string.not_hist);
            tv_reload.setVisibility(View.GONE);
        } else if (showType == 2) {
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

    /**
     * Sends the clear-history request behind its own loading dialog. info == 1 shows the server's
     * "msg" in a hint dialog and reloads the list through initdata. Any other info only closes the
     * dialog, with no message. JSON or other errors and HTTP failures show the generic network
     * hint.
     */
    public void delhistory() {
        final GifLoadingDiaLog loadingDiaLog = GifLoadingDiaLog.create(getString(R.string.string_loading));
        loadingDiaLog.show(getFragmentManager(), "GifLoadingDiaLog");
        Http.delMYLS(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String rResponse = responseInfo.result;
                byte[] datajson = rResponse.getBytes();
                try {
                    String result = new String(datajson, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    int info = jsonObject.getInt("info");
                    if (info == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String msg = data.getString("msg");
                        ShowHintDiaLog.create(msg).show(getFragmentManager(), "his");
                        // Dismissed before initdata, which opens a new loading dialog under the
                        // same tag.
                        loadingDiaLog.dismiss();
                        initdata();
                    } else {
                        loadingDiaLog.dismiss();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                    loadingDiaLog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                    loadingDiaLog.dismiss();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Util.ShowHintDiaLog("网络异常", getFragmentManager(), "");
                loadingDiaLog.dismiss();
            }
        });
    }

    /**
     * Keeps the list it is given rather than a copy, so it shares the same object as histlist
     * after a load.
     */
    class HistoryListAdapter extends BaseAdapter {

        private LayoutInflater Inflater;
        private List<HistoryPlayBean> mlist;
        private Context mcontext;

        public HistoryListAdapter(Context context, List<HistoryPlayBean> list) {
            this.Inflater = LayoutInflater.from(context);
            this.mcontext = context;
            this.mlist = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id; rows have no stable ids.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = Inflater.inflate(R.layout.history_list_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            HistoryPlayBean bean = mlist.get(i);
            Album album = bean.getAlbum();
            // A null album passes a null URL to ImageLoader and leaves the title blank.
            ImageLoader.getInstance().displayImage(album == null ? null : album.getAlbum_cover_url(), holder.iv_his_pic);
            holder.tv_his_title.setText(album == null ? "" : album.getAlbum_title());
            holder.tv_his_cotent.setText(bean.getAudio_name());
            String lasttime = bean.getAudio_last_play_time();
            // parseLong throws NumberFormatException if the stored time is null or not numeric.
            long time = Long.parseLong(lasttime);
            // The time is treated as seconds, and only the minutes inside the current hour are
            // kept: 3725 gives 3725 % 3600 = 125, 125 / 60 = 2 minutes, 3725 % 60 = 5 seconds, so
            // the text is "2分5秒".
            long m = time % 3600 / 60;
            long s = time % 60;
            // The minutes-and-seconds text is inserted into the hisplay_lasttime format string.
            holder.tv_his_time.setText(getString(R.string.hisplay_lasttime, m + "分" + s + "秒"));
            return view;
        }

        /**
         * Holds one row's four views. The constructor fills them by id through ButterKnife.bind,
         * so they can be used as soon as it returns.
         */
        public final class ViewHolder {
            @Bind(R.id.tv_his_title)
            TextView tv_his_title;
            @Bind(R.id.iv_his_pic)
            RoundedImageView iv_his_pic;
            @Bind(R.id.tv_his_cotent)
            TextView tv_his_cotent;
            @Bind(R.id.tv_his_time)
            TextView tv_his_time;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
