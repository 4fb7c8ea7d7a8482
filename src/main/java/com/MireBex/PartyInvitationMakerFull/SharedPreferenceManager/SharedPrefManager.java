/*
 * Wraps one private preferences file behind a single process-wide instance. Setters use apply, so
 * a new value can be read from memory at once while the disk write happens in the background.
 * Getters return false, 0 or "" for a key that was never written. The invitation texts are written
 * as a group by setInvitation and read back one by one.
 */
package com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored choices: the invitation being made, the saved card, the ad-free purchase and
 * the YouTube subscription. Unset texts read as "".
 */
public class SharedPrefManager {

    /**
     * This is a different file from the "MyPref" file MainActivity writes AppRunning into.
     */
    private static final String PREF_NAME = "PartyInvitationPref";
    /**
     * Renaming any key makes values stored under the old name unreadable; a bought ad-free flag,
     * for example, would read false again.
     */
    private static final String KEY_AD_STOPPED = "adStopped";
    private static final String KEY_SUBSCRIBED = "youTubeSubscribed";
    private static final String KEY_CARD = "card";
    private static final String KEY_CARD_PATH = "cardPath";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DEAR = "dear";
    private static final String KEY_TO = "to";
    private static final String KEY_FROM = "from";
    private static final String KEY_VENUE = "venue";
    private static final String KEY_DATE = "date";
    private static final String KEY_TIME = "time";

    private static SharedPrefManager mInstance;
    private SharedPreferences pref;

    /**
     * Using the application context keeps the instance from holding on to whichever activity first
     * asked for it.
     */
    private SharedPrefManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both create an instance. Later calls ignore their context
     * and return the first instance.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public boolean isAdStopped() {
        return pref.getBoolean(KEY_AD_STOPPED, false);
    }

    public void setAdStopped(boolean adStopped) {
        pref.edit().putBoolean(KEY_AD_STOPPED, adStopped).apply();
    }

    public boolean isYouTubeSubscribed() {
        return pref.getBoolean(KEY_SUBSCRIBED, false);
    }

    public void setYouTubeSubscribed(boolean subscribed) {
        pref.edit().putBoolean(KEY_SUBSCRIBED, subscribed).apply();
    }

    // A drawable id; 0 while no card was chosen.
    public int getCard() {
        return pref.getInt(KEY_CARD, 0);
    }

    public void setCard(int card) {
        pref.edit().putInt(KEY_CARD, card).apply();
    }

    public String getCardPath() {
        return pref.getString(KEY_CARD_PATH, "");
    }

    /**
     * Holds the file path of the card Customize saved, which SaveShare opens.
     */
    public void setCardPath(String path) {
        pref.edit().putString(KEY_CARD_PATH, path).apply();
    }

    /**
     * One editor and one apply cover all eight texts, so they are committed as a group. A null
     * argument removes that key, which then reads as "".
     */
    public void setInvitation(String title, String msg, String dear, String to, String from,
                              String venue, String date, String time) {
        pref.edit().putString(KEY_TITLE, title).putString(KEY_MSG, msg).putString(KEY_DEAR, dear)
                .putString(KEY_TO, to).putString(KEY_FROM, from).putString(KEY_VENUE, venue)
                .putString(KEY_DATE, date).putString(KEY_TIME, time).apply();
    }

    public String getTitle() {
        return pref.getString(KEY_TITLE, "");
    }

    public String getMsg() {
        return pref.getString(KEY_MSG, "");
    }

    public String getDear() {
        return pref.getString(KEY_DEAR, "");
    }

    public String getTo() {
        return pref.getString(KEY_TO, "");
    }

    public String getFrom() {
        return pref.getString(KEY_FROM, "");
    }

    public String getVenue() {
        return pref.getString(KEY_VENUE, "");
    }

    public String getDate() {
        return pref.getString(KEY_DATE, "");
    }

    public String getTime() {
        return pref.getString(KEY_TIME, "");
    }
}
