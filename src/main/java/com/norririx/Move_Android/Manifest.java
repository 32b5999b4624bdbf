/*
 * Holds a single permission name as a string constant.
 */
package com.norririx.Move_Android;

public final class Manifest { 
  public static final class permission {
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
    }
}
