/*
 * Runs off the main thread as a WorkManager job, which is why the synchronous DAO read is allowed
 * here. For each row whose status is on, it wraps the whole serialized birthday in a bundle under
 * "DATA", builds a broadcast to MyAlarmReceiver keyed by the row's id, and sets it for the first
 * occurrence of the stored date that is still ahead. After the loop it schedules the subscribe
 * reminder again and reports success.
 */
package com.MireBex.PartyInvitationMakerFull.Notifications.WorkManagerImpl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.AppDatabase;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.Notifications.DeviceBootReceiver;
import com.MireBex.PartyInvitationMakerFull.Notifications.MyAlarmReceiver;

import java.util.Calendar;

/**
 * Alarms don't outlive a reboot: sets again each birthday whose reminder is on, the same way
 * BdayReminder sets it, and the daily reminder.
 */
public class BootCompleteWorker extends Worker {

    public BootCompleteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (Birthday birthday : AppDatabase.getDBInstance(context).getBirthdayDao().getAllBirthdays()) {
            if (birthday.isStatus()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("birthday", birthday);
                Intent notifyIntent = new Intent(context, MyAlarmReceiver.class)
                        .putExtra("DATA", bundle);
                // Using the id as the request code keeps one PendingIntent per birthday, and
                // FLAG_UPDATE_CURRENT makes a matching one carry this row's current data.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                        birthday.getId().intValue(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(birthday.getDate());
                // Adds whole years until the time is after now; a date exactly equal to now also
                // moves. For example, a date two and a half years back is still past after one and
                // after two additions, and is ahead after the third.
                while (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.YEAR, 1);
                }
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
        new DeviceBootReceiver().startNotificationForYoutube(context);
        return Result.success();
    }
}
