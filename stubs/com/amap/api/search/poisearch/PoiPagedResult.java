// Stand-in for the AMap search SDK's PoiPagedResult (com.amap.api.search.poisearch.PoiPagedResult).
package com.amap.api.search.poisearch;

import com.amap.api.search.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class PoiPagedResult {
    private final List<PoiItem> items;
    private final int pageSize;

    PoiPagedResult(List<PoiItem> items, int pageSize) {
        this.items = items;
        this.pageSize = Math.max(1, pageSize);
    }

    public int getPageCount() {
        return (items.size() + pageSize - 1) / pageSize;
    }

    /** Pages count from 1. */
    public List<PoiItem> getPage(int page) throws AMapException {
        if (page < 1 || page > getPageCount()) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        return new ArrayList<PoiItem>(items.subList((page - 1) * pageSize, Math.min(items.size(), page * pageSize)));
    }
}
