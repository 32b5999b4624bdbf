/*
 * Holds one tour vehicle record as strings: car id, travel id, plate, phone and creation time. It
 * can move between Android components as a Parcel or through Java serialization. Fields are public
 * and also have getters and setters.
 */
package com.norririx.Move_Android.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GuideBusInfo implements Parcelable, Serializable {
	/**
	 * 导游旅行车编号
	 */
	public String travelCarId;

	/**
	 * 旅行ID
	 */
	public String travelId;

	/**
	 * 车牌号
	 */
	public String licenseNumber;

	/**
	 * 联系手机号
	 */
	public String mobileNumber;

	/**
	 * 创建时间
	 */
	public String createDate;

	public String getTravelCarId() {
		return travelCarId;
	}

	public void setTravelCarId(String travelCarId) {
		this.travelCarId = travelCarId;
	}

	public String getTravelId() {
		return travelId;
	}

	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the five strings in declaration order. The Parcel constructor reads them back in that
	 * same order, so the two must change together.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(travelCarId);
		out.writeString(travelId);
		out.writeString(licenseNumber);
		out.writeString(mobileNumber);
		out.writeString(createDate);
	}

	/**
	 * Each readString call takes the next value written by writeToParcel. Reordering these lines
	 * would put the plate number into the phone field and so on.
	 */
	public GuideBusInfo(Parcel in) {
		travelCarId = in.readString();
		travelId = in.readString();
		licenseNumber = in.readString();
		mobileNumber = in.readString();
		createDate = in.readString();
	}

	/**
	 * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
	 * requested size with every slot null.
	 */
	public static final Parcelable.Creator<GuideBusInfo> CREATOR = new Creator<GuideBusInfo>() {

		@Override
		public GuideBusInfo[] newArray(int size) {
			return new GuideBusInfo[size];
		}

		@Override
		public GuideBusInfo createFromParcel(Parcel in) {
			return new GuideBusInfo(in);
		}
	};
}
