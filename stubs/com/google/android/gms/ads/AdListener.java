// Stand-in for the ad service (Google Mobile Ads), which is not served here: since no ad ever
// loads, onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
