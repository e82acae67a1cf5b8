/*
 * Draws each node of the tree library as a one-line row, and finds the first node for an index
 * letter.
 */
package com.xr.ruidementality.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * 树形列表（城市选择）：每行显示节点名称，按层级缩进，有下级的行带展开/收起标记
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(android.R.id.text1);
        label.setText(node.isLeaf() ? node.getName() : (node.isExpand() ? "▼ " : "▶ ") + node.getName());
        // The indent is 24 dp per level: at density 2, a level-2 node gets 2 × 24 × 2 = 96 px.
        int indent = (int) (node.getLevel() * 24 * mContext.getResources().getDisplayMetrics().density);
        // The left padding is rebuilt from the unchanged right padding, so a recycled row's old
        // indent never adds up. A level-0 row gets equal left and right padding.
        label.setPadding(indent + label.getPaddingRight(), label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());
        return convertView;
    }

    /**
     * 首字母为 section 的第一行的位置，没有则为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mNodes.size(); i++) {
            String name = mNodes.get(i).getName();
            // Matches the first letter case-insensitively, so section 'B' finds a node named
            // "beijing". Empty or null names are skipped.
            if (name != null && name.length() > 0 && Character.toUpperCase(name.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }
}
