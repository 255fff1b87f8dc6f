/*
 * Gives UI code access to Mark data by passing each call straight to a MarkRepository built from
 * the Application. As an AndroidViewModel it outlives configuration changes of the screen that
 * owns it. Writes return nothing, and reads return the repository's LiveData unchanged.
 */
package com.garterio.moyennebac.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.garterio.moyennebac.object.Mark;
import com.garterio.moyennebac.repository.MarkRepository;

import java.util.List;

public class MarkViewModel extends AndroidViewModel {

    /**
     * Public, so callers can reach the repository directly as well as through these methods.
     */
    public MarkRepository markRepository;

    public MarkViewModel(@NonNull Application application) {
        super(application);
        markRepository = new MarkRepository(application);
    }

    public void insert (Mark mark) {
        markRepository.insert(mark);
    }

    public void update (Mark mark) {
        markRepository.update(mark);
    }

    public void delete (Mark mark) {
        markRepository.delete(mark);
    }

    public LiveData<Double> getMoyenne(int bac) {
        return markRepository.getMoyenne(bac);
    }

    public LiveData<Double> getMoyenneByClasse(int classe, int bac) {
        return markRepository.getMoyenneByClasse(classe, bac);
    }

    public LiveData<List<Mark>> getAllMarksByClasse(int classe, int bac) {
        return markRepository.getAllMarksByClasse(classe, bac);
    }
}
