/*
 * Holds a list of TravelUiLinksItemModel entries and one TravelUiAdvertiseModel behind getters and
 * setters. Both start out null.
 */
package com.midero.lebamanager.protocol;

import java.util.ArrayList;

public class TravelUiResultModel {
    private ArrayList<TravelUiLinksItemModel> links;
    private TravelUiAdvertiseModel advertise;

    public ArrayList<TravelUiLinksItemModel> getLinks() {
        return links;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getLinks.
     */
    public void setLinks(ArrayList<TravelUiLinksItemModel> links) {
        this.links = links;
    }

    public TravelUiAdvertiseModel getAdvertise() {
        return advertise;
    }

    public void setAdvertise(TravelUiAdvertiseModel advertise) {
        this.advertise = advertise;
    }
}
