// Stand-in for the com.zhy tree-list library's Node: one row of the tree, built from an annotated bean.
package com.zhy.tree.bean;

import java.util.ArrayList;
import java.util.List;

public class Node {
    final int id;
    final int pId;
    private final String name;
    boolean isExpand;
    Node parent;
    final List<Node> children = new ArrayList<Node>();

    Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Node getParent() {
        return parent;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** 0 for a root, one more for each parent above. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** True when every node above is expanded, so this row is shown. */
    boolean isVisible() {
        return parent == null || parent.isExpand && parent.isVisible();
    }
}
