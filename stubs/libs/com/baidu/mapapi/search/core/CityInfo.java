// Stand-in for the Baidu search SDK's CityInfo: a city where an ambiguous keyword has results.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
