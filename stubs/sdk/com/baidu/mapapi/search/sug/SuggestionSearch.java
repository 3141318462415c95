// Stand-in for the Baidu map SDK's search suggestions (com.baidu.mapapi.search.sug.SuggestionSearch):
// gazetteer places whose name starts with or contains the keyword, those in the given city first.
// Results reach the listener on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Gazetteer;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** False when the keyword is empty; else the result comes later. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        String key = option.keyword.trim();
        final SuggestionResult result = new SuggestionResult();
        int inCity = 0;
        for (Gazetteer.Place p : Gazetteer.places()) {
            if (p.name.contains(key)) {
                boolean same = option.city != null && Gazetteer.sameCity(p.city, option.city);
                result.keys.add(same ? inCity++ : result.keys.size(), p.name + "（" + p.city + p.district + "）");
            }
        }
        if (result.keys.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
