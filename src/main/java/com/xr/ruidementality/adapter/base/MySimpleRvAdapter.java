package com.xr.ruidementality.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xr.ruidementality.bean.StateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list that the caller owns: setLists keeps the list itself, so
 * callers change it and then call notifyDataSetChanged. The state marks the current item and may
 * be null. An optional header takes row 0; handleData gets the index into the list.
 */
public abstract class MySimpleRvAdapter<T> extends RecyclerView.Adapter<MyRvViewHolder> {

    private static final int TYPE_HEADER = -1;
    private List<T> lists = new ArrayList<>();
    private StateBean state;
    private View header;

    public abstract int layoutId(int viewType);

    public abstract void handleData(MyRvViewHolder holder, int position, T data, StateBean state);

    public void setLists(List<T> lists, StateBean state) {
        this.lists = lists;
        this.state = state;
        notifyDataSetChanged();
    }

    public void addHeader(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.header = header;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return header != null && position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public MyRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new MyRvViewHolder(header);
        }
        return new MyRvViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(MyRvViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            int index = header == null ? position : position - 1;
            handleData(holder, index, lists.get(index), state);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size() + (header == null ? 0 : 1);
    }
}
