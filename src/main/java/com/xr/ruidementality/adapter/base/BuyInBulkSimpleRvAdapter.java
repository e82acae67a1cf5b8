/*
 * Base for lists where each item carries its own chosen flag. Subclasses give the layout and fill
 * a row in handleData, which receives the whole states list and picks its own entry by position.
 * The row count follows lists alone.
 */
package com.xr.ruidementality.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.xr.ruidementality.bean.StateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Like MySimpleRvAdapter, but the state is one StateBean per item (chosen or not), and there is
 * no header. Both lists are kept as given.
 */
public abstract class BuyInBulkSimpleRvAdapter<T> extends RecyclerView.Adapter<MyRvViewHolder> {

    private List<T> lists = new ArrayList<>();
    private List<StateBean> states = new ArrayList<>();

    public abstract int layoutId(int viewType);

    public abstract void handleData(MyRvViewHolder holder, int position, T data, List<StateBean> states);

    /**
     * Both lists are kept by reference; later changes to them show only after another notify call.
     */
    public void setLists(List<T> lists, List<StateBean> states) {
        this.lists = lists;
        this.states = states;
        notifyDataSetChanged();
    }

    @Override
    public MyRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates layoutId(viewType), and viewType is always 0 because getItemViewType
        // is not overridden.
        return new MyRvViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(MyRvViewHolder holder, int position) {
        handleData(holder, position, lists.get(position), states);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
}
