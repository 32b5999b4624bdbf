/*
 * Turns one entry of a JSON array into a page fragment, choosing the layout from the entry's
 * "showType" number: 1 gives a waterfall image layout, 2 a product-font layout, 3 one text with
 * one image. Any other value, a missing field, an empty array, a position past the end or a
 * failure while reading gives null.
 */
package com.norririx.Move_Android.Fragment;

import com.norririx.Move_Android.BaseClass.BaseFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFoctory {

	private static HashMap<Integer, BaseFragment> mFragment = new HashMap<Integer, BaseFragment>();  
    
    /** 
     * @Description: 根据不同的Item栏目创建不同的Fragment 
     * @param position Item和ViewPager绑定后Item的子项的位置 
     */  
    public static BaseFragment createFragment(int position,JSONArray jsonresult) {
    	BaseFragment baseFragment = null;
        try {
			if(jsonresult.length()>0&&position<jsonresult.length()){
				JSONObject isJson = jsonresult.getJSONObject(position);
				int showType = -1;
				// A missing field or the literal text "null" keeps the value -1, which matches no
				// case, so null is returned. A value that is not a number makes getInt throw; the
				// exception is caught and null is returned.
				if(isJson.has("showType")&&!"null".equals(isJson.getString("showType"))){
					showType = isJson.getInt("showType");
				}
				
				switch (showType) {  // 这个switch主要根据在子项的显示方式来判断
			      case 1:  
			      	baseFragment = new ImageStyleOfWaterfallFlowFragment(isJson);
			        break;  
			      case 2:  
			      	baseFragment =  new ImageStyleOfProductFontFragment(isJson);
			        break;  
			      case 3:  
			      	baseFragment = new ImageStyleOfOneTextOneImageFragment(isJson);
			        break;  
			      default :
			    }
			} 
        } catch (Exception e) {
			e.printStackTrace();
		}
        return baseFragment;  
    }  
}
