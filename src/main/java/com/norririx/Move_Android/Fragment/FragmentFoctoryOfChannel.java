/*
 * Maps a channel position to its list fragment: 0 gives games, 1 gives apps, 2 gives videos. Each
 * fragment is kept in this factory's own map, so repeated calls on the same instance return the
 * same fragment object. A separate instance builds its own fragments.
 */
package com.norririx.Move_Android.Fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norririx.Move_Android.BaseClass.BaseFragment;
import com.norririx.Move_Android.Util.LogFactory;

import java.util.HashMap;

public class FragmentFoctoryOfChannel {  
  
    private static final int GAME = 0;  
    private static final String GAMEStr = "game"; 
    private static final int APP = 1; 
    private static final String APPStr = "app";  
    private static final int VEDIO = 2;  
    private static final String VEDIOStr = "vedio"; 
  
    private FragmentManager fragmentManager;  
  
    private FragmentTransaction transaction;  
  
    private HashMap<Integer, BaseFragment> mFragment = new HashMap<Integer, BaseFragment>();  
  
    public FragmentFoctoryOfChannel(FragmentManager fm) {  
        this.fragmentManager = fm;  
    }  
    // Returns the cached fragment for the position, creating it on first use
    public BaseFragment createFragment(int position) {  
        BaseFragment baseFragment = mFragment.get(position);  
        try {
			// A position outside 0 to 2 stores null under that key and returns null. Because a
			// stored null reads back like a missing entry, each later call for that position runs
			// the switch again and still gets null.
			if (baseFragment == null) {  
			switch (position) {  
			  case GAME:
				  LogFactory.createLog().e("GAME 0");
				  baseFragment = new Resources_GameFragment();  
			    break;  
			  case APP:
				  LogFactory.createLog().e("APP 1");
				  baseFragment = new Resources_AppFragment(); 
			    break;  
			  case VEDIO:
				  LogFactory.createLog().e("VEDIO 2");
				  baseFragment = new Resources_VedioFragment(); 
			    break;
			  default :
			    break;
			  }
			  mFragment.put(position, baseFragment);  
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return baseFragment;  
    }  
}
