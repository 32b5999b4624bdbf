/*
 * Callback pair: one method receives a value, the other a key.
 */
package com.midero.lebamanager.protocol;

public interface SRCallBack {
    void softReferencePut(String value);

    void softReferenceGet(String key);

}
