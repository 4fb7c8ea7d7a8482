/*
 * Shows an about screen with three actions and, unless the user has stopped ads, an ad area.
 * onCreate sets the layout and loads ads, then wires the mail, website and tech support buttons.
 * Each click builds its own Intent into the shared intent field, which holds only the most recent
 * one. The mail action hands a prefilled message to whichever app the user picks, the website
 * action opens the site in a viewer, and the support action opens TechnicianActivity.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AboutUs extends AppCompatActivity {

    Intent intent;
    AdView adView2,mAdView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        showAds();
        findViewById(R.id.mail).setOnClickListener(view -> {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@partyinvites.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "User Enquiry from App " + getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Dear partyinvites.example Technical Support" + "\n" + "I downloaded your App "+getResources().getString(R.string.app_name)+" and have following Query:");
            // The message/rfc822 type narrows the chooser to apps that handle email; with none
            // installed, startActivity throws ActivityNotFoundException and a toast is shown
            // instead.
            intent.setType("message/rfc822");
            try {
                startActivity(Intent.createChooser(intent, "Perform action using..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(AboutUs.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.website).setOnClickListener(view -> {
            Uri uri = Uri.parse("http://www.partyinvites.example");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });

        findViewById(R.id.techSupport).setOnClickListener(view ->
                startActivity(new Intent(AboutUs.this,TechnicianActivity.class)));
    }



    private void showAds(){
        // Ads load only while SharedPrefManager reports that ads are not stopped; otherwise the
        // placeholder and banner stay as the layout defines them.
        if (!SharedPrefManager.getInstance(this).isAdStopped()) {
            MobileAds.initialize(this, getString(R.string.appid));
            FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
            NativeAd.ShowAds(AboutUs.this,adPlaceholder);


            mAdView1 = findViewById(R.id.adViewbanner1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest);
            // The banner is hidden when no ad arrives and shown again on a successful load, so a
            // failed request takes up no space in the layout.
            mAdView1.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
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
