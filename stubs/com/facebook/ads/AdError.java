// Stand-in for Facebook Audience Network (ads, a service not rebuilt here): the error reported when no ad fills.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
