package com.MireBex.PartyInvitationMakerFull;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Requests an ad for a placeholder and puts it in once it has loaded; until then, or when the load
 * fails, the placeholder stays empty.
 */
public class NativeAd {

    public static void ShowAds(Context context, FrameLayout adPlaceholder) {
        AdView adView = new AdView(context);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
