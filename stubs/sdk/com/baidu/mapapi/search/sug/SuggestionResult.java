// Stand-in for the Baidu map SDK's search-suggestion result (com.baidu.mapapi.search.sug).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

    /** The suggested places, "name（city district）", in-city ones first. */
    final List<String> keys = new ArrayList<>();

    @Override
    public String toString() {
        return "SuggestionResult " + error + " " + keys;
    }
}
