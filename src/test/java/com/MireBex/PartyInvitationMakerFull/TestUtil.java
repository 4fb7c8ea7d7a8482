package com.MireBex.PartyInvitationMakerFull;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.AppDatabase;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.BirthdayDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

final class TestUtil {
    private TestUtil() {}

    /** Runs the main looper until the condition holds (background threads post to it). */
    static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Starts the app as the launcher does: the manifest's launcher activity, from its launch intent. */
    static MainActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (MainActivity) start(intent);
    }

    /** Starts an activity for the intent, as the system does, and runs it up to resumed. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen that the activity started last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return start(intent);
    }

    /** Clicks a view of the activity and opens the screen that the click started. */
    static Activity clickToNext(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(from);
    }

    /** The app's DAO, called off the main thread as Room requires. */
    static <T> T db(java.util.function.Function<BirthdayDao, T> query) throws Exception {
        BirthdayDao dao = AppDatabase.getDBInstance(RuntimeEnvironment.getApplication()).getBirthdayDao();
        Callable<T> call = () -> query.apply(dao);
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    static List<Birthday> stored() throws Exception {
        return db(BirthdayDao::getAllBirthdays);
    }

    /** The alarm set for this receiver with this request code, or null. */
    static ScheduledAlarm alarmFor(Class<?> receiver, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == requestCode
                    && receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Lays the list out and returns its row views. */
    static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 5000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
