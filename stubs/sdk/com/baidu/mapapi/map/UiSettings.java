// Stand-in for the Baidu map SDK's gesture/control settings (com.baidu.mapapi.map.UiSettings):
// holds what is set.
package com.baidu.mapapi.map;

public final class UiSettings {

    boolean rotateGesturesEnabled = true;
    boolean compassEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
