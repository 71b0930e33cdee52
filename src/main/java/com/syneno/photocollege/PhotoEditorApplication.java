/*
 * Keeps one process-wide interstitial ad in a static field, created and loaded when the
 * application starts.
 */
package com.syneno.photocollege;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class PhotoEditorApplication extends Application {
    public static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        loadInterstitialAd(this);
    }

    /**
     * Each call replaces the static instance; references taken earlier still point to the old ad.
     */
    public static void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_interstial));
        interstitialAd.loadAd();
    }
}
