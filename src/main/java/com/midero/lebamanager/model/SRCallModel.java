/*
 * Checks whether AppData's soft-reference map holds a non-null value for a key. If it does, it
 * calls the given SRCallBack's softReferenceGet with the key, and otherwise softReferencePut.
 */
package com.midero.lebamanager.model;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.protocol.SRCallBack;

public class SRCallModel {
    private SRCallBack srCallBack = null;

    public void checkReference(SRCallBack srCallBack, String sKey) {
    	// A key mapped to null counts as absent, the same as a missing key.
    	if ( AppData.softReferenceMap.get(sKey) != null ) {
    		LogFactory.l().e("srCallBack get" + sKey);
    		srCallBack.softReferenceGet(sKey);
    	} else {
    		LogFactory.l().e("srCallBack put" + sKey);
    		srCallBack.softReferencePut(sKey);
    	}
    }

}
