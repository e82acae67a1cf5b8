// Stand-in for the com.zhy tree-list library's TreeListViewAdapter: an expandable tree in a ListView.
// Nodes come from beans whose fields carry @TreeNodeId, @TreeNodePid and @TreeNodeLabel; a bean is a
// child of the first bean in the list whose id equals its pid, else a root. Rows show the roots in
// list order, each followed by its shown children. A tap on a row with children expands or collapses
// it; every tap then goes to the OnTreeNodeClickListener.
package com.zhy.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /** Every node, in row order. */
    protected List<Node> mAllNodes = new ArrayList<Node>();
    /** The shown rows. */
    protected List<Node> mNodes = new ArrayList<Node>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    /** Nodes above defaultExpandLevel (level 0 .. defaultExpandLevel - 1) start expanded. */
    public TreeListViewAdapter(final ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        List<Node> nodes = new ArrayList<Node>();
        for (T bean : datas) {
            nodes.add(toNode(bean));
        }
        for (Node child : nodes) {
            for (Node parent : nodes) {
                // Only the first bean whose id equals the pid becomes the parent, and a link that
                // would close a loop is skipped, so such a bean stays a root; the library's helper
                // links matching pairs without either rule.
                if (parent != child && parent.id == child.pId && !isAncestor(child, parent)) {
                    child.parent = parent;
                    parent.children.add(child);
                    break;
                }
            }
        }
        for (Node node : nodes) {
            if (node.parent == null) {
                addInOrder(node);
            }
        }
        for (Node node : mAllNodes) {
            node.isExpand = node.getLevel() < defaultExpandLevel;
        }
        filterVisible();
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted before the lookup, which the library's adapter does
                // not do; the listener still gets the raw ListView position.
                int row = position - mTree.getHeaderViewsCount();
                if (row < 0 || row >= mNodes.size()) {
                    return;
                }
                Node node = mNodes.get(row);
                if (!node.isLeaf()) {
                    node.isExpand = !node.isExpand;
                    filterVisible();
                    notifyDataSetChanged();
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The library's adapter also indents the returned view by the node's level; here the row
        // is returned as getConvertView made it.
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    private static Node toNode(Object bean) throws IllegalAccessException {
        Integer id = null;
        Integer pId = null;
        String label = null;
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                boolean isId = f.isAnnotationPresent(TreeNodeId.class);
                boolean isPid = f.isAnnotationPresent(TreeNodePid.class);
                boolean isLabel = f.isAnnotationPresent(TreeNodeLabel.class);
                if (!isId && !isPid && !isLabel) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(bean);
                if (isId && id == null) {
                    id = ((Number) value).intValue();
                } else if (isPid && pId == null) {
                    pId = ((Number) value).intValue();
                } else if (isLabel && label == null) {
                    label = value == null ? null : value.toString();
                }
            }
        }
        if (id == null || pId == null) {
            throw new IllegalArgumentException(bean.getClass().getName() + " lacks @TreeNodeId or @TreeNodePid");
        }
        return new Node(id, pId, label);
    }

    private static boolean isAncestor(Node node, Node of) {
        for (Node n = of; n != null; n = n.parent) {
            if (n == node) {
                return true;
            }
        }
        return false;
    }

    private void addInOrder(Node node) {
        mAllNodes.add(node);
        for (Node child : node.children) {
            addInOrder(child);
        }
    }

    private void filterVisible() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            if (node.isVisible()) {
                mNodes.add(node);
            }
        }
    }
}
