// Stand-in for the mobile ad service's full-screen ad: no ad ever loads, so none is shown and the
// listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, unlike the real ad once one has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
