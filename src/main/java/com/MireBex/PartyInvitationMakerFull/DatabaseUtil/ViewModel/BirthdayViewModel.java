/*
 * An AndroidViewModel that gives UI code access to the birthday data, so the LiveData list and
 * write calls outlive configuration changes of the screen that observes them. Each write method
 * forwards straight to BirthdayRepository, which runs it on a background task.
 */
package com.MireBex.PartyInvitationMakerFull.DatabaseUtil.ViewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Birthday;
import com.MireBex.PartyInvitationMakerFull.DatabaseUtil.Repository.BirthdayRepository;

import java.util.List;

public class BirthdayViewModel extends AndroidViewModel {


    private BirthdayRepository repository;


    private LiveData<List<Birthday>> allBirthday;


    public BirthdayViewModel(@NonNull Application application) {
        super(application);

        repository = new BirthdayRepository(application);
        // Cached once, so every getAllBirthday call returns the same LiveData the repository
        // created.
        allBirthday = repository.getAllBirthday();
    }


    public void insert(Birthday birthday) {
        repository.insert(birthday);
    }


    public void update(Birthday birthday) {
        repository.update(birthday);
    }


    public void delete(Birthday birthday) {
        repository.delete(birthday);
    }


    public LiveData<List<Birthday>> getAllBirthday() {
        return allBirthday;
    }



}
