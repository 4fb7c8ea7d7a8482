/*
 * A Room row for one birthday reminder, which is also serialized whole into bundles, as
 * BootCompleteWorker does for its alarms.
 */
package com.MireBex.PartyInvitationMakerFull.DatabaseUtil;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * One birthday reminder. It travels between screens and alarms as a Serializable extra.
 */
@Entity(tableName = "birthday")
public class Birthday implements Serializable {

    // A primitive key: Room gives a key of 0 a new id on insert.
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String personName;
    private String note;
    /**
     * Stored as milliseconds. MyWorker moves it one year on after a reminder fires, and
     * BootCompleteWorker schedules from it.
     */
    private Date date;
    private Date dateForSort;
    /**
     * True means the reminder is on, and only such rows get their alarm set again after a reboot.
     */
    private boolean status;

    /**
     * Boxes the primitive id. BootCompleteWorker uses its int value as the alarm's request code,
     * so each birthday gets its own PendingIntent.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDateForSort() {
        return dateForSort;
    }

    public void setDateForSort(Date dateForSort) {
        this.dateForSort = dateForSort;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
