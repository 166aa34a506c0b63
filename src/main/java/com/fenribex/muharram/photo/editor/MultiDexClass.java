/*
 * Application subclass that installs multidex support while the base context attaches, so classes
 * in secondary dex files can load.
 */
package com.fenribex.muharram.photo.editor;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class MultiDexClass extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

}
