/*
 * Holds the details of one video resource as a mutable bean. It can be filled through one of three
 * constructors, through setters, or by copying from a FileState with FileState2vedio_res_bean,
 * which returns the same instance so calls can be chained. flag and oldLong are the only fields no
 * FileState copy touches. toString prints only the first twelve fields.
 */
package com.norririx.Move_Android.Bean;

import com.norririx.Move_Android.Model.FileState;

/**
 *  资源的详细资料
* @ClassName: Vedio_Res_Bean 
* @Description: 专门封装影片里的资源的详细资料的bean 
*
 */
public class Vedio_Res_Bean {
	 
	/**
	 * Set by the two longer constructors and by the FileState copy from getCID(); the first full
	 * constructor leaves it null.
	 */
	private String sid;
	 private String fid;
	 private String name;
	 private int state;
	 /**
	  * Kept as text rather than a number; the FileState copy takes it straight from getFileSize().
	  */
	 private String total_size;
	 private String album_name;
	 /**
	  * The FileState copy fills this from getVideoMills().
	  */
	 private int vedio_index;
	 private String downpath;
	 private int threadid;
	 /**
	  * Stored as a String; the FileState copy turns getPriceLong() into text, so 1500 becomes
	  * "1500".
	  */
	 private String downlength;
	 private String imageUrl;
	 private String resUrl;
	 private String albumimageurl;
	 private int showType;
	 private String synopsis;
	 private int isPlay;
	 
	 /**
	  * Starts false and changes only through setFlag; no constructor accepts it.
	  */
	 private boolean flag =false;
	 /**
	  * Starts at 0; only the third constructor or setOldLong changes it.
	  */
	 private long oldLong=0;
	
	/**
	 * Leaves every reference null and every int 0, so setters or FileState2vedio_res_bean must
	 * fill it afterwards.
	 */
	public Vedio_Res_Bean(){
		
	}
	
	/**
	 * Same field order as the next constructor but without sid, which stays null.
	 */
	public Vedio_Res_Bean (String fid, String name, int state, String total_size, String album_name, int vedio_index,
			String downpath, int threadid, String downlength, String imageUrl, String resUrl, String albumimageurl, int showType, String synopsis, int isPlay){
		this.fid = fid;
		this.name  = name;
		this.state = state;
		this.total_size = total_size;
		this.album_name = album_name;
		this.vedio_index = vedio_index;
		this.downpath = downpath;
		this.threadid = threadid;
		this.downlength = downlength;
		this.imageUrl  =imageUrl;
		this.resUrl = resUrl;
		this.albumimageurl=albumimageurl;
		this.showType=showType;
		this.synopsis = synopsis;
		this.isPlay = isPlay;
	}
	
	 public Vedio_Res_Bean (String sid,String fid, String name, int state, String total_size, String album_name, int vedio_index,
				String downpath, int threadid, String downlength, String imageUrl, String resUrl, String albumimageurl, int showType, String synopsis, int isPlay){
		 	this.sid = sid;
			this.fid = fid;
			this.name  = name;
			this.state = state;
			this.total_size = total_size;
			this.album_name = album_name;
			this.vedio_index = vedio_index;
			this.downpath = downpath;
			this.threadid = threadid;
			this.downlength = downlength;
			this.imageUrl  =imageUrl;
			this.resUrl = resUrl;
			this.albumimageurl=albumimageurl;
			this.showType=showType;
			this.synopsis = synopsis;
			this.isPlay = isPlay;
		}

	 /**
	  * Differs from the previous constructor only by oldLong, which comes between albumimageurl
	  * and showType in the argument list.
	  */
	 public Vedio_Res_Bean (String sid,String fid, String name, int state, String total_size, String album_name, int vedio_index,
				String downpath, int threadid, String downlength, String imageUrl, String resUrl, String albumimageurl, long oldLong, int showType, String synopsis, int isPlay){
		 	this.sid = sid;
			this.fid = fid;
			this.name  = name;
			this.state = state;
			this.total_size = total_size;
			this.album_name = album_name;
			this.vedio_index = vedio_index;
			this.downpath = downpath;
			this.threadid = threadid;
			this.downlength = downlength;
			this.imageUrl  =imageUrl;
			this.resUrl = resUrl;
			this.albumimageurl=albumimageurl;
			this.oldLong=oldLong;
			this.showType=showType;
			this.synopsis = synopsis;
			this.isPlay = isPlay;
		}
	

	/**
	 *  存入前的设置属性的方法
	* @return
	 */
	public Vedio_Res_Bean  FileState2vedio_res_bean(FileState file){//要设置的属性
		// Overwrites twelve fields from file and returns this, as in new
		// Vedio_Res_Bean().FileState2vedio_res_bean(fs); threadid, showType, synopsis, isPlay,
		// flag and oldLong keep their earlier values.
		this.fid=file.getFid(); 
	
		this.sid=file.getCID();
		// album_name is taken from getContent().
		this.album_name=file.getContent();
		this.state=file.getState();
		this.imageUrl=file.getThUrl();
		this.name=file.getName();
		this.albumimageurl=file.getAlbumThUrl();
		this.downpath=file.getLocalPath();
		this.vedio_index=file.getVideoMills();
		this.resUrl=file.getUrl();
		// Concatenating with "" turns the long into its decimal text.
		this.downlength=file.getPriceLong()+"";
		this.total_size=file.getFileSize();
	
		return this;
	}

	/**
	 * Leaves out albumimageurl, showType, synopsis, isPlay, flag and oldLong, so two beans that
	 * differ only there print the same.
	 */
	@Override
	public String toString() {
		return "Vedio_Res_Bean [sid=" + sid + ", fid=" + fid + ", name=" + name + ", state=" + state + ", total_size="
				+ total_size + ", album_name=" + album_name + ", vedio_index=" + vedio_index + ", downpath=" + downpath
				+ ", threadid=" + threadid + ", downlength=" + downlength + ", imageUrl=" + imageUrl + ", resUrl="
				+ resUrl + "]";
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTotal_size() {
		return total_size;
	}

	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public int getVedio_index() {
		return vedio_index;
	}

	public void setVedio_index(int vedio_index) {
		this.vedio_index = vedio_index;
	}

	public String getDownpath() {
		return downpath;
	}

	public void setDownpath(String downpath) {
		this.downpath = downpath;
	}

	public int getThreadid() {
		return threadid;
	}

	public void setThreadid(int threadid) {
		this.threadid = threadid;
	}

	public String getDownlength() {
		return downlength;
	}

	public void setDownlength(String downlength) {
		this.downlength = downlength;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public long getOldLong() {
		return oldLong;
	}

	public void setOldLong(long oldLong) {
		this.oldLong = oldLong;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getAlbumimageurl() {
		return albumimageurl;
	}

	public void setAlbumimageurl(String albumimageurl) {
		this.albumimageurl = albumimageurl;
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

	public int getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(int isPlay) {
		this.isPlay = isPlay;
	}
	
}
