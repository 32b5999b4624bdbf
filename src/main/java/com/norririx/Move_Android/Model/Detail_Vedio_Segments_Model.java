/*
 * Serializable holder for one segment of a video: URLs, ids, name, synopsis, number, flag and
 * price.
 */
package com.norririx.Move_Android.Model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Detail_Vedio_Segments_Model implements Serializable {

	public String resUrl, id, imageUrl, nameStr, synopsis, resType,
			lastModify;
	public int num, flag, price;

}
