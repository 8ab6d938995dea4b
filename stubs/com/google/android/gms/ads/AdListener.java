// Stand-in for the mobile ad service's listener: empty callbacks, never called here (no ad loads,
// and no failure is reported, since the app reloads on every failure).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
