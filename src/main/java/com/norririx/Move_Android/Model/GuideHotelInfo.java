/*
 * Serializable holder for a list of GuideHotelInfoNextLayer entries and an image count.
 * Serializing it also requires those list elements to be Serializable.
 */
package com.norririx.Move_Android.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class GuideHotelInfo implements Serializable {

	public ArrayList<GuideHotelInfoNextLayer> informations;
	/**
	 * Set separately from the list, so it can differ from the number of entries in informations.
	 */
	public int countImg;

	public ArrayList<GuideHotelInfoNextLayer> getInformations() {
		return informations;
	}

	public void setInformations(ArrayList<GuideHotelInfoNextLayer> informations) {
		this.informations = informations;
	}

	public int getCountImg() {
		return countImg;
	}

	public void setCountImg(int countImg) {
		this.countImg = countImg;
	}

}
