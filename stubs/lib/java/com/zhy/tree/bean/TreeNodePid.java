// Stand-in for the com.zhy tree-list library's TreeNodePid: marks the bean field holding the parent node id (an int field); a bean whose pid matches no id is a root.
package com.zhy.tree.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodePid {
}
