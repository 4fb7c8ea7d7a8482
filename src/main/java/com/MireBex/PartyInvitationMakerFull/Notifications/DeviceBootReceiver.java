/*
 * Every broadcast this receiver gets, whatever its action, is logged and leads to one queued run
 * of BootCompleteWorker through WorkManager, so any follow-up work happens in that worker. A
 * separate public method schedules a repeating daily alarm at 15:00. The alarm broadcasts to
 * YouTubeReceiver with request code 10001, the code that receiver checks before it shows its
 * reminder.
 */
package com.MireBex.PartyInvitationMakerFull.Notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.MireBex.PartyInvitationMakerFull.Notifications.WorkManagerImpl.BootCompleteWorker;

import java.util.Calendar;

public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Started", "Booted===>action: " + intent.getAction());
        OneTimeWorkRequest bootCompleteRequest =
                new OneTimeWorkRequest.Builder(BootCompleteWorker.class)
                        .build();

        // The work goes to WorkManager so onReceive can return quickly, as a broadcast receiver
        // must.
        WorkManager.getInstance().enqueue(bootCompleteRequest);
    }


    public void startNotificationForYoutube(Context context) {

        Calendar calendar=Calendar.getInstance();
        int hr = calendar.get(Calendar.HOUR_OF_DAY);
        Log.e("hr of day",""+hr);
        // At 15:00 or later the first trigger moves to the next day so it is not in the past; at
        // 16:20 on the 5th, the first alarm fires on the 6th at 15:00.
        if (hr>=15){
            calendar.add(Calendar.DAY_OF_MONTH,1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 15);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND,00);

        int requestCode =10001;
        Intent intent = new Intent(context,YouTubeReceiver.class)
                .putExtra("rqCode",requestCode);
        // The fixed request code with FLAG_UPDATE_CURRENT means repeated calls update the same
        // PendingIntent, so this receiver keeps one daily alarm instead of piling up more.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager)context.
                getSystemService(Context.ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                pendingIntent);

    }
}
