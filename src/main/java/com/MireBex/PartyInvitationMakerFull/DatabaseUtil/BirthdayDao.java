package com.MireBex.PartyInvitationMakerFull.DatabaseUtil;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface BirthdayDao {

    @Query("SELECT * FROM birthday")
    LiveData<List<Birthday>> getAll();

    // For the workers, which run off the main thread and need no observer.
    @Query("SELECT * FROM birthday")
    List<Birthday> getAllBirthdays();

    @Query("SELECT * FROM birthday WHERE id = :id")
    Birthday getBirthday(long id);

    @Insert
    long insertBirthday(Birthday birthday);

    @Update
    void updateBirthday(Birthday birthday);

    // Deletes the given row only.
    @Delete
    void deleteAll(Birthday birthday);
}
