// Stand-in for the Baidu map SDK's city suggestion (com.baidu.mapapi.search.core.CityInfo): a
// city and how many places matched there.
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
    public int num;
}
