package com.midero.lebamanager.protocol;

/**
 * 城市或车站的搜索结果：type 为 0 是城市，1 是车站。
 */
public class CityStationItemModel {
    private int type;
    private String cityName;
    private String stationName;

    public int getType() {
        return type;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStationName() {
        return stationName;
    }
}
