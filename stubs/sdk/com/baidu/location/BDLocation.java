// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation), filled by the
// LocationClient stand-in.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    String addrStr;
    String city;
    int locType = TypeCriteriaException;
    float speed;
    String time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address (only when the option asked for it), else null. */
    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    /** TypeGpsLocation, TypeNetWorkLocation, or TypeCriteriaException when there is no fix. */
    public int getLocType() {
        return locType;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    /** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }
}
