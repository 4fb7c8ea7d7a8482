/*
 * Wraps the BirthdayDao taken from the AppDatabase singleton so callers can read and change
 * Birthday rows without managing threads. Each write builds one of three small AsyncTask
 * subclasses, which hold the DAO and pass the first argument of execute to a single DAO call off
 * the main thread. Reads use one LiveData list fetched in the constructor and returned unchanged
 * on every request. Writes are fire-and-forget: the caller gets no result and is not told when the
 * write finishes.
 */
package com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Repository;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.AppDatabase;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.BirthdayDao;

import java.util.List;

public class BirthdayRepository {

    private BirthdayDao birthdayDao;
    private LiveData<List<Birthday>> allBirthdays;


    public BirthdayRepository(Application application) {
        AppDatabase database = AppDatabase.getDBInstance(application);
        birthdayDao = database.getBirthdayDao();
        // Fetched once here; getAllBirthday hands back this same object instead of querying the
        // DAO again.
        allBirthdays = birthdayDao.getAll();
    }

    public void insert(Birthday birthday) {
        // A new task is built for each call because an AsyncTask instance can be executed only
        // once; this method returns before the row is written.
        new InsertBirthdayAsyncTask(birthdayDao).execute(birthday);
    }


    public void update(Birthday birthday) {
        new UpdateBirthdayAsyncTask(birthdayDao).execute(birthday);
    }


    public void delete(Birthday birthday) {
        new DeleteBirthdayAsyncTask(birthdayDao).execute(birthday);
    }


    public LiveData<List<Birthday>> getAllBirthday() {
        return allBirthdays;
    }


    /**
     * Static nested class, so the task holds a reference only to the DAO and not to the
     * repository.
     */
    private static class InsertBirthdayAsyncTask extends AsyncTask<Birthday, Void, Void> {
        private BirthdayDao birthdayDao;

        private InsertBirthdayAsyncTask(BirthdayDao birthdayDao) {
            this.birthdayDao = birthdayDao;
        }

        @Override
        protected Void doInBackground(Birthday... birthday) {
            // Only the first vararg element is used; any extra Birthday passed to execute is
            // ignored, and calling execute with no argument would throw.
            birthdayDao.insertBirthday(birthday[0]);
            return null;
        }
    }


    private static class UpdateBirthdayAsyncTask extends AsyncTask<Birthday, Void, Void> {
        private BirthdayDao birthdayDao;

        private UpdateBirthdayAsyncTask(BirthdayDao birthdayDao) {
            this.birthdayDao = birthdayDao;
        }

        @Override
        protected Void doInBackground(Birthday... birthday) {
            birthdayDao.updateBirthday(birthday[0]);
            return null;
        }
    }

    private static class DeleteBirthdayAsyncTask extends AsyncTask<Birthday, Void, Void> {
        private BirthdayDao birthdayDao;

        private DeleteBirthdayAsyncTask(BirthdayDao birthdayDao) {
            this.birthdayDao = birthdayDao;
        }

        @Override
        protected Void doInBackground(Birthday... birthday) {
            // The delete path calls the DAO's deleteAll with the single birthday passed in.
            birthdayDao.deleteAll(birthday[0]);
            return null;
        }
    }


}
