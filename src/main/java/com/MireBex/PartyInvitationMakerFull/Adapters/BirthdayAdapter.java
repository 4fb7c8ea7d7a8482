/*
 * Shows a list of Birthday records as rows with the name, a formatted date, a reminder bell icon
 * and a coloured badge reading Today, Tomorrow or This Month. onBindViewHolder picks the badge by
 * running the date from getDateForSort through three date checks in a fixed order. Each button in
 * a row forwards the row's Birthday to the BirthdayAdapterCallback, tagged with ALARM, EDIT or
 * DELETE. The adapter itself only changes the reminder status, which it writes into the Birthday
 * object inside the list; saving or removing records is left to the callback's receiver.
 */
package com.MireBex.PartyInvitationMakerFull.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.MyViewHolder> {
    private Context context;
    private List<Birthday> birthdays;
    /**
     * Receiver of every row action; the adapter itself never saves or removes a record.
     */
    BirthdayAdapterCallback birthdayAdapterCallback;

    /**
     * Action tags passed as the second argument of editBirthdayDetails so one callback method can
     * tell the three buttons apart.
     */
    public static final String ALARM = "ALARM";
    public static final String EDIT = "EDIT";
    public static final String DELETE = "DELETE";

    public BirthdayAdapter(Context context, List<Birthday> birthdays, BirthdayAdapterCallback birthdayAdapterCallback) {
        this.context = context;
        this.birthdays = birthdays;
        this.birthdayAdapterCallback = birthdayAdapterCallback;
        // Logs the list size and then every entry at error level each time an adapter is built.
        Log.e("adapter size", birthdays.size()+"");
        for (Birthday birthday:birthdays){
            Log.e("adapter size","name=" + birthday.getPersonName() + "  date="+ birthday.getDate());
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_birthay,parent,false);
        return new BirthdayAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tvName.setText(birthdays.get(position).getPersonName());
        // Shows the month as a three-letter name, for example "MAR 14 09:30".
        holder.tvDate.setText(convertDateToString(birthdays.get(position).getDate()));
        // The bell icon follows the stored status on every bind, so a recycled row never keeps the
        // icon of its previous record.
        if (birthdays.get(position).isStatus()){
            holder.alarm.setImageResource(R.drawable.alarm_on);
        }
        else{
            holder.alarm.setImageResource(R.drawable.alarm_off);
        }
        // Recycled views may have been hidden by an earlier bind
        holder.tvStatus.setVisibility(View.VISIBLE);
        // The checks run in order and the first match wins. A birthday today gets "Today" even
        // though it also falls in the current month. Example: on Mar 10, a Mar 11 date gets
        // "Tomorrow" and a Mar 25 date gets "This Month".
        if (isDateToday(birthdays.get(position).getDateForSort())){
            holder.tvStatus.setText("Today");
            holder.tvStatus.setTextColor(Color.BLACK);
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.bToday));
        }
        else if (isDateTomorrow(birthdays.get(position).getDateForSort())){
            holder.tvStatus.setText("Tomorrow");
            holder.tvStatus.setTextColor(Color.BLACK);
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.bTomorrow));
        }
        else if (isDateInCurrentMonth(birthdays.get(position).getDateForSort())){
            holder.tvStatus.setText("This Month");
            holder.tvStatus.setTextColor(Color.WHITE);
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.bMonth));
        }
        else {
            // INVISIBLE rather than GONE, so the row keeps the same layout whether or not it shows
            // a badge.
            holder.tvStatus.setVisibility(View.INVISIBLE);
        }
        // Flips the status inside the list's own Birthday object and swaps the icon straight away
        // without a rebind. It then reports ALARM in both directions, so the callback receives the
        // object with its new status already set.
        holder.alarm.setOnClickListener(view -> {
            if (!birthdays.get(position).isStatus()) {
                birthdays.get(position).setStatus(true);
                holder.alarm.setImageResource(R.drawable.alarm_on);
                Toast.makeText(context, "Reminder On", Toast.LENGTH_SHORT).show();
                birthdayAdapterCallback.editBirthdayDetails(birthdays.get(position), ALARM);
            } else {
                birthdays.get(position).setStatus(false);
                holder.alarm.setImageResource(R.drawable.alarm_off);
                Toast.makeText(context, "Reminder Off", Toast.LENGTH_SHORT).show();
                birthdayAdapterCallback.editBirthdayDetails(birthdays.get(position), ALARM);
            }
        });
        holder.edit.setOnClickListener(view -> {
            birthdayAdapterCallback.editBirthdayDetails(birthdays.get(position), EDIT);
        });
        holder.delete.setOnClickListener(view -> birthdayAdapterCallback.editBirthdayDetails(birthdays.get(position), DELETE));
    }

    @Override
    public int getItemCount() {
        return birthdays.size();
    }

    /**
     * Looks up each child view once when the row is inflated; later binds reuse these references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvDate,tvStatus;
        ImageButton edit, alarm, delete;
        MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            edit = itemView.findViewById(R.id.ibEdit);
            alarm = itemView.findViewById(R.id.ibBell);
            delete = itemView.findViewById(R.id.ibDelete);
        }
    }

    /**
     * Compares only day of month and month, and the year is ignored. A date from any year matches
     * today if the day and month match.
     */
    private boolean isDateToday(Date date){
        Calendar calendar = Calendar.getInstance();

        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = calendar.get(Calendar.MONTH);


        Calendar calendarToCompare = Calendar.getInstance();
        calendarToCompare.setTime(date);

        int dayToCompare = calendarToCompare.get(Calendar.DAY_OF_MONTH);
        int monthToCompare = calendarToCompare.get(Calendar.MONTH);

        return currentDay == dayToCompare && currentMonth == monthToCompare;
    }

    /**
     * Calendar.add on DAY_OF_WEEK moves the date forward one day and rolls over month ends.
     * Example: on Jan 31 the target becomes Feb 1, so only a day-1 date in February matches.
     */
    private static boolean isDateTomorrow(Date date) {
        // Get the current date
        Calendar calendar = Calendar.getInstance();

        // Add one day to the current date to get tomorrow's date
        calendar.add(Calendar.DAY_OF_WEEK, 1);

        // Get tomorrow's day of month and month
        int tomorrowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int tomorrowMonth = calendar.get(Calendar.MONTH);

        // Create a new calendar for the date you want to compare
        Calendar calendarToCompare = Calendar.getInstance();
        calendarToCompare.setTime(date);

        // Get the day of month and month of the date to compare
        int dayToCompare = calendarToCompare.get(Calendar.DAY_OF_MONTH);
        int monthToCompare = calendarToCompare.get(Calendar.MONTH);

        // Compare tomorrow's day of month and month with the comparison date
        return tomorrowDay == dayToCompare && tomorrowMonth == monthToCompare;
    }

    /**
     * True when the date falls in the same WEEK_OF_YEAR and the same MONTH as now; the year is not
     * compared.
     */
    private boolean isDateInCurrentWeek(Date date) {
        Calendar calendar = Calendar.getInstance();

        Date todayDate = convertDateForSort(calendar.getTime());

        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);

        Calendar calendarToCompare = Calendar.getInstance();
        calendarToCompare.setTime(date);

        int weekToCompare = calendarToCompare.get(Calendar.WEEK_OF_YEAR);
        int monthToCompare = calendarToCompare.get(Calendar.MONTH);

        return currentWeek == weekToCompare && currentMonth == monthToCompare;
    }

    /**
     * Needs the same month as now and a date later than todayDate. todayDate is the current time
     * with its year and seconds removed by convertDateForSort, so a date earlier in this month
     * gets no badge.
     */
    private boolean isDateInCurrentMonth(Date date) {
        Calendar calendar = Calendar.getInstance();

        Date todayDate = convertDateForSort(calendar.getTime());

        int currentMonth = calendar.get(Calendar.MONTH);

        Calendar calendarToCompare = Calendar.getInstance();
        calendarToCompare.setTime(date);

        int monthToCompare = calendarToCompare.get(Calendar.MONTH);

        return todayDate.compareTo(date) < 0 && currentMonth == monthToCompare;
    }

    /**
     * Formats the date to "MM dd HH:mm" and parses it back, which drops the year, seconds and
     * milliseconds. SimpleDateFormat fills the missing year with 1970, so 14 Mar 2024 09:30:45
     * becomes 14 Mar 1970 09:30. The method returns null if parsing fails.
     */
    Date convertDateForSort(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM dd HH:mm");
        String strDate = simpleDateFormat.format(date);
        try {
            return simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same pattern as convertDateForSort and replaces only the first two characters, for
     * example "03 14 09:30" becomes "MAR 14 09:30".
     */
    String convertDateToString(Date date){
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM dd HH:mm");
        String strDate = simpleDateFormat.format(date);
        return monthInText(strDate.substring(0,2)).concat(strDate.substring(2));
    }

    /**
     * Turns "01" to "12" into three-letter month names. Any other input is returned unchanged.
     */
    public String monthInText(String mon){
        String month = mon;
        if (mon.equals("01"))
            month = "JAN";
        else if (mon.equals("02"))
            month = "FEB";
        else if (mon.equals("03"))
            month = "MAR";
        else if (mon.equals("04"))
            month ="APR";
        else if (mon.equals("05"))
            month = "MAY";
        else if (mon.equals("06"))
            month = "JUN";
        else if (mon.equals("07"))
            month = "JUL";
        else if (mon.equals("08"))
            month = "AUG";
        else if (mon.equals("09"))
            month = "SEP";
        else if (mon.equals("10"))
            month = "OCT";
        else if (mon.equals("11"))
            month = "NOV";
        else if (mon.equals("12"))
            month = "DEC";
        return month;
    }

    /**
     * Single entry point for row actions; action is one of ALARM, EDIT or DELETE.
     */
    public interface BirthdayAdapterCallback {
        void editBirthdayDetails(Birthday birthday, String action);
    }
}
