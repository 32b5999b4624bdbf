/*
 * Keeps one lazily created registry that maps an integer ad type to an adapter class. The first
 * getInstance call builds the instance and passes it to each adapter's static load method in a
 * fixed order. Each call sits in its own try block, so an Error from one adapter, such as a class
 * that cannot be linked at run time, skips only that adapter. Callers then look classes up by type
 * with adapterClassForAdType, and registerClass is the only method in the shown code that fills
 * the map.
 */
package com.galribex.interstitial;

import com.galribex.interstitial.adapters.AdBaiduAdapter;
import com.galribex.interstitial.adapters.AdChinaAdapter;
import com.galribex.interstitial.adapters.AdFillAdapter;
import com.galribex.interstitial.adapters.AdMobAdapter;
import com.galribex.interstitial.adapters.AdViewBIDAdapter;
import com.galribex.interstitial.adapters.AduuAdapter;
import com.galribex.interstitial.adapters.AdwoAdapter;
import com.galribex.interstitial.adapters.DomobAdapter;
import com.galribex.interstitial.adapters.GdtAdapter;
import com.galribex.interstitial.adapters.InMobiAdapter;
import com.galribex.interstitial.adapters.LmMobAdapter;
import com.galribex.interstitial.adapters.MixAdapter;
import com.galribex.interstitial.adapters.MobiSageAdapter;
import com.galribex.interstitial.adapters.O2omobiAdapter;
import com.galribex.interstitial.adapters.PunchBoxAdapter;
import com.galribex.interstitial.adapters.SmartMadAdapter;
import com.galribex.interstitial.adapters.WapsAdapter;
import com.galribex.interstitial.adapters.WqAdapter;
import com.galribex.interstitial.adapters.YijifenAdapter;
import com.galribex.interstitial.adapters.YouMiAdapter;
import com.galribex.interstitial.adapters.ZhiDianAdapter;

import java.util.HashMap;

public class AdInstlAdRegistry {
	/**
	 * Set on the first getInstance call and returned unchanged by every later call.
	 */
	private static AdInstlAdRegistry instance = null;

	/**
	 * Raw map from a boxed Integer ad type to an adapter Class; both accessors box the int, so
	 * lookups and registrations use matching keys.
	 */
	private HashMap adapterClasses = null;

	private AdInstlAdRegistry() {
		this.adapterClasses = new HashMap();
	}

	public static AdInstlAdRegistry getInstance() {
		if (instance == null) {
			instance = new AdInstlAdRegistry();
			// Only Error is caught here. Because the loads run in this order, a type registered by
			// two adapters ends up mapped to the adapter that loads later.
			try {
				AdChinaAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				AdwoAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				DomobAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				InMobiAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				SmartMadAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				YijifenAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				AdMobAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				MobiSageAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				PunchBoxAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				YouMiAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				WapsAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				AdFillAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				ZhiDianAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				LmMobAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				MixAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				AduuAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				WqAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				AdBaiduAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				AdViewBIDAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				GdtAdapter.load(instance);
			} catch (Error e) {
			}
			try {
				O2omobiAdapter.load(instance);
			} catch (Error e) {
			}
		}
		return instance;
	}

	public Class adapterClassForAdType(int type) {
		// The int is boxed to Integer for the lookup, and a type that was never registered yields
		// null.
		return ((Class) this.adapterClasses.get(type));
	}

	public void registerClass(int type, Class c) {
		// Registering the same type again replaces the earlier class.
		this.adapterClasses.put(Integer.valueOf(type), c);
	}
}
