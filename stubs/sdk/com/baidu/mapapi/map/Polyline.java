// Stand-in for the Baidu map SDK's line (com.baidu.mapapi.map.Polyline).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int color;
    private final List<Integer> colors;
    private final int width;

    Polyline(BaiduMap map, int zIndex, List<LatLng> points, int color, List<Integer> colors, int width) {
        super(map, zIndex);
        this.points = points;
        this.color = color;
        this.colors = colors;
        this.width = width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
