// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.search.poisearch.PoiSearch). There is
// no place directory behind the stand-in, so a search finds no places.
package com.amap.api.search.poisearch;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;

public class PoiSearch {

    public static class Query {
        private final String query;
        private final String category;

        public Query(String query, String category) {
            this.query = query;
            this.category = category;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private int pageSize = 20;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public PoiPagedResult searchPOI() throws AMapException {
        if (query == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        // Here a search always gives an empty result, whatever the query, category or bound, while
        // the real PoiSearch sends the query to AMap's search service and returns the places it
        // finds.
        return new PoiPagedResult(new ArrayList<PoiItem>(), pageSize);
    }
}
