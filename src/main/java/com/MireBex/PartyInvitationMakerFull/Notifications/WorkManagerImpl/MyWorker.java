package com.MireBex.PartyInvitationMakerFull.Notifications.WorkManagerImpl;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.AppDatabase;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.BirthdayDao;

import java.util.Calendar;

/**
 * Runs after a birthday's alarm fired: its stored date moves one year on, so the alarm set again
 * from it is not in the past.
 */
public class MyWorker extends Worker {

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BirthdayDao birthdayDao = AppDatabase.getDBInstance(getApplicationContext()).getBirthdayDao();
        // "rqCode" holds the birthday's id; a birthday deleted meanwhile is left alone.
        Birthday birthday = birthdayDao.getBirthday(getInputData().getLong("rqCode", -1));
        if (birthday != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday.getDate());
            calendar.add(Calendar.YEAR, 1);
            birthday.setDate(calendar.getTime());
            birthdayDao.updateBirthday(birthday);
        }
        return Result.success();
    }
}
