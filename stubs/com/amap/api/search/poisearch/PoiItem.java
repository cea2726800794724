// Stand-in for the AMap search SDK's PoiItem (com.amap.api.search.poisearch.PoiItem): one place
// found by a POI search.
package com.amap.api.search.poisearch;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String typeCode;
    private final String typeDes;
    private final int distance;

    public PoiItem(String title, String snippet, String typeCode, String typeDes, int distance) {
        this.title = title;
        this.snippet = snippet;
        this.typeCode = typeCode;
        this.typeDes = typeDes;
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeDes() {
        return typeDes;
    }

    @Override
    public String toString() {
        return title;
    }
}
