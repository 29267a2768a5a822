// Stand-in for AMap's search SDK (see LatLonPoint): one point of interest.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, adName;
    private final LatLonPoint point;

    public PoiItem(String title, String adName, LatLonPoint point) {
        this.title = title;
        this.adName = adName;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
