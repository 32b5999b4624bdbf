/*
 * Builds a download file name from a type code and a base name, and keeps the last name built.
 */
package com.norririx.Move_Android.Service;

import android.content.Context;

public class GetName {
	private String name;

	private Context context;
	public GetName(Context aContext){

		name = "";
		context = aContext;
	}
	/**
	 * Types 2 and 4 add .apk and type 3 adds -number.avi ("clip", 5 gives "clip-5.avi"); any other
	 * type gives an empty string.
	 */
	private String getName(int aFileType,String aNameStr,int aNum){
		String nameStr ="";
		switch(aFileType){
		case 2:
			nameStr = aNameStr + ".apk";
			break;
		case 3:
			nameStr = aNameStr + "-"+aNum +".avi";
			break;
		case 4:
			nameStr =aNameStr + ".apk";
			break;
		default:
			break;
		}
		return nameStr;
	}
	
	public String returnName(int aFileType,String aNameStr,int aNum){
		name = getName(aFileType,aNameStr,aNum);
		return name;
	}
}
