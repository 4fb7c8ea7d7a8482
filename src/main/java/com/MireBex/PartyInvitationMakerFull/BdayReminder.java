/*
 * Lists saved birthday reminders and keeps their alarms in step with the database. The activity
 * observes all birthdays through BirthdayViewModel. On each change it sorts them by their
 * year-free sort date, schedules or cancels every alarm, and refreshes the shared list the adapter
 * draws from. Adding and editing go through AddBirthday with request code 1, and onActivityResult
 * inserts or updates the returned record, which in turn fires the observer again. The adapter
 * reports toggles, edits and deletes back through editBirthdayDetails.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.MireBex.PartyInvitationMakerFull.Adapters.BirthdayAdapter;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.AppDatabase;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.ViewModel.BirthdayViewModel;
import com.MireBex.PartyInvitationMakerFull.Notifications.MyAlarmReceiver;
import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class BdayReminder extends AppCompatActivity implements BirthdayAdapter.BirthdayAdapterCallback {

    RecyclerView recyclerView;
    BirthdayAdapter birthdayAdapter;
    BirthdayViewModel birthdayViewModel;
    /**
     * The adapter was given this same list object, so it must be changed in place; assigning a new
     * list would leave the adapter drawing the old one.
     */
    List<Birthday> list = new ArrayList<>();
    AppDatabase db;
    AdView adView2,mAdView1;

    static final String ITEM_SKU="stop.ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bday_reminder);
        showAds();
        db = AppDatabase.getDBInstance(this);
        recyclerView = findViewById(R.id.recyclerreminder);
        birthdayAdapter = new BirthdayAdapter(this, list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(birthdayAdapter);

        birthdayViewModel = ViewModelProviders.of(this).get(BirthdayViewModel.class);
        birthdayViewModel.getAllBirthday().observe(this, birthdays -> {
            // dateForSort carries no real year, so this orders reminders by month, day and time,
            // whatever year each birthday is set in.
            Collections.sort(birthdays, (birthday, t1) -> birthday.getDateForSort().compareTo(t1.getDateForSort()));
            for (Birthday birthday : birthdays) {
                // Every emission re-arms all alarms. Each alarm uses the birthday id as its
                // request code, so a repeat call replaces the earlier alarm instead of adding
                // another.
                setResetAlarm(birthday);
            }
            list.clear();
            list.addAll(birthdays);
            birthdayAdapter.notifyDataSetChanged();
        });

        findViewById(R.id.addBday).setOnClickListener(view -> startActivityForResult(
                new Intent(BdayReminder.this, AddBirthday.class), 1));

        findViewById(R.id.stopad).setOnClickListener(view -> ChooseEvent.startInAppPurchase(ITEM_SKU));

        findViewById(R.id.gift).setOnClickListener(view -> startActivity(
                new Intent(BdayReminder.this, GiftsAndOffers.class)));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; a cancelled AddBirthday leaves the
        // database unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Birthday birthday = (Birthday) data.getSerializableExtra("result");
            // A positive id marks a row already in the database, so it is updated; any other id is
            // inserted as new.
            if (birthday.getId() > 0) {
                birthdayViewModel.update(birthday);
            } else {
                birthdayViewModel.insert(birthday);
            }
        }
    }

    @Override
    public void editBirthdayDetails(Birthday birthday, String type) {
        // ALARM only saves the toggled status; the observer then calls setResetAlarm, which
        // schedules or cancels the alarm.
        if (type.equals(BirthdayAdapter.ALARM)) {
            birthdayViewModel.update(birthday);
        } else if (type.equals(BirthdayAdapter.EDIT)) {
            startActivityForResult(new Intent(this, AddBirthday.class)
                    .putExtra("birthday", birthday), 1);
        } else if (type.equals(BirthdayAdapter.DELETE)) {
            new AlertDialog.Builder(this)
                    .setMessage("Want to delete " + birthday.getPersonName() + "'s birthday Reminder?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            int alarmId = birthday.getId().intValue();
                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent notifyIntent = new Intent(BdayReminder.this, MyAlarmReceiver.class);
                            // PendingIntent matching ignores extras, so this plain intent with the
                            // birthday id as request code finds the alarm set in setResetAlarm.
                            // The alarm is cancelled before the row is deleted.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                    BdayReminder.this, alarmId, notifyIntent, 0);
                            alarmManager.cancel(pendingIntent);
                            birthdayViewModel.delete(birthday);
                        }
                    }).setNegativeButton("Cancel", null).show();
        }
    }

    // Schedules the reminder when it is switched on, cancels it otherwise
    private void setResetAlarm(Birthday birthday) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthday.getDate());
        // A stored date already past, such as a birth date, rings on its next yearly return.
        while (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.YEAR, 1);
        }
        // Narrowing the Long id to int gives each birthday its own PendingIntent slot, which the
        // delete path also uses.
        int alarmId = birthday.getId().intValue();
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (birthday.isStatus()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("birthday", birthday);
                Intent notifyIntent = new Intent(getApplicationContext(), MyAlarmReceiver.class)
                        .putExtra("DATA", bundle);
                // FLAG_UPDATE_CURRENT swaps in the latest extras, so the alarm delivers the
                // current Birthday in its DATA bundle.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        getApplicationContext(), alarmId, notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC_WAKEUP uses wall-clock time and wakes the device. A set alarm fires once, so
                // this method must run again to arm a later one.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                Intent notifyIntent = new Intent(this, MyAlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, notifyIntent, 0);
                alarmManager.cancel(pendingIntent);
            }
        }
        catch (Exception e){
            // Errors inside the try are printed and swallowed, so a failure while arming one
            // birthday does not stop the loop in onCreate from handling the rest.
            e.printStackTrace();
        }
    }


    private void showAds(){
        // Only a banner is used here; it is hidden when loading fails and shown on success.
        if (!SharedPrefManager.getInstance(this).isAdStopped()) {
            MobileAds.initialize(this, getString(R.string.appid));

            mAdView1 = findViewById(R.id.adViewbanner1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest);
            mAdView1.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    mAdView1.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView1.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
