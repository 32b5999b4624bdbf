/*
 * Plain public holder for one resource entry's drawable id, title, type, text, score and download
 * type.
 */
package com.norririx.Move_Android.Model;

public class ResourcesModel {
	public int drawbleID;
	public String tittleStr;
	public int typeInt;
	public String contentStr;
	public float scoreF;
	public int download_typeInt;
}
