/*
 * Lets Room keep Date fields as long millisecond columns and read them back, with null kept as
 * null both ways; for example, new Date(0) is stored as 0 and read back as the same instant.
 */
package com.MireBex.PartyInvitationMakerFull.DatabaseUtil;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as its milliseconds.
 */
public class DateConverter {

    @TypeConverter
    public static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    @TypeConverter
    public static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }
}
