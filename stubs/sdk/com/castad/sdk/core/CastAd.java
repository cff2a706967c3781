/*
 * Stand-in for the CastAd ad SDK, which is not rebuilt here: startAds only writes to the log
 * what it was asked to show.
 */
package com.castad.sdk.core;

import android.app.Activity;
import android.util.Log;

public class CastAd {
    private final Activity activity;

    public CastAd(Activity activity) {
        this.activity = activity;
    }

    public void startAds() {
        Log.i("CastAd", "startAds for " + activity.getClass().getName());
    }
}
