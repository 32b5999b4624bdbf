/*
 * Callback interface with start, finish, success and failed hooks, each receiving a url and a data
 * string.
 */
package com.midero.lebamanager.protocol;

public interface Video3DInter {
    void start(String url, String data);

    void finish(String url, String data);

    void success(String url, String data);

    void failed(String url, String data);
}
