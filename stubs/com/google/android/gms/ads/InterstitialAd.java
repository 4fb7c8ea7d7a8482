/*
 * Stand-in for Google Mobile Ads' full-screen ad (the ads SDK is not served here): it loads the
 * way the banner stand-in does, so every load fails and it is never loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
