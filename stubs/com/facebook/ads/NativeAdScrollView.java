// Stand-in for Facebook Audience Network (ads, a service not rebuilt here): the native ad strip, an empty view (ads never fill).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdScrollView extends View {
    /**
     * Ignores the manager and type, which the SDK's view builds ads from.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }
}
