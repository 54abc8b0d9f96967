// Stand-in for the Baidu search SDK's SuggestionSearchOption: the typed text and the city.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    public SuggestionSearchOption keyword(String keyword) {
        return this;
    }

    public SuggestionSearchOption city(String city) {
        return this;
    }
}
