// Stand-in for Google Mobile Ads (ads, a service not rebuilt here): the listener told when an ad loads (never, here).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
