// Stand-in for the Baidu search SDK's PoiSearch. Baidu's place search service can't be reached
// here, so every search answers, on the main thread as the SDK does, that nothing was found.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here; the SDK sends its keyword, city and paging to the service.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        return answerNotFound();
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerNotFound();
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        return answerNotFound();
    }

    /**
     * The uid is ignored too.
     */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    PoiDetailSearchResult result = new PoiDetailSearchResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    private boolean answerNotFound() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    PoiResult result = new PoiResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
