// Stand-in for the Baidu search SDK's SuggestionResult: the completions of a typed place name.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
    }

    private List<SuggestionInfo> allSuggestions;

    /** The completions, or null when there are none. */
    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
