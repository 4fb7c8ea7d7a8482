/*
 * Drives the birthday reminder screens end to end under Robolectric. Rows are inserted through
 * TestUtil.db or added through the AddBirthday form, and the BdayReminder list is read back from
 * its RecyclerView. The alarm for each row is looked up through TestUtil.alarmFor, with
 * MyAlarmReceiver and the row id as request code. The helpers chain: openReminders reaches the
 * list from the launch screen, addMarch5 opens the form and fills it with pickDate and pickTime,
 * and save feeds the form's result back into the list. The edit, bell and delete tests all start
 * from the single row and alarm that addMarch5 leaves, and the badge test binds BirthdayAdapter
 * directly with no activity.
 */
package com.MireBex.PartyInvitationMakerFull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MireBex.PartyInvitationMakerFull.Adapters.BirthdayAdapter;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.Notifications.MyAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BirthdayReminderTest {

    /**
     * Clicks the launch screen's birthday reminder button and casts whatever activity
     * TestUtil.clickToNext returns, so the cast fails if another screen opens.
     */
    private BdayReminder openReminders() throws Exception {
        return (BdayReminder) TestUtil.clickToNext(TestUtil.launch(), R.id.birthdayReminder);
    }

    private RecyclerView list(BdayReminder reminder) {
        return reminder.findViewById(R.id.recyclerreminder);
    }

    /**
     * Reads the text of the given view id in the row at position, where position counts adapter
     * items in list order.
     */
    private String rowText(BdayReminder reminder, int position, int id) {
        return ((TextView) TestUtil.row(list(reminder), position).findViewById(id)).getText().toString();
    }

    /** Opens AddBirthday from the intent, lets the test fill it in, saves and hands the result back. */
    private void save(BdayReminder reminder, Intent request, java.util.function.Consumer<AddBirthday> fill) throws Exception {
        // The request is the intent BdayReminder started, and receiveResult later matches the
        // result to that same object.
        AddBirthday add = (AddBirthday) TestUtil.start(request);
        fill.accept(add);
        add.findViewById(R.id.addBday).performClick();
        // A successful save must finish the form; if validation refuses it, the test stops here
        // before any result is handed back.
        assertTrue(add.isFinishing());
        // Results are not passed between the two activities by themselves here, so the form's
        // result code and intent are given to BdayReminder by hand, which runs its result
        // handling.
        shadowOf(reminder).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static void pickDate(AddBirthday add, int year, int month, int day) {
        add.findViewById(R.id.setDate).performClick();
        // The dialog is taken as the most recent one, so the click on setDate must have opened the
        // date picker straight away.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The positive button fires AddBirthday's date listener, and idling the main looper then
        // runs any work that listener posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(AddBirthday add, int hour, int minute) {
        add.findViewById(R.id.setTime).performClick();
        // Works like pickDate: the latest dialog must be the time picker just opened, and the
        // looper is idled after confirming.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Birthday addMarch5(BdayReminder reminder) throws Exception {
        reminder.findViewById(R.id.addBday).performClick();
        save(reminder, shadowOf(reminder).getNextStartedActivity(), add -> {
            ((TextView) add.findViewById(R.id.setName)).setText("Anna");
            // Uses 5 March of the current year, so whether the saved date lands this year or next
            // depends on today, as the next-year test checks.
            pickDate(add, Calendar.getInstance().get(Calendar.YEAR), Calendar.MARCH, 5);
            // 9:07 is the time that later shows in the row as MAR 05 09:07.
            pickTime(add, 9, 7);
        });
        // The list can refresh after the result is delivered, so the count is polled until it
        // reaches one; get(0) then relies on the store having started empty.
        assertTrue(TestUtil.idleUntil(() -> list(reminder).getAdapter().getItemCount() == 1, 5000));
        return TestUtil.stored().get(0);
    }

    private static Birthday birthday(String name, Date date, boolean status) throws Exception {
        // The pattern holds no year, so format then parse moves the date into 1970 and keeps
        // month, day, hour and minute. For example 5 March 09:07 of any year becomes 1970-03-05
        // 09:07, which lets rows sort by month, day and time alone.
        SimpleDateFormat forSort = new SimpleDateFormat("MM dd HH:mm");
        Birthday birthday = new Birthday();
        birthday.setPersonName(name);
        birthday.setNote("");
        birthday.setDate(date);
        birthday.setDateForSort(forSort.parse(forSort.format(date)));
        birthday.setStatus(status);
        return birthday;
    }

    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Seconds are zeroed, but milliseconds keep whatever getInstance had.
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTime();
    }

    @Test
    public void listShowsStoredBirthdaysByMonthDayAndTimeWithTheirBell() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The dates span past and future years: Carl's is thirty years back, Bea's and Abe's are
        // years ahead, and Bea and Abe share 5 March.
        for (Birthday b : Arrays.asList(birthday("Carl", date(year - 30, Calendar.JULY, 1, 8, 0), true),
                birthday("Bea", date(year + 2, Calendar.MARCH, 5, 10, 30), false),
                birthday("Abe", date(year + 3, Calendar.MARCH, 5, 9, 7), true))) {
            TestUtil.db(dao -> dao.insertBirthday(b));
        }
        BdayReminder reminder = openReminders();
        assertTrue(TestUtil.idleUntil(() -> list(reminder).getAdapter().getItemCount() == 3, 5000));

        // Sorting by dateForSort ignores the year. Abe (1970-03-05 09:07) comes before Bea (10:30)
        // although his real date is a year later, and Carl's July date comes last.
        assertEquals("Abe", rowText(reminder, 0, R.id.tvName));
        assertEquals("MAR 05 09:07", rowText(reminder, 0, R.id.tvDate));
        assertEquals("Bea", rowText(reminder, 1, R.id.tvName));
        assertEquals("MAR 05 10:30", rowText(reminder, 1, R.id.tvDate));
        assertEquals("Carl", rowText(reminder, 2, R.id.tvName));
        // Bea's status is false, so her bell shows alarm_off, while Abe's true status shows
        // alarm_on.
        ImageButton bell = TestUtil.row(list(reminder), 1).findViewById(R.id.ibBell);
        assertEquals(R.drawable.alarm_off, shadowOf(bell.getDrawable()).getCreatedFromResId());
        bell = TestUtil.row(list(reminder), 0).findViewById(R.id.ibBell);
        assertEquals(R.drawable.alarm_on, shadowOf(bell.getDrawable()).getCreatedFromResId());
        // Carl's stored date is his birth date: the alarm rings on his next birthday, not at once.
        long carl = TestUtil.alarmFor(MyAlarmReceiver.class, 1).triggerAtTime - System.currentTimeMillis();
        // The bound is 366 days, 31,622,400,000 ms, so a leap year still passes. Request code 1 is
        // looked up for Carl, the first row inserted.
        assertTrue(carl > 0 && carl <= 366L * 24 * 60 * 60 * 1000);
    }

    @Test
    public void addSavesTheBirthdayListsItAndSetsItsAlarm() throws Exception {
        BdayReminder reminder = openReminders();
        Birthday saved = addMarch5(reminder);

        assertEquals("Anna", saved.getPersonName());
        assertTrue(saved.isStatus());
        assertEquals("MAR 05 09:07", rowText(reminder, 0, R.id.tvDate));
        // Alarms are keyed by the row id, so the id read back from storage finds the one set for
        // this birthday.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm =
                TestUtil.alarmFor(MyAlarmReceiver.class, saved.getId().intValue());
        assertNotNull(alarm);
        // The alarm fires at the exact stored date. That date lies ahead of now because a 5 March
        // already past is moved to next year.
        assertEquals(saved.getDate().getTime(), alarm.triggerAtTime);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void addRequiresNameDateAndTimeInThatOrder() throws Exception {
        BdayReminder reminder = openReminders();
        reminder.findViewById(R.id.addBday).performClick();
        AddBirthday add = (AddBirthday) TestUtil.next(reminder);

        // With every field empty, a save reports only the first missing item; each later click
        // reports the next one once the earlier field is filled.
        add.findViewById(R.id.addBday).performClick();
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.setName)).setText("Anna");
        add.findViewById(R.id.addBday).performClick();
        assertEquals("Enter Date", ShadowToast.getTextOfLatestToast());
        pickDate(add, Calendar.getInstance().get(Calendar.YEAR), Calendar.MARCH, 5);
        add.findViewById(R.id.addBday).performClick();
        assertEquals("Enter Time", ShadowToast.getTextOfLatestToast());
        // The form is still open after three refused saves, so no result was produced.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void editUpdatesTheSameRowKeepingItsDate() throws Exception {
        BdayReminder reminder = openReminders();
        Birthday saved = addMarch5(reminder);

        // The edit button starts AddBirthday with the row's data; the intent is captured so save
        // can return the result to the list.
        TestUtil.row(list(reminder), 0).findViewById(R.id.ibEdit).performClick();
        Intent request = shadowOf(reminder).getNextStartedActivity();
        save(reminder, request, add -> {
            assertEquals("Anna", ((TextView) add.findViewById(R.id.setName)).getText().toString());
            // The form comes back filled with the name and the date text, so only the time is
            // picked here.
            assertEquals("MAR 05", ((TextView) add.findViewById(R.id.setDate)).getText().toString());
            pickTime(add, 10, 30);
        });

        // The row is polled until it shows the new time, because the update is applied after the
        // result arrives.
        assertTrue(TestUtil.idleUntil(() -> rowText(reminder, 0, R.id.tvDate).equals("MAR 05 10:30"), 5000));
        List<Birthday> stored = TestUtil.stored();
        // One row with the same id shows that the edit updated the row in place instead of
        // inserting a second birthday.
        assertEquals(1, stored.size());
        assertEquals(saved.getId(), stored.get(0).getId());
        Calendar edited = Calendar.getInstance();
        edited.setTime(stored.get(0).getDate());
        Calendar before = Calendar.getInstance();
        before.setTime(saved.getDate());
        // Year and day of year are unchanged, so editing only the time does not move the date to
        // another year.
        assertEquals(before.get(Calendar.YEAR), edited.get(Calendar.YEAR));
        assertEquals(before.get(Calendar.DAY_OF_YEAR), edited.get(Calendar.DAY_OF_YEAR));
        // The alarm is set again from the edited date, so it now triggers at 10:30 on the same
        // day.
        assertEquals(stored.get(0).getDate().getTime(),
                TestUtil.alarmFor(MyAlarmReceiver.class, saved.getId().intValue()).triggerAtTime);
    }

    @Test
    public void bellOffCancelsTheAlarmAndOnSetsItAgain() throws Exception {
        BdayReminder reminder = openReminders();
        Birthday saved = addMarch5(reminder);
        int id = saved.getId().intValue();

        // The first bell click turns the reminder off. The toast shows at once, while the
        // cancelled alarm and the cleared status are polled because they land after the click.
        TestUtil.row(list(reminder), 0).findViewById(R.id.ibBell).performClick();
        assertEquals("Reminder Off", ShadowToast.getTextOfLatestToast());
        assertTrue(TestUtil.idleUntil(() -> TestUtil.alarmFor(MyAlarmReceiver.class, id) == null, 5000));
        assertTrue(!TestUtil.stored().get(0).isStatus());

        // A second click reverses it: the alarm is set again and status true is stored.
        TestUtil.row(list(reminder), 0).findViewById(R.id.ibBell).performClick();
        assertTrue(TestUtil.idleUntil(() -> TestUtil.alarmFor(MyAlarmReceiver.class, id) != null, 5000));
        assertTrue(TestUtil.stored().get(0).isStatus());
    }

    @Test
    public void deleteAsksFirstThenCancelsTheAlarmAndRemovesTheRow() throws Exception {
        BdayReminder reminder = openReminders();
        Birthday saved = addMarch5(reminder);
        int id = saved.getId().intValue();

        TestUtil.row(list(reminder), 0).findViewById(R.id.ibDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels the delete, so both the row and its alarm must remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TestUtil.stored().size());
        assertNotNull(TestUtil.alarmFor(MyAlarmReceiver.class, id));

        TestUtil.row(list(reminder), 0).findViewById(R.id.ibDelete).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming removes the row from the list and the store and cancels the alarm under the
        // same request code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestUtil.idleUntil(() -> list(reminder).getAdapter().getItemCount() == 0, 5000));
        assertEquals(0, TestUtil.stored().size());
        assertNull(TestUtil.alarmFor(MyAlarmReceiver.class, id));
    }

    @Test
    public void onDateSetSchedulesADayNotAfterTodayForNextYear() throws Exception {
        // AddBirthday is started with a plain intent, so no list receives its result; after each
        // save the result intent is read from the shadow.
        AddBirthday add = (AddBirthday) TestUtil.start(new Intent(RuntimeEnvironment.getApplication(), AddBirthday.class));
        ((TextView) add.findViewById(R.id.setName)).setText("Anna");
        // Name and time stay set across the loop, so each round only changes the date and saves
        // again.
        pickTime(add, 12, 0);
        LocalDate today = LocalDate.now();
        // An earlier month with a later day of the month, yesterday, today and tomorrow.
        for (LocalDate picked : Arrays.asList(today.minusMonths(1).withDayOfMonth(28), today.minusDays(1),
                today, today.plusDays(1))) {
            // LocalDate months run 1 to 12 while the picker takes 0 to 11, hence the minus one.
            pickDate(add, picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
            add.findViewById(R.id.addBday).performClick();
            // Each save replaces the result intent, so the Birthday under the result key belongs
            // to this round's pick.
            Birthday saved = (Birthday) shadowOf(add).getResultIntent().getSerializableExtra("result");
            Calendar scheduled = Calendar.getInstance();
            scheduled.setTime(saved.getDate());
            // Only a day after today keeps its year, and today or earlier moves a year on. For
            // year Y, tomorrow expects Y, while today and yesterday expect Y plus one. The 28th of
            // last month also expects Y plus one, which is Y itself when last month was December
            // of Y minus one.
            int expected = picked.isAfter(today) ? picked.getYear() : picked.getYear() + 1;
            assertEquals(picked.toString(), expected, scheduled.get(Calendar.YEAR));
        }
    }

    @Test
    public void badgeIsTodayTomorrowThisMonthOrNone() throws Exception {
        Calendar now = Calendar.getInstance();
        List<Birthday> birthdays = new ArrayList<>();
        // Days 0, 1, 2 and 62 from now map in order to these four badges, and null means the badge
        // is hidden.
        String[] expected = {"Today", "Tomorrow", "This Month", null};
        int[] daysOn = {0, 1, 2, 62};
        for (int i = 0; i < daysOn.length; i++) {
            Calendar c = (Calendar) now.clone();
            c.add(Calendar.DAY_OF_YEAR, daysOn[i]);
            birthdays.add(birthday("P" + i, c.getTime(), true));
            // "This Month" counts only days left in this month; dateForSort has no year (1970), so a
            // 29 February reads as 1 March and gets no badge.
            if (i == 2 && c.get(Calendar.MONTH) != now.get(Calendar.MONTH)
                    || c.get(Calendar.MONTH) == Calendar.FEBRUARY && c.get(Calendar.DAY_OF_MONTH) == 29) {
                expected[i] = null;
            }
        }

        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The action callback does nothing, so binding rows touches neither storage nor alarms.
        recyclerView.setAdapter(new BirthdayAdapter(RuntimeEnvironment.getApplication(), birthdays, (b, action) -> { }));

        for (int i = 0; i < expected.length; i++) {
            TextView status = TestUtil.row(recyclerView, i).findViewById(R.id.tvStatus);
            // A hidden badge is INVISIBLE rather than GONE, so it keeps its space in the row.
            if (expected[i] == null) {
                assertEquals(View.INVISIBLE, status.getVisibility());
            } else {
                assertEquals(View.VISIBLE, status.getVisibility());
                assertEquals(expected[i], status.getText().toString());
            }
        }
    }
}
