/*
 * Handles a birthday alarm. It reads the serialized Birthday from the intent's DATA bundle, posts
 * a notification for that person, and re-arms an alarm one year later if the birthday's status
 * flag is true. It then queues a MyWorker job that gets the birthday id under rqCode. The id,
 * narrowed to int, is used as the notification id, the content PendingIntent request code and the
 * alarm request code, so each birthday keeps its own notification and alarm.
 */
package com.MireBex.PartyInvitationMakerFull.Notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.MainActivity;
import com.MireBex.PartyInvitationMakerFull.Notifications.WorkManagerImpl.MyWorker;
import com.MireBex.PartyInvitationMakerFull.R;

import java.util.Calendar;

public class MyAlarmReceiver extends BroadcastReceiver {

    int requestCode;
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getBundleExtra("DATA");
        // The intent must carry a DATA bundle holding a Birthday under the key birthday; if either
        // is missing, these lines throw before any notification is shown.
        Birthday birthday = (Birthday) bundle.getSerializable("birthday");
        Long reqCode = birthday.getId();
        // The long id is narrowed to int; ids above Integer.MAX_VALUE would wrap and could collide
        // with other codes.
        int rq = reqCode.intValue();
        String person = birthday.getPersonName();
        boolean status =birthday.isStatus();

        displayNotification(context,rq,person);
        // The alarm is re-armed before the worker is queued, and the worker receives only the id,
        // not the whole Birthday.
        setResetAlarm(context,birthday);
        Data resetData = new Data.Builder()
                .putLong("rqCode",reqCode)
                .build();
        OneTimeWorkRequest resetWorkRequest =
                new OneTimeWorkRequest.Builder(MyWorker.class)
                        .setInputData(resetData)
                        .build();
        WorkManager.getInstance().enqueue(resetWorkRequest);




    }
    private void setResetAlarm(Context context,Birthday birthdaySetResetAlarm){


        // The next alarm is based on the current time, not the stored birthday date. It lands one
        // year after this alarm fired, at the same month, day, hour and minute.
        Calendar calender =Calendar.getInstance();

        int setYear =calender.get(Calendar.YEAR) + 1;
        calender.set(Calendar.YEAR, setYear);


        Log.e("date","year="+calender.get(Calendar.YEAR)+
                " month="+calender.get(Calendar.MONTH)+
                " day="+calender.get(Calendar.DAY_OF_MONTH)+
                " hour="+calender.get(Calendar.HOUR_OF_DAY)+
                " min="+calender.get(Calendar.MINUTE));
        try {
            AlarmManager alarmManager = (AlarmManager)context.
                    getSystemService(Context.ALARM_SERVICE);
            // If status is false no new alarm is set, so the yearly cycle stops after this
            // notification.
            if (birthdaySetResetAlarm.isStatus()==true){
                Bundle bundle = new Bundle();
                bundle.putSerializable("birthday",birthdaySetResetAlarm);
                // one request code per birthday so alarms don't replace each other
                int requestCode = birthdaySetResetAlarm.getId().intValue();
                Intent intent = new Intent(context, MyAlarmReceiver.class)
                        .putExtra("DATA",bundle);
                // FLAG_UPDATE_CURRENT refreshes the bundled Birthday on any matching PendingIntent
                // that already exists, so the next firing carries the current data.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // The catch block covers any failure while getting the AlarmManager or scheduling,
                // logs it, and still lets onReceive go on to queue the worker.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calender.getTimeInMillis(), pendingIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private  void displayNotification(Context context,int rq,String person){

        Intent intent1 = new Intent(context.getApplicationContext(),MainActivity.class);
        intent1.setAction(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this content intent be used only once; using rq as the request code
        // keeps the intents of different birthdays apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context.getApplicationContext(),rq, intent1, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager manager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; creating the channel again with the
        // same id on each alarm does not make a duplicate.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("xyz",
                    "xyz",NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);

        }
        Notification notification = new NotificationCompat.Builder(context,"xyz")
                .setContentTitle("It's " + person + "'s Birthday.")
                .setContentText("Wish " + person + " by creating cool greeting card!")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.color13))
                .setAutoCancel(true)
                .build();
        // With rq as the notification id, a later alarm for the same birthday replaces that
        // birthday's earlier notification instead of adding another.
        manager.notify(rq,notification);

    }

}
