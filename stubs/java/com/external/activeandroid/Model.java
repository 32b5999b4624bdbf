/*
 * Stand-in for ActiveAndroid's Model (repackaged under com.external.activeandroid), which cannot
 * be had. The app's request and reply classes only extend it and never store themselves, so it
 * is a plain base class that needs no database set-up.
 */
package com.external.activeandroid;

public abstract class Model {

    public Model() {
    }
}
