// Stand-in for the Baidu map SDK's reverse-geocoding result (com.baidu.mapapi.search.geocode):
// the address of the nearest gazetteer place.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    LatLng location;
    String address;
    String sematicDescription;
    final AddressComponent addressDetail = new AddressComponent();

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public int adcode;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** Where the point is, told by the nearest place: "NAME附近N米". */
    public String getSematicDescription() {
        return sematicDescription;
    }

    @Override
    public String toString() {
        return "ReverseGeoCodeResult{error=" + error + ", location=" + location + ", address=" + address
                + ", adcode=" + addressDetail.adcode + ", sematicDescription=" + sematicDescription + "}";
    }
}
