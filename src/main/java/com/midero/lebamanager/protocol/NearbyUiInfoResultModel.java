/*
 * Holds three lists of link and advertisement models, namely top links, advertisements and bottom
 * links, with plain accessors. Getters return the stored list itself and setters keep the passed
 * reference. Each field stays null until its setter runs.
 */
package com.midero.lebamanager.protocol;

import java.util.ArrayList;

public class NearbyUiInfoResultModel {
    private ArrayList<TravelUiLinksItemModel> topLinks;
    private ArrayList<TravelUiAdvertiseModel> advertises;

    private ArrayList<TravelUiLinksItemModel> bottomLinks;

    public ArrayList<TravelUiLinksItemModel> getTopLinks() {
        return topLinks;
    }

    public void setTopLinks(ArrayList<TravelUiLinksItemModel> topLinks) {
        this.topLinks = topLinks;
    }

    public ArrayList<TravelUiAdvertiseModel> getAdvertises() {
        return advertises;
    }

    public void setAdvertises(ArrayList<TravelUiAdvertiseModel> advertises) {
        this.advertises = advertises;
    }

    public ArrayList<TravelUiLinksItemModel> getBottomLinks() {
        return bottomLinks;
    }

    public void setBottomLinks(ArrayList<TravelUiLinksItemModel> bottomLinks) {
        this.bottomLinks = bottomLinks;
    }
}
