// Stand-in for Facebook Audience Network (ads, a service not rebuilt here): the media cache flag.
package com.facebook.ads;

public class NativeAd {
    public enum MediaCacheFlag {
        ALL
    }
}
