/*
 * Wraps the MarkDao of the database. insert, update and delete each queue a task on a single
 * worker thread. The three reads return the DAO's LiveData, which Room fills off the main thread
 * once something observes it.
 */
package com.garterio.moyennebac.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.garterio.moyennebac.MyDatabase;
import com.garterio.moyennebac.object.Mark;
import com.garterio.moyennebac.object.MarkDao;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single access point to the marks. Writes run on a background thread, as Room refuses them on
 * the main thread; queries are handed on as the DAO's LiveData.
 */
public class MarkRepository {

    private final MarkDao markDao;
    /**
     * One thread, so writes run one at a time in the order they were queued; a later update never
     * overtakes an earlier insert.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public MarkRepository(Application application) {
        markDao = MyDatabase.getInstance(application).markDao();
    }

    public void insert(final Mark mark) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                markDao.insert(mark);
            }
        });
    }

    public void update(final Mark mark) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                markDao.update(mark);
            }
        });
    }

    public void delete(final Mark mark) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                markDao.delete(mark);
            }
        });
    }

    /**
     * No executor here: Room runs the query on its own threads when the LiveData gains an
     * observer, and runs it again after writes to mark_table.
     */
    public LiveData<Double> getMoyenne(int bac) {
        return markDao.getMoyenne(bac);
    }

    public LiveData<Double> getMoyenneByClasse(int classe, int bac) {
        return markDao.getMoyenneByClasse(classe, bac);
    }

    public LiveData<List<Mark>> getAllMarksByClasse(int classe, int bac) {
        return markDao.getAllMarksByClasse(classe, bac);
    }
}
