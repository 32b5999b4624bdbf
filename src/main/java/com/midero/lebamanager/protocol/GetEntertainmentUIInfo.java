/*
 * Holder for a list of AmusementCenterModel links, read through getBottomLinks and set through
 * setLinks; the list is null until set.
 */
package com.midero.lebamanager.protocol;

import java.util.ArrayList;

public class GetEntertainmentUIInfo {
	private ArrayList<AmusementCenterModel> buttomLinks;

	public ArrayList<AmusementCenterModel> getBottomLinks() {
		return buttomLinks;
	}

	public void setLinks(ArrayList<AmusementCenterModel> bottomLinks) {
		this.buttomLinks = bottomLinks;
	}

}
