// Stand-in for the Baidu map SDK's map-state change factory (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, Float.NaN, null);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom, null);
    }

    /** Centre on the bounds, zoomed so that they fit in the view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, Float.NaN, bounds);
    }
}
