/*
 * Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served here): a request carries
 * nothing, since there is no ad service to send it to.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
