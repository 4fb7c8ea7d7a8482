/*
 * Handles the daily alarm that DeviceBootReceiver schedules with request code 10001. It posts a
 * reminder that opens MainActivity only when all three conditions hold: the app is not marked
 * running, SharedPrefManager says the user has not subscribed, and the request code matches. The
 * running flag is AppRunning in MyPref, which OnClearFromRecentService sets to false. Each
 * broadcast reads this state fresh into the receiver's fields. showNotification builds the
 * notification with the platform Notification.Builder and uses a channel on Android O and later.
 */
package com.MireBex.PartyInvitationMakerFull.Notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.MireBex.PartyInvitationMakerFull.MainActivity;
import com.MireBex.PartyInvitationMakerFull.R;
import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;

public class YouTubeReceiver extends BroadcastReceiver {

    SharedPreferences pref ;
    boolean subscribed;
    NotificationManager mManager;
    Notification noti;
    String NOTIFICATION_TITLE ="";
    String NOTIFICATION_DESCRIPTION ="";
    boolean isAppRunning;
    int rate=0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("receiver","executed");

        SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(context);
        pref=context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        rate = pref.getInt("key",0);

        subscribed  =sharedPrefManager.isYouTubeSubscribed();
        // Defaults to false, so if nothing has ever written the flag the app counts as not running
        // and the reminder can appear.
        isAppRunning =pref.getBoolean("AppRunning",false);
        Log.e("app running s",""+isAppRunning);
        // The value is -1 when the extra is missing, which fails the 10001 check below, so nothing
        // is shown.
        int requestCode = intent.getIntExtra("rqCode",-1);
        Log.e("RQC",""+requestCode);
        // For example, if the app was cleared from recents (false), the user is not subscribed
        // (false) and the code is 10001, the reminder is shown; if any one of these differs,
        // nothing is shown.
        if(isAppRunning==false && subscribed==false && requestCode ==10001){
            NOTIFICATION_TITLE ="Don’t miss to Subscribe!";
            NOTIFICATION_DESCRIPTION="We have a Cool YouTube Channel.";
            showNotification(context,requestCode,NOTIFICATION_TITLE,NOTIFICATION_DESCRIPTION);
        }
    }

    private void showNotification(Context context,int id,String title,String detail){
        mManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        // The request code goes to MainActivity as the type extra.
        resultIntent.putExtra("type",id);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_UPDATE_CURRENT and id as the request code, each daily firing updates the same
        // PendingIntent's extras instead of making a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                id,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);



        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);

        // Channels and the two-argument builder need Android O; older versions fall back to the
        // one-argument builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_01",
                    "my_channel_01",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            mManager.createNotificationChannel(channel);
            noti = new Notification.Builder(context, "channel_01")
                    .setContentTitle(title)
                    .setContentText(detail)
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.icon_bell)
                    .setContentIntent(pendingIntent)
                    .setChannelId("channel_01")
                    .build();
            // These flags are OR-ed onto the built notification: auto-cancel removes it when the
            // user taps it, and DEFAULT_SOUND asks for the default sound, although from O on the
            // channel controls sound.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_SOUND;

            // The same id is used every day, so a new reminder replaces one the user has not
            // opened.
            mManager.notify(id,noti);
        }else {
            noti = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(detail)
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.icon_bell)
                    .setContentIntent(pendingIntent)
                    .build();
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_SOUND;

            // The pre-O branch posts under the same id, so it behaves the same way.
            mManager.notify(id,noti);
        }



    }



}
