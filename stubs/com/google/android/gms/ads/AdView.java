// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner that never loads,
// so it shows nothing and measures 0 high.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Skips the SDK's check that the size and unit ID were set first.
     */
    public void loadAd(AdRequest request) {
    }
}
