// Stand-in for Facebook Audience Network (ads, a service not rebuilt here): banner size.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
