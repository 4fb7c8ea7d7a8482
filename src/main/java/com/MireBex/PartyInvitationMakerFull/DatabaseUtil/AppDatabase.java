/*
 * A Room database holding the birthday table, with Date columns stored through DateConverter and
 * one shared instance per process.
 */
package com.MireBex.PartyInvitationMakerFull.DatabaseUtil;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

/**
 * Changing Birthday's columns needs a higher version and a migration, or Room fails when it opens
 * the existing file.
 */
@Database(entities = {Birthday.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract BirthdayDao getBirthdayDao();

    // One instance for the whole app, so every observer sees every write.
    public static synchronized AppDatabase getDBInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, "birthday_db").build();
        }
        return INSTANCE;
    }
}
