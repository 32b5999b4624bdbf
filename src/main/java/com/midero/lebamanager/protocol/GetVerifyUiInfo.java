/*
 * Holder for TravelUiLinksItemModel links; the list starts empty rather than null, and setLinks
 * replaces the reference.
 */
package com.midero.lebamanager.protocol;

import java.util.ArrayList;

public class GetVerifyUiInfo {

	private ArrayList<TravelUiLinksItemModel> links = new ArrayList<TravelUiLinksItemModel>();

	public ArrayList<TravelUiLinksItemModel> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<TravelUiLinksItemModel> links) {
		this.links = links;
	}
}
