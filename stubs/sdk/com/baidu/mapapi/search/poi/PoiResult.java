// Stand-in for the Baidu map SDK's place search result (com.baidu.mapapi.search.poi.PoiResult).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    final List<PoiInfo> allPoi = new ArrayList<>();
    final List<CityInfo> suggestCities = new ArrayList<>();

    /** The places of the requested page. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** With AMBIGUOUS_KEYWORD: the other cities where the keyword matched. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }

    @Override
    public String toString() {
        return "PoiResult{error=" + error + ", poi=" + allPoi.size() + ", cities=" + suggestCities.size() + "}";
    }
}
