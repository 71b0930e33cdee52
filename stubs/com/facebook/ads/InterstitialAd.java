// Stand-in for Facebook Audience Network (ads, a service not rebuilt here): an interstitial that never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    /**
     * Always false, as loadAd fetches nothing, unlike the SDK.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
