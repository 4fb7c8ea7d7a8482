/*
 * Edits a single birthday reminder and hands it back to the activity that opened this screen. The
 * caller may pass an existing Birthday under the extra "birthday", whose fields prefill the form;
 * otherwise a new Birthday is made on save. The date and time picker callbacks write into one
 * shared calendar and copy it into the date field. Save stores that date on the birthday along
 * with a year-free copy used for ordering. Saving needs name, date and time text; the birthday
 * goes back as the "result" extra with RESULT_OK, while close returns RESULT_CANCELED.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddBirthday extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    TextInputEditText etDate, etTime, etName, etNote;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private Calendar calendar;
    Birthday birthday;
    /**
     * date is the full reminder moment built from the pickers; dateForSort is the same moment with
     * its year dropped.
     */
    private Date date, dateForSort;
    int month;
    /**
     * Nothing on this screen changes this, so every save from here stores the reminder as switched
     * on.
     */
    boolean reminderOn = true;
    AdView mAdView1;

    /**
     * Product id handed to ChooseEvent.startInAppPurchase by the stop-ads button.
     */
    static final String ITEM_SKU = "stop.ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_birthday);
        showAds();
        calendar = Calendar.getInstance();
        // Both dialogs open on the current date and time, with a 24-hour time picker. When
        // editing, the calendar is moved to the birthday further down, but these dialogs keep
        // today's values as their starting point.
        datePickerDialog = new DatePickerDialog(this, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePickerDialog = new TimePickerDialog(this, this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);


        etName = findViewById(R.id.setName);
        etNote = findViewById(R.id.writeNote);
        etDate = findViewById(R.id.setDate);
        etTime = findViewById(R.id.setTime);
        birthday = (Birthday) getIntent().getSerializableExtra("birthday");
        if (birthday != null) {
            etName.setText(birthday.getPersonName());
            etNote.setText(birthday.getNote());
            // dateInString gives text such as "MAR 05 14:30": the first six characters fill the
            // date field, and everything from index 7 on fills the time field.
            etDate.setText(dateInString(birthday.getDate()).substring(0, 6));
            etTime.setText(dateInString(birthday.getDate()).substring(7));
            date = birthday.getDate();
            // The pickers change the birthday's own date and time, not today's.
            calendar.setTime(date);
            dateForSort = convertDateForSort(birthday.getDate());
        }


        findViewById(R.id.addBday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order name, date, time, and only the first empty field is
                // reported; text made only of whitespace counts as empty.
                if (etName.getText().toString().trim().equals("")) {
                    Toast.makeText(AddBirthday.this, "Enter Name", Toast.LENGTH_SHORT).show();
                } else if (etDate.getText().toString().trim().equals("")) {
                    Toast.makeText(AddBirthday.this, "Enter Date", Toast.LENGTH_SHORT).show();
                } else if (etTime.getText().toString().trim().equals("")) {
                    Toast.makeText(AddBirthday.this, "Enter Time", Toast.LENGTH_SHORT).show();
                } else {
                    if (birthday == null) {
                        birthday = new Birthday();
                    }
                    if (birthday != null) {
                        birthday.setId(birthday.getId());
                    }
                    birthday.setPersonName(etName.getText().toString());
                    birthday.setNote(etNote.getText().toString());
                    // date comes from the pickers or from the birthday being edited. dateForSort
                    // is recomputed from it on every save, so the two stay in step.
                    birthday.setDate(date);
                    birthday.setDateForSort(convertDateForSort(date));
                    birthday.setStatus(reminderOn);

                    // BdayReminder reads the Birthday back from the "result" extra and decides
                    // from its id whether to insert or update it.
                    Intent intent = new Intent();
                    intent.putExtra("result", birthday);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(view -> {
            // Cancelling returns an empty Intent, so the caller's result handler sees
            // RESULT_CANCELED and saves nothing.
            AddBirthday.this.setResult(RESULT_CANCELED, new Intent());
            AddBirthday.this.finish();
        });


        etDate.setOnClickListener(view -> datePickerDialog.show());

        etTime.setOnClickListener(view -> timePickerDialog.show());

        findViewById(R.id.stopad).setOnClickListener(view -> ChooseEvent.startInAppPurchase(ITEM_SKU));

        findViewById(R.id.gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddBirthday.this, GiftsAndOffers.class));
            }
        });


    }


    // Drops the year so birthdays can be ordered by month, day and time
    Date convertDateForSort(Date receivedDate) {
        // The pattern has no year, so reparsing makes SimpleDateFormat fill in its default year
        // 1970 and every sort date shares one year. If parsing fails, the method returns null.
        String outputPattern = "MM dd HH:mm";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String dateStr = outputFormat.format(receivedDate);
        Date date = null;
        try {
            date = outputFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // A day not after today is scheduled for next year; the days compare as yyyyMMdd numbers
        Calendar today = Calendar.getInstance();
        // Month indexes are zero-based as DatePicker gives them, and month*100+day stays below
        // 10000, so the sums order by year, then month, then day. With today at month index 2, day
        // 10 of year Y, picking that same day gives Y*10000+210 on both sides, so today itself
        // moves to Y+1. Picking day 11 gives 211 and stays in Y.
        if (year * 10000 + monthOfYear * 100 + dayOfMonth <= today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)) {
            calendar.set(Calendar.YEAR, year + 1);
        } else
            calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        date = calendar.getTime();
        Log.e("date", "yr=" + year + " month=" + monthOfYear + " day=" + dayOfMonth);
        month = monthOfYear;
        // The field shows day then month; day 5 of month index 2 reads "05 MAR", the same
        // six-character form that onCreate fills when editing.
        etDate.setText(convertDate(dayOfMonth) + " " + monthInText(monthOfYear));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Both picker callbacks write into the same calendar, so date combines the latest picked
        // day and time; seconds and milliseconds stay those of the screen's opening, or of the
        // birthday being edited.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        date = calendar.getTime();
        Log.e("time", "hr=" + hourOfDay + " min=" + minute);
        // Hours and minutes are zero-padded, so 9 and 5 show as "09:05", the same form as the time
        // part of dateInString.
        etTime.setText(convertDate(hourOfDay) + ":" + convertDate(minute));
    }

    /**
     * Pads numbers below 10 with a leading zero, so 7 becomes "07"; 10 and above keep their plain
     * digits.
     */
    public String convertDate(int i) {
        String dt = "";
        if (i < 10) {
            dt = "0" + String.valueOf(i);
        } else {
            dt = String.valueOf(i);
        }
        return dt;
    }


    /**
     * Maps a zero-based Calendar month index to its three-letter name; any other number comes back
     * as its own digits.
     */
    public String monthInText(int month) {
        String m = String.valueOf(month);
        if (m.equals("0")) {
            m = "JAN";
        } else if (m.equals("1")) {
            m = "FEB";
        } else if (m.equals("2")) {
            m = "MAR";
        } else if (m.equals("3")) {
            m = "APR";
        } else if (m.equals("4")) {
            m = "MAY";
        } else if (m.equals("5")) {
            m = "JUN";
        } else if (m.equals("6")) {
            m = "JUL";
        } else if (m.equals("7")) {
            m = "AUG";
        } else if (m.equals("8")) {
            m = "SEP";
        } else if (m.equals("9")) {
            m = "OCT";
        } else if (m.equals("10")) {
            m = "NOV";
        } else if (m.equals("11")) {
            m = "DEC";
        }

        return m;
    }


    /**
     * Formats as "MM dd HH:mm" and swaps the two-digit month for its name, so "03 05 14:30"
     * becomes "MAR 05 14:30". onCreate slices this result into the date and time fields.
     */
    String dateInString(Date d) {
        String outputPattern = "MM dd HH:mm";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String dateStr = outputFormat.format(d);
        String dt = monthInText(dateStr.substring(0, 2)).concat(dateStr.substring(2));
        return dt;
    }

    /**
     * Unlike the int overload, this one takes a one-based two-digit month string from "01" to
     * "12"; any other text is returned unchanged.
     */
    public String monthInText(String month) {

        String m = month;
        if (m.equals("01")) {
            m = "JAN";
        } else if (m.equals("02")) {
            m = "FEB";
        } else if (m.equals("03")) {
            m = "MAR";
        } else if (m.equals("04")) {
            m = "APR";
        } else if (m.equals("05")) {
            m = "MAY";
        } else if (m.equals("06")) {
            m = "JUN";
        } else if (m.equals("07")) {
            m = "JUL";
        } else if (m.equals("08")) {
            m = "AUG";
        } else if (m.equals("09")) {
            m = "SEP";
        } else if (m.equals("10")) {
            m = "OCT";
        } else if (m.equals("11")) {
            m = "NOV";
        } else if (m.equals("12")) {
            m = "DEC";
        }

        return m;
    }


    private void showAds() {
        // This is the same ad setup as AboutUs. Nothing loads once ads are stopped; otherwise a
        // native ad fills the placeholder, and the banner is hidden on failure and shown on load.
        if (!SharedPrefManager.getInstance(this).isAdStopped()) {
            MobileAds.initialize(this, getString(R.string.appid));
            FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
            NativeAd.ShowAds(AddBirthday.this, adPlaceholder);

            mAdView1 = findViewById(R.id.adViewbanner1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest);
            mAdView1.setAdListener(new AdListener() {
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
