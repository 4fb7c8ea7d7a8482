/*
 * Checks the app's broadcast receivers and the preference flags they read. A birthday alarm is
 * simulated by sending MyAlarmReceiver a bundle that holds a stored Birthday, boot by
 * ACTION_BOOT_COMPLETED, and the daily reminder by YouTubeReceiver with a request code. Results
 * are read from the shadow NotificationManager, from TestUtil.alarmFor and from stored rows. The
 * AppRunning flag in the MyPref preferences and the subscribed flag in SharedPrefManager decide
 * whether the daily reminder notifies, and launching MainActivity sets AppRunning and starts
 * OnClearFromRecentService, which clears it.
 */
package com.MireBex.PartyInvitationMakerFull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.Notifications.DeviceBootReceiver;
import com.MireBex.PartyInvitationMakerFull.Notifications.MyAlarmReceiver;
import com.MireBex.PartyInvitationMakerFull.Notifications.OnClearFromRecentService;
import com.MireBex.PartyInvitationMakerFull.Notifications.YouTubeReceiver;
import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The date is now moved by yearsOn whole years, and dateForSort gets the same full date, year
     * included. The id returned by the insert is set on the object, so alarm lookups use the
     * stored row's id.
     */
    private Birthday store(String name, boolean status, int yearsOn) throws Exception {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, yearsOn);
        Birthday birthday = new Birthday();
        birthday.setPersonName(name);
        birthday.setDate(date.getTime());
        birthday.setDateForSort(date.getTime());
        birthday.setStatus(status);
        birthday.setId(TestUtil.db(dao -> dao.insertBirthday(birthday)));
        return birthday;
    }

    private void alarmFires(Birthday birthday) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("birthday", birthday);
        // The birthday travels in a bundle under DATA with key birthday, the layout the boot test
        // reads back from scheduled alarms.
        app.sendBroadcast(new Intent(app, MyAlarmReceiver.class).putExtra("DATA", bundle));
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendDailyReminder(int requestCode) {
        // The request code goes under rqCode, and only 10001 counts as the daily reminder.
        app.sendBroadcast(new Intent(app, YouTubeReceiver.class).putExtra("rqCode", requestCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setAppRunning(boolean running) {
        // Writes the flag the daily reminder reads; apply updates the in-memory preferences at
        // once, so later reads see it.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("AppRunning", running).apply();
    }

    @Test
    public void birthdayAlarmNotifiesRearmsAYearOnAndMovesTheStoredDate() throws Exception {
        Birthday birthday = store("Anna", true, 0);
        // now is taken before the alarm fires, so the new alarm time is compared with a 60-second
        // tolerance.
        long now = System.currentTimeMillis();
        alarmFires(birthday);

        Notification notification = notifications().get(0);
        assertEquals("It's Anna's Birthday.", shadowOf(notification).getContentTitle());
        // The notification is posted on the channel with id xyz, and tapping it opens
        // MainActivity.
        assertEquals("xyz", notification.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        Calendar yearOn = Calendar.getInstance();
        yearOn.setTimeInMillis(now);
        yearOn.add(Calendar.YEAR, 1);
        long rearmed = TestUtil.alarmFor(MyAlarmReceiver.class, birthday.getId().intValue()).triggerAtTime;
        assertTrue(Math.abs(rearmed - yearOn.getTimeInMillis()) < 60_000);

        Calendar moved = Calendar.getInstance();
        moved.setTime(birthday.getDate());
        moved.add(Calendar.YEAR, 1);
        // The stored date moves exactly one year, and the write lands after the receiver returns,
        // so storage is polled. A checked exception from stored() is rethrown unchecked to fit the
        // lambda.
        assertTrue(TestUtil.idleUntil(() -> {
            try {
                return TestUtil.stored().get(0).getDate().equals(moved.getTime());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10_000));
        // The list sets the alarm from the stored date, now a year on.
        TestUtil.clickToNext(TestUtil.launch(), R.id.birthdayReminder);
        // Opening the list sets the alarm from the stored row, so its trigger now equals the moved
        // date to the millisecond.
        assertTrue(TestUtil.idleUntil(() -> TestUtil.alarmFor(MyAlarmReceiver.class,
                birthday.getId().intValue()).triggerAtTime == moved.getTimeInMillis(), 5000));
    }

    @Test
    public void birthdayAlarmWithStatusOffIsNotRearmed() throws Exception {
        Birthday birthday = store("Bob", false, 0);
        alarmFires(birthday);
        // With status off the birthday still notifies, but no alarm is set for the next year.
        assertEquals(1, notifications().size());
        assertNull(TestUtil.alarmFor(MyAlarmReceiver.class, birthday.getId().intValue()));
    }

    @Test
    public void bootSetsAgainTheAlarmsThatAreOnAndTheDailyReminder() throws Exception {
        Birthday on = store("On", true, 1);
        Birthday off = store("Off", false, 1);
        Birthday born = store("Born", true, -30);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The daily reminder alarm under 10001 is awaited as the sign that boot handling has run.
        assertTrue(TestUtil.idleUntil(() -> TestUtil.alarmFor(YouTubeReceiver.class, 10001) != null, 10_000));
        ScheduledAlarm alarm = TestUtil.alarmFor(MyAlarmReceiver.class, on.getId().intValue());
        // A birthday that is on and a year ahead is scheduled at its stored moment, and its
        // PendingIntent carries the Birthday back in the DATA bundle.
        assertEquals(on.getDate().getTime(), alarm.triggerAtTime);
        Bundle data = shadowOf(alarm.operation).getSavedIntent().getBundleExtra("DATA");
        assertEquals("On", ((Birthday) data.getSerializable("birthday")).getPersonName());
        // A birthday with status off gets no alarm after boot.
        assertNull(TestUtil.alarmFor(MyAlarmReceiver.class, off.getId().intValue()));
        // A birth date, long past, rings on the next birthday: a year on from the day it was stored.
        Calendar next = Calendar.getInstance();
        next.setTime(born.getDate());
        // Born was stored at now minus 30 years, and that moment this year passed just before the
        // boot broadcast, so the next one falls 31 years after the stored date.
        next.add(Calendar.YEAR, 31);
        assertEquals(next.getTimeInMillis(), TestUtil.alarmFor(MyAlarmReceiver.class, born.getId().intValue()).triggerAtTime);
    }

    @Test
    public void dailyReminderNotifiesOnlyWhenNotRunningAndOpensTheChannelOnce() throws Exception {
        TestUtil.launch();
        // Launching sets the daily alarm under 10001, repeating every AlarmManager.INTERVAL_DAY.
        ScheduledAlarm daily = TestUtil.alarmFor(YouTubeReceiver.class, 10001);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

        // The launch left AppRunning true, so firing the alarm now posts nothing.
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());

        setAppRunning(false);
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = notifications().get(0);
        assertEquals("Don’t miss to Subscribe!", shadowOf(notification).getContentTitle());

        // Tapping the notification opens MainActivity, which at once opens the channel URL and
        // stores the subscribed flag.
        notification.contentIntent.send();
        MainActivity opened = (MainActivity) TestUtil.start(shadowOf(app).getNextStartedActivity());
        Intent channel = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals(app.getString(R.string.youtube_channel), channel.getDataString());
        assertTrue(SharedPrefManager.getInstance(app).isYouTubeSubscribed());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With the subscribed flag stored, a later reminder posts nothing even though the app is
        // marked as not running.
        setAppRunning(false);
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());
    }

    @Test
    public void dailyReminderNeedsNotRunningNotSubscribedAndCode10001() {
        // Each step breaks one condition in turn (running, wrong code, subscribed); only the last
        // send, with all three met, notifies.
        setAppRunning(true);
        sendDailyReminder(10001);
        assertEquals(0, notifications().size());

        setAppRunning(false);
        sendDailyReminder(10002);
        assertEquals(0, notifications().size());

        SharedPrefManager.getInstance(app).setYouTubeSubscribed(true);
        sendDailyReminder(10001);
        assertEquals(0, notifications().size());

        SharedPrefManager.getInstance(app).setYouTubeSubscribed(false);
        sendDailyReminder(10001);
        assertEquals(1, notifications().size());
    }

    @Test
    public void dailyReminderStartsTodayBefore15AndTomorrowFrom15() {
        TimeZone saved = TimeZone.getDefault();
        // The current UTC hour is read once, before any zone change.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        try {
            for (int localHour : new int[]{10, 20}) {
                // A zone where it is now localHour o'clock: -12..11 hours from UTC covers every hour.
                int offset = Math.floorMod(localHour - utcHour + 12, 24) - 12;
                // Worked example: at UTC hour 3, local 20 gives floorMod(29, 24) - 12 = -7, and 3
                // - 7 = -4 wraps to 20 o'clock; at UTC 22, local 10 gives -12.
                TimeZone.setDefault(new SimpleTimeZone(offset * 3_600_000, "test"));
                Calendar expected = Calendar.getInstance();
                // Before 15 o'clock the first reminder falls today, and from 15 o'clock on it
                // falls tomorrow.
                expected.add(Calendar.DAY_OF_MONTH, localHour >= 15 ? 1 : 0);

                // The scheduling method is called directly, without any boot broadcast.
                new DeviceBootReceiver().startNotificationForYoutube(app);
                Calendar first = Calendar.getInstance();
                first.setTimeInMillis(TestUtil.alarmFor(YouTubeReceiver.class, 10001).triggerAtTime);
                assertEquals(expected.get(Calendar.DAY_OF_YEAR), first.get(Calendar.DAY_OF_YEAR));
                // The first trigger is at 15:00 in the zone set for this round.
                assertEquals(15, first.get(Calendar.HOUR_OF_DAY));
                assertEquals(0, first.get(Calendar.MINUTE));
            }
        } finally {
            // The default zone is shared by the whole JVM, so it is restored even if an assertion
            // fails.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void appRunningIsSetOnStartAndClearedWhenTheTaskIsRemoved() throws Exception {
        TestUtil.launch();
        assertTrue(app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("AppRunning", false));
        // Launching also starts OnClearFromRecentService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), service.getComponent().getClassName());

        // The service is built with the launch intent and started, then onTaskRemoved is called as
        // when the task is removed from recents; that clears AppRunning.
        Robolectric.buildService(OnClearFromRecentService.class, service).create().startCommand(0, 1)
                .get().onTaskRemoved(new Intent());
        assertTrue(!app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("AppRunning", true));
    }
}
