/*
 * The home screen. Each create marks the app as running, starts the service that notices the task
 * being removed, schedules the subscribe reminder and sets up billing. A launch from the
 * reminder's tap also stores the subscribed flag and opens the channel. It then wires three
 * buttons to the invitation, birthday reminder and about screens.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.MireBex.PartyInvitationMakerFull.Notifications.DeviceBootReceiver;
import com.MireBex.PartyInvitationMakerFull.Notifications.OnClearFromRecentService;
import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // YouTubeReceiver reminds only while this is false; OnClearFromRecentService writes false
        // when the task is removed.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("AppRunning", true).apply();
        startService(new Intent(this, OnClearFromRecentService.class));
        new DeviceBootReceiver().startNotificationForYoutube(this);
        // Billing is made here so that the stop-ads buttons on later screens find it ready;
        // ChooseEvent.startInAppPurchase depends on this call having run.
        ChooseEvent.setupBilling(this);

        // The subscribe reminder's tap opens the channel, and the reminder stops from then on.
        if (getIntent().getIntExtra("type", 0) == 10001) {
            // A launch without the extra reads the default 0 and skips this block, so only the
            // reminder's tap stores the flag.
            SharedPrefManager.getInstance(this).setYouTubeSubscribed(true);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.youtube_channel))));
        }

        findViewById(R.id.createInvitation).setOnClickListener(view ->
                startActivity(new Intent(MainActivity.this, ChooseEvent.class)));
        findViewById(R.id.birthdayReminder).setOnClickListener(view ->
                startActivity(new Intent(MainActivity.this, BdayReminder.class)));
        findViewById(R.id.aboutUs).setOnClickListener(view ->
                startActivity(new Intent(MainActivity.this, AboutUs.class)));
    }
}
