// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner size constant.
package com.google.android.gms.ads;

/**
 * Carries no 320x50 dp dimensions, unlike the SDK's banner size.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
