package com.velsazo.hystation.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Markers and route lines on a Baidu map.
 */
public class MapUtil {

    /** A marker with an icon. */
    public static void addMark(BaiduMap map, int iconRes, LatLng latLng, int zIndex) {
        map.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)).zIndex(zIndex));
    }

    /** A marker with an icon and its title written under it. */
    public static void addMark(Context context, BaiduMap map, int iconRes, LatLng latLng, String title, int zIndex) {
        addMark1(context, map, iconRes, latLng, title, zIndex);
    }

    /** A marker with an icon and its title written under it. */
    public static void addMark1(Context context, BaiduMap map, int iconRes, LatLng latLng, String title, int zIndex) {
        TextView view = new TextView(context);
        view.setText(title == null ? "" : title);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        map.addOverlay(new MarkerOptions().position(latLng).title(title)
                .icon(BitmapDescriptorFactory.fromView(view)).zIndex(zIndex));
    }

    /** A marker drawn from a layout, its first TextView showing text. */
    public static void addMark2(Context context, BaiduMap map, LatLng latLng, String text, int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView textView = findTextView(view);
        if (textView != null) {
            textView.setText(text);
        }
        map.addOverlay(new MarkerOptions().position(latLng).title(text)
                .icon(BitmapDescriptorFactory.fromView(view)));
    }

    /** A line through the points, each segment in the colour of its point. */
    public static void addOverlay(BaiduMap map, List<LatLng> points, List<Integer> colors) {
        if (points.size() < 2) {
            return;
        }
        map.addOverlay(new PolylineOptions().width(10).points(points).colorsValues(colors));
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
