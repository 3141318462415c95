// Stand-in for the Baidu map SDK's marker (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    Marker(BaiduMap map, int zIndex, LatLng position, BitmapDescriptor icon, String title) {
        super(map, zIndex);
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * The SDK rejects a null position here; this stub takes one without a check.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
