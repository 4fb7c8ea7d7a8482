/*
 * A started, unbound service that waits for the app's task to be removed from the recent-apps
 * list. When that happens, it writes AppRunning=false to the MyPref preferences and stops itself.
 * YouTubeReceiver reads that flag to decide whether it may show its reminder.
 */
package com.MireBex.PartyInvitationMakerFull.Notifications;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

public class OnClearFromRecentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");
        // Not sticky: if the system kills the service it is not restarted, so onTaskRemoved fires
        // only while the service is still running.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Log.e("ClearFromRecentService", "END");

        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("AppRunning",false);
        // apply writes to disk in the background; the read below already sees the new value in
        // memory.
        editor.apply();

        Log.e("app running d",""+getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("AppRunning",false));
        //stop service
        stopSelf();
    }
}
