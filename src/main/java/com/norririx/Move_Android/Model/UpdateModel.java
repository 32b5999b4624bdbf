/*
 * Describes an available app update: download URL, version, progress percent, downloaded flag,
 * size, change log and forced-upgrade marker. It can be passed between Android components as a
 * Parcel. writeToParcel and CREATOR carry url, version and percent, writing and reading them in
 * the same order.
 */
package com.norririx.Move_Android.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateModel implements Parcelable{    
	private String url;
	private String version;
    private int percent;
    /**
     * Starts at 0 until setIsDownloaded changes it; the other ints start at Java's default of 0
     * and the strings at null.
     */
    private int isDownloaded = 0;
    private int size;
    private String changeLog;
    private String isForcedUpgrade;
    /**
     * Sets only url and version; every other field keeps its default.
     */
    public UpdateModel(String aUrl,String aVersion) {
    	url = aUrl;
    	version = aVersion;
    }
    
    public UpdateModel() {
    	super();
    }
    
    public void setUrl(String aUrl) {
    	url = aUrl;
    }
    
    public String getUrl() {
    	return url;
    }

    public void setVersion(String aVersion) {
    	version = aVersion;
    }
    
    public String getVersion() {
    	return version;
    }
    
    public void setPercent(int aPercent) {
    	percent = aPercent;
    }
    
    public int getPercent() {
    	return percent;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(url);
		parcel.writeString(version);
		parcel.writeInt(percent);
	}
	
	/**
	 * Rebuilds an instance through the no-argument constructor and then assigns the private fields
	 * directly, which the nested class is allowed to do. The reads must stay in the order
	 * writeToParcel uses: string, string, int.
	 */
	public static final Parcelable.Creator<UpdateModel> CREATOR = new Parcelable.Creator<UpdateModel>() {
		@Override
		public UpdateModel createFromParcel(Parcel in) {
			UpdateModel updateModel = new UpdateModel();
			updateModel.url = in.readString();
			updateModel.version = in.readString();
			updateModel.percent = in.readInt();
			return updateModel;
		}

		@Override
		public UpdateModel[] newArray(int size) {
			return new UpdateModel[size];
		}
	};
	
	public String getIsForcedUpgrade() {
		return isForcedUpgrade;
	}

	public void setIsForcedUpgrade(String isForcedUpgrade) {
		this.isForcedUpgrade = isForcedUpgrade;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getIsDownloaded() {
		return isDownloaded;
	}

	public void setIsDownloaded(int isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

}
