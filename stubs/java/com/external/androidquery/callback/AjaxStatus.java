/*
 * Stand-in for AndroidQuery's AjaxStatus (repackaged under com.external.androidquery), which
 * cannot be had. The app only passes it on, as the third argument of
 * BusinessResponse.OnMessageResponse and BaseModel.callback, and never reads it.
 */
package com.external.androidquery.callback;

public class AjaxStatus {

    public AjaxStatus() {
    }
}
