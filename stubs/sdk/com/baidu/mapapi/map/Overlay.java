// Stand-in for the Baidu map SDK's overlay (com.baidu.mapapi.map.Overlay): something kept on a map.
package com.baidu.mapapi.map;

public abstract class Overlay {

    final BaiduMap map;
    final int zIndex;

    Overlay(BaiduMap map, int zIndex) {
        this.map = map;
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
