// Stand-in for the Baidu map SDK's place search (com.baidu.mapapi.search.poi.PoiSearch): finds
// gazetteer places whose name, address or kind contains the keyword, within the city (or, with
// cityLimit false, in-city places first, then others). When none is in the city but some are
// elsewhere, the result is AMBIGUOUS_KEYWORD with those cities. Results reach the listener on the
// main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Gazetteer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** False when city or keyword is empty; else the result comes later. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || isEmpty(option.city) || isEmpty(option.keyword)) {
            return false;
        }
        String keyword = option.keyword.trim();
        List<Gazetteer.Place> inCity = new ArrayList<>();
        List<Gazetteer.Place> elsewhere = new ArrayList<>();
        for (Gazetteer.Place p : Gazetteer.places()) {
            if (p.name.contains(keyword) || p.address.contains(keyword) || p.tag.contains(keyword)) {
                (Gazetteer.sameCity(p.city, option.city) ? inCity : elsewhere).add(p);
            }
        }
        final PoiResult result = new PoiResult();
        List<Gazetteer.Place> found = new ArrayList<>(inCity);
        if (!option.cityLimit) {
            found.addAll(elsewhere);
        }
        if (!found.isEmpty()) {
            int from = option.pageNum * option.pageCapacity;
            for (int i = from; i >= 0 && i < found.size() && i < from + option.pageCapacity; i++) {
                result.allPoi.add(toPoi(found.get(i)));
            }
        } else if (!elsewhere.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            Map<String, CityInfo> cities = new LinkedHashMap<>();
            for (Gazetteer.Place p : elsewhere) {
                CityInfo c = cities.get(p.city);
                if (c == null) {
                    c = new CityInfo();
                    c.city = p.city;
                    cities.put(p.city, c);
                }
                c.num++;
            }
            result.suggestCities.addAll(cities.values());
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static PoiInfo toPoi(Gazetteer.Place p) {
        PoiInfo info = new PoiInfo();
        info.name = p.name;
        info.address = p.address;
        info.city = p.city;
        info.location = new LatLng(p.lat, p.lon);
        return info;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
