/*
 * The three annotated fields give the tree library each row's own id, its parent's id and its
 * shown name. All three are set once in the constructor.
 */
package com.xr.ruidementality.bean;

import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

/**
 * 城市选择树的一行（字母、城市或区县）
 */
public class FileBean {
    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name = "";

    public FileBean(int _id, int parentId, String name) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
    }
}
