/*
 * Holds one image record linked to a travel entry as five strings: image id, travel id, path,
 * title and creation date. It can move between Android components as a Parcel or through Java
 * serialization. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because a parcel is read back by position and not by name.
 */
package com.norririx.Move_Android.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GuideImgInfo implements Parcelable, Serializable {
	public String travelImgId;
	public String travelId;
	public String imgPath;
	public String title;
	public String createDate;
	
	public String getTravelImgId() {
		return travelImgId;
	}
	public void setTravelImgId(String travelImgId) {
		this.travelImgId = travelImgId;
	}
	public String getTravelId() {
		return travelId;
	}
	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(travelImgId);
		out.writeString(travelId);
		out.writeString(imgPath);
		out.writeString(title);
		out.writeString(createDate);
		
	}
	/**
	 * CREATOR rebuilds each instance by handing the parcel to the Parcel constructor; newArray
	 * only allocates an array whose slots are all null.
	 */
	public static final Parcelable.Creator<GuideImgInfo> CREATOR = new Creator<GuideImgInfo>() {
		
		@Override
		public GuideImgInfo[] newArray(int size) {
			return new GuideImgInfo[size];
		}
		
		@Override
		public GuideImgInfo createFromParcel(Parcel in) {
			return new GuideImgInfo(in);
		}
	};
	/**
	 * This is the only declared constructor, so the class has no no-argument constructor. It reads
	 * the five strings in exactly the order writeToParcel wrote them, and a string written as null
	 * comes back as null.
	 */
	public GuideImgInfo(Parcel in){
		this.travelImgId = in.readString();
		this.travelId = in.readString();
		this.imgPath = in.readString();
		this.title = in.readString();
		this.createDate = in.readString();
	}
	
	
}
