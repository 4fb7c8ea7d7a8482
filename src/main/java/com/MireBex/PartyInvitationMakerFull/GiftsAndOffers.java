/*
 * Shows a list of gift offers read from a string array resource, one row per entry. Unless the
 * ad-free purchase was made, a native ad and a banner are requested above the list.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class GiftsAndOffers extends AppCompatActivity {

    AdView mAdView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts_and_offers);
        // Ads are set up before the list, and only when the ad-free flag is false.
        showAds();
        ListView listView = findViewById(R.id.offersList);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.offers)));
    }

    private void showAds() {
        // With ads stopped nothing is requested, so the banner keeps the visibility the layout
        // gives it and the placeholder stays empty.
        if (!SharedPrefManager.getInstance(this).isAdStopped()) {
            MobileAds.initialize(this, getString(R.string.appid));
            FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
            // The placeholder is filled only once an ad has loaded; until then it has no children.
            NativeAd.ShowAds(GiftsAndOffers.this, adPlaceholder);

            mAdView1 = findViewById(R.id.adViewbanner1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest);
            mAdView1.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load hides the banner so no empty strip shows, and a later
                    // successful load makes it visible again.
                    mAdView1.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView1.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
