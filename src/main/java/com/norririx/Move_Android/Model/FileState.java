/*
 * Describes one download or playback entry: ids, names, URLs, local path, thumbnails, progress and
 * display flags. It is built in one of three ways: a constructor, vedio_Res_Bean2FileState filling
 * it from a Vedio_Res_Bean, or CREATOR rebuilding it from a Parcel. writeToParcel and
 * createFromParcel must handle the same fields in the same order, because a Parcel stores no field
 * names. Fields outside that sequence do not survive a parcel. getFID/setFID and getFid/setFid
 * read and write the same fid field.
 */
package com.norririx.Move_Android.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Util.LogFactory;

public class FileState implements Parcelable {
	// Filed needed to judge a download task.
	private String cid;
	private String fid;
	private String name;
	private String segmentsName;
	private String url;
	private String localPath;
	// Show name and time
	private String thUrl;
	private String albumThUrl;
	private String content;
	private String currentTime;
	private String videoTime;
	private int videoMills;
	// Field to show
	private int price;
	// 存放下载完的进度
	private long priceLong;
	// 下载资源大小
	private long fileSizeLong;
	/**
	 * fileSize holds the size as text. It is set by the third constructor, setFileSize and
	 * vedio_Res_Bean2FileState. fileSizeLong holds the numeric total and is set by the first two
	 * constructors and its setter.
	 */
	private String fileSize;
	private int type;
	private int rate;
	private int downLoaded;
	private int state;
	private int num;
	private int eposide;
	private int isGivePoint;
	private int comment;
	/**
	 * Set only by the third constructor, setPercent and parceling.
	 */
	private int percent;

	/**
	 * 1是专辑 2、单集
	 */
	private int showType;

	/**
	 * 专辑简介
	 */
	private String synopsis;

	/**
	 * 1 为播放
	 */
	private int isPlay;
	/**
	 * 海报图片
	 */
	private String posterImageUrl;

	private String unknown_a;// 未知变量A
	private String unknown_b;// 未知变量B
	private int unknown_c;// 未知变量C

	public int getPercent() {
		return percent;
	}

	/**
	 * Leaves every field at null or 0. createFromParcel relies on this before it assigns fields
	 * one by one.
	 */
	public FileState() {
	}

	/**
	 * currentFileState goes into fid, currentFileLength into priceLong and totalFileLength into
	 * fileSizeLong. price, fileSize, segmentsName and the counters keep their default null or 0.
	 */
	public FileState(String cid, String currentFileState, String thUrl,
			String content, String albumThUrl, String localPath, int videoMills,
			String name, String url, long currentFileLength,
			long totalFileLength, int downLoadingState, int showType,
			String synopsis, int isPlay) {
		this.cid = cid;
		this.fid = currentFileState;
		this.thUrl = thUrl;
		this.content = content;
		this.albumThUrl = albumThUrl;
		this.localPath = localPath;
		this.videoMills = videoMills;

		this.name = name;
		this.url = url;
		this.priceLong = currentFileLength;
		this.fileSizeLong = totalFileLength;
		this.state = downLoadingState;

		this.showType = showType;
		this.synopsis = synopsis;
		this.isPlay = isPlay;
	}

	/**
	 * Takes the same arguments as the constructor above except isPlay, which is left at 0 here.
	 */
	public FileState(String cid, String currentFileState, String thUrl,
			String content, String albumThUrl, String localPath, int videoMills,
			String name, String url, long currentFileLength,
			long totalFileLength, int downLoadingState, int showType,
			String synopsis) {

		this.cid = cid;
		this.fid = currentFileState;
		this.thUrl = thUrl;
		this.content = content;
		this.albumThUrl = albumThUrl;
		this.localPath = localPath;
		this.videoMills = videoMills;

		this.name = name;
		this.url = url;
		this.priceLong = currentFileLength;
		this.fileSizeLong = totalFileLength;
		this.state = downLoadingState;

		this.showType = showType;
		this.synopsis = synopsis;
		this.isPlay = isPlay;

	}

