/*
 * Model class with a Context field and a BaseVideo3DInter field, both initialised to null.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.midero.lebamanager.protocol.BaseVideo3DInter;

public class GetVideo3DModel {

	private Context context = null;
	private BaseVideo3DInter baseVideo3DInter = null;
	
	public GetVideo3DModel(Context context,BaseVideo3DInter baseVideo3DInter){
	}
	
}
