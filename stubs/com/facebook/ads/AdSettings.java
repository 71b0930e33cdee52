// Stand-in for Facebook Audience Network (ads, a service not rebuilt here): test-device setting, kept as a no-op.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
