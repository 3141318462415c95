// Stand-in for the Baidu map SDK's map-state change (com.baidu.mapapi.map.MapStatusUpdate): a
// new centre, zoom or bounds to fit, applied to the current state and the view's size.
package com.baidu.mapapi.map;

import com.baidu.mapapi.Gazetteer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /**
     * MapStatus in the SDK also carries rotation and overlook, and an update can change them; this
     * stub keeps only centre and zoom, so any other change is lost.
     */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            LatLng c = bounds.getCenter();
            float z = current.zoom;
            if (width > 0 && height > 0) {
                double unitsPerDegree = Gazetteer.EARTH_RADIUS * Math.PI / 180;
                double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) * unitsPerDegree;
                double spanY = (bounds.northeast.latitude - bounds.southwest.latitude) * unitsPerDegree
                        / Math.cos(Math.toRadians(c.latitude));
                double unitsPerPixel = Math.max(spanX / width, spanY / height);
                z = unitsPerPixel > 0 ? (float) (18 - Math.log(unitsPerPixel) / Math.log(2)) : BaiduMap.MAX_ZOOM;
            }
            return new MapStatus(c, BaiduMap.clampZoom(z));
        }
        return new MapStatus(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : BaiduMap.clampZoom(zoom));
    }
}
