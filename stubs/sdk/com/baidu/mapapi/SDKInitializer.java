// Stand-in for the Baidu map SDK's initialiser (com.baidu.mapapi.SDKInitializer): keeps the
// application context and the coordinate type the app's coordinates are in.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
