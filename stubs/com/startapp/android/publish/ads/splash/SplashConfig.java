// Stand-in for the StartApp ad SDK, which no registry here serves: the splash settings it is given.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme {
        OCEAN
    }

    /**
     * Ignores the theme and only returns this for chaining.
     */
    public SplashConfig setTheme(Theme theme) {
        return this;
    }
}
