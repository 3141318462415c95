// Part of the Baidu map/location SDK stand-ins (com.baidu.mapapi, com.baidu.location): loads the
// small gazetteer (gazetteer.json beside this file) that geocoding, place search and the
// location client answer from, and does the distance maths.
package com.baidu.mapapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Gazetteer {

    /** Earth radius in metres used for distances. */
    public static final double EARTH_RADIUS = 6378137.0;

    public static final class Place {
        public final String name, address, tag, province, city, district;
        public final int adcode;
        public final double lat, lon;

        Place(JSONObject o) {
            name = o.optString("name");
            address = o.optString("address");
            tag = o.optString("tag");
            province = o.optString("province");
            city = o.optString("city");
            district = o.optString("district");
            adcode = o.optInt("adcode");
            lat = o.optDouble("lat");
            lon = o.optDouble("lon");
        }
    }

    private static List<Place> places;

    private Gazetteer() {
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = Gazetteer.class.getResourceAsStream("gazetteer.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray array = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("places");
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Place(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("gazetteer.json cannot be read", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place nearest to (lat, lon), or null when the gazetteer is empty. */
    public static Place nearest(double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places()) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Whether two city names are the same city ("济南" and "济南市" are). */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && trimCity(a).equals(trimCity(b));
    }

    private static String trimCity(String s) {
        s = s.trim();
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }
}
