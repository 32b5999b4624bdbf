/*
 * Runs preTask on the caller, doInBack on a new thread, then postTask on the Handler's thread.
 */
package com.norririx.Move_Android.Util;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsynTask {  
    public abstract void doInBack();  
    /**
     * A Handler built without a Looper binds to the creating thread, which must have one.
     */
    private Handler handler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            postTask();  
        }  
    };  
    public abstract void postTask();  
    public abstract void preTask();  
    public void excute(){  
        preTask();  
        new Thread(){  
            public void run() {  
                doInBack();  
                handler.sendEmptyMessage(0);  
            };  
        }.start();  
    }  
}
