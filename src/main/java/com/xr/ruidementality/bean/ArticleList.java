/*
 * Holds a list of Article under rows; getRows returns null until it is filled.
 */
package com.xr.ruidementality.bean;

import java.util.List;

public class ArticleList {
    private List<Article> rows;

    public List<Article> getRows() {
        return rows;
    }
}
