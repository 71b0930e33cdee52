// Stand-in for Facebook Audience Network (ads, a service not rebuilt here): the native ad view type.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }
}