	/**
	 * The only constructor that sets segmentsName, price, fileSize, currentTime, videoTime and the
	 * counters. localPath, albumThUrl, priceLong and fileSizeLong stay unset.
	 */
	public FileState(String cid, String fid, String thUrl, String content,
			String currentTime, String videoTime, int videoMills,
			String name, String segmentsName, String url, int price,
			String fileSize, int state, int type, int rate, int num,
			int eposide, int isGivePoint,   int downLoaded, int comment,
			int percent) {
		this.cid = cid;
		this.name = name;
		this.segmentsName = segmentsName;
		this.url = url;
		this.rate = rate;
		this.state = state;
		this.price = price;
		this.fileSize = fileSize;
		this.fid = fid;
		this.thUrl = thUrl;
		this.content = content;
		this.currentTime = currentTime;
		// Logs currentTime at error level under tag ds1 every time this constructor runs.
		LogFactory.createLog("ds1").e("this.currentTime  " + this.currentTime);
		this.videoTime = videoTime;
		this.videoMills = videoMills;
		this.type = type;
		this.num = num;
		this.eposide = eposide;
		this.isGivePoint = isGivePoint;
		this.downLoaded = downLoaded;
		this.comment = comment;
		this.percent = percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getFID() {
		return this.fid;
	}

	public void setFID(String fidStr) {
		this.fid = fidStr;
	}

	/**
	 * 背景图片
	 * 
	 * @return
	 */
	public String getThUrl() {
		return this.thUrl;
	}

	public void setThUrl(String thUrl) {
		this.thUrl = thUrl;
	}

	/**
	 * 标题
	 * 
	 * @return
	 */
	public String getContent() {
		return this.content;
	}

	public String getCurrentTime() {
		// Logs at error level under tag ds1 on every call, not just once.
		LogFactory.createLog("ds1").e("getCurrentTime  " + this.currentTime);
		return this.currentTime;
	}

	// Getter and Setter
	/**
	 * fid
	 * 
	 * @return
	 */
	public String getFid() {
		return this.fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public int getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(int isPlay) {
		this.isPlay = isPlay;
	}

	public String getVideoTime() {
		return this.videoTime;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public int getVideoMills() {
		return this.videoMills;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public void setVideoMills(int videoMills) {
		this.videoMills = videoMills;
	}

	public String getCID() {
		return cid;
	}

	public void setCID(String cidStr) {
		this.cid = cidStr;
	}

	public String getName() {
		return name;
	}

	public void setName(String nameStr) {
		this.name = nameStr;
	}

	public String getSegmentsName() {
		return segmentsName;
	}

	public void setSegmentsName(String segmentsNameStr) {
		this.segmentsName = segmentsNameStr;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String urlStr) {
		this.url = urlStr;
	}

	public int getState() {
		return state;
	}

	public void setState(int stateInt) {
		this.state = stateInt;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSizeInt) {
		this.fileSize = fileSizeInt;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getNum() {
		return num;
	}

	public void setEposide(int eposide) {
		this.eposide = eposide;
	}

	public int getEposide() {
		return eposide;
	}

	public void setIsGivePoint(int isGivePoint) {
		this.isGivePoint = isGivePoint;
	}

	public int getIsGivePoint() {
		return isGivePoint;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getDownLoaded() {
		return downLoaded;
	}

	public void setDownLoaded(int downLoaded) {
		this.downLoaded = downLoaded;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public String getLocalPath() {
		return this.localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getPriceLong() {
		return this.priceLong;
	}

	public void setPriceLong(long priceLong) {
		this.priceLong = priceLong;
	}

	public long getFileSizeLong() {
		return this.fileSizeLong;
	}

	public void setFileSizeLong(long fileSizeLong) {
		this.fileSizeLong = fileSizeLong;
	}

	public String getAlbumThUrl() {
		return this.albumThUrl;
	}

	public void setAlbumThUrl(String albumThUrl) {
		this.albumThUrl = albumThUrl;
	}
	// Override the toString() method to show all object information.
	@Override
	public String toString() {
		// Starts with super.toString(), so the output also carries the class name and identity
		// hash. The value printed as completeSize is the price field.
		return "FileState ( " + super.toString() +
				"    fileName = " + name + "    url = " + url
				+ "    state = " + state + "    completeSize = " + price
				+ "    fileSize = " + fileSize + "     )";
	}

	/**
	 * Overwrites fields of this instance from the bean and returns this, so it can be chained on
	 * new FileState(). Bean sid maps to cid, album name to content, downpath to localPath and
	 * vedio index to videoMills.
	 */
	public FileState vedio_Res_Bean2FileState(Vedio_Res_Bean vedio_Res_Bean) {
		this.fid = vedio_Res_Bean.getFid();
		this.cid = vedio_Res_Bean.getSid();
		this.content = vedio_Res_Bean.getAlbum_name();
		this.state = vedio_Res_Bean.getState();
		this.thUrl = vedio_Res_Bean.getImageUrl();
		this.name=vedio_Res_Bean.getName();
		this.albumThUrl=vedio_Res_Bean.getAlbumimageurl();
		this.localPath=vedio_Res_Bean.getDownpath();
		this.videoMills=vedio_Res_Bean.getVedio_index();
		this.url=vedio_Res_Bean.getResUrl();
		
		// A null download length or the literal text "null" becomes 0. For example, "null" gives 0
		// and "2048" gives 2048. Any other non-numeric text throws NumberFormatException from
		// Long.parseLong.
		this.priceLong = Long.parseLong(vedio_Res_Bean.getDownlength() != null ? vedio_Res_Bean
				.getDownlength().equals("null") ? "0" : vedio_Res_Bean
				.getDownlength() : "0");
		// The total size is kept as text in fileSize; fileSizeLong is not touched here.
		this.fileSize = vedio_Res_Bean.getTotal_size();
		this.showType = vedio_Res_Bean.getShowType();
		this.synopsis = vedio_Res_Bean.getSynopsis();
		this.isPlay = vedio_Res_Bean.getIsPlay();
		return this;

	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 26 values in a fixed order that createFromParcel reads back one for one. A new field
	 * must go at the same position in both methods. currentTime, videoTime and posterImageUrl are
	 * not written, so they arrive as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cid);
		dest.writeString(name);
		dest.writeString(segmentsName);
		dest.writeString(url);
		dest.writeString(fid);
		dest.writeString(thUrl);
		dest.writeString(content);
		dest.writeString(albumThUrl);
		dest.writeInt(price);
		dest.writeString(fileSize);
		dest.writeInt(state);

		dest.writeInt(num);
		dest.writeInt(eposide);
		dest.writeInt(isGivePoint);
		dest.writeInt(type);
		dest.writeInt(rate);
		dest.writeInt(downLoaded);
		dest.writeInt(comment);
		dest.writeInt(percent);
		dest.writeInt(videoMills);
		dest.writeString(localPath);
		dest.writeLong(priceLong);
		dest.writeLong(fileSizeLong);
		dest.writeInt(showType);
		dest.writeString(synopsis);
		dest.writeInt(isPlay);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild a FileState from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<FileState> CREATOR = new Parcelable.Creator<FileState>() {

		@Override
		public FileState createFromParcel(Parcel source) {
			FileState item = new FileState();
			item.cid = source.readString();
			item.name = source.readString();
			item.segmentsName = source.readString();
			item.url = source.readString();
			item.fid = source.readString();
			item.thUrl = source.readString();
			item.content = source.readString();
			item.albumThUrl = source.readString();
			item.price = source.readInt();
			item.fileSize = source.readString();
			item.state = source.readInt();
			item.num = source.readInt();
			item.eposide = source.readInt();
			item.isGivePoint = source.readInt();
			item.type = source.readInt();
			item.rate = source.readInt();
			item.downLoaded = source.readInt();
			item.comment = source.readInt();
			item.percent = source.readInt();
			item.videoMills = source.readInt();
			item.localPath = source.readString();
			item.priceLong = source.readLong();
			item.fileSizeLong = source.readLong();
			item.showType = source.readInt();
			item.synopsis = source.readString();
			item.isPlay = source.readInt();
			return item;
		}

		@Override
		public FileState[] newArray(int size) {
			return new FileState[size];
		}
	};

	/**
	 * Set only through setPosterImageUrl and not carried across a parcel.
	 */
	public String getPosterImageUrl() {
		return posterImageUrl;
	}

	public void setPosterImageUrl(String posterImageUrl) {
		this.posterImageUrl = posterImageUrl;
	}

}
