// Stand-in for the Baidu map SDK's map (com.baidu.mapapi.map.BaiduMap). No map is drawn: it keeps
// the map state (centre, zoom) and the overlays added to it. The state-change listener hears the
// user's gestures (a drag on the MapView); changes made by the code are applied at once, without
// animation and without calling the listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.Gazetteer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    static final float MIN_ZOOM = 4;
    static final float MAX_ZOOM = 21;

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.9150, 116.4040), 12);
    private OnMapStatusChangeListener statusListener;

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    /** The markers on the map whose position lies in bounds. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).getPosition())) {
                list.add((Marker) o);
            }
        }
        return list;
    }

    public void clear() {
        overlays.clear();
    }

    void gestureStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
        }
    }

    /** Moves the centre as a drag of (dx, dy) pixels moves the map under the finger. */
    void gesturePan(float dx, float dy) {
        double unitsPerPixel = Math.pow(2, 18 - status.zoom);
        double unitsPerDegree = Gazetteer.EARTH_RADIUS * Math.PI / 180;
        double lat = status.target.latitude + dy * unitsPerPixel * Math.cos(Math.toRadians(status.target.latitude)) / unitsPerDegree;
        double lon = status.target.longitude - dx * unitsPerPixel / unitsPerDegree;
        lat = Math.max(-85, Math.min(85, lat));
        lon = ((lon + 540) % 360) - 180;
        status = new MapStatus(new LatLng(lat, lon), status.zoom);
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void gestureFinish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void destroy() {
        overlays.clear();
        statusListener = null;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
