/*
 * Room generates the implementation: the write methods act on a single Mark or, through insertAll,
 * on several, and the queries return LiveData that re-emits whenever mark_table changes.
 */
package com.garterio.moyennebac.object;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MarkDao {

    @Insert
    void insert(Mark mark);

    @Update
    void update(Mark mark);

    @Delete
    void delete(Mark mark);

    /**
     * SUM over no matching rows is NULL, so the LiveData holds null rather than 0.
     */
    @Query("Select round(sum(score * factor)/ sum(factor), 2) from mark_table where bac = :bac")
    LiveData<Double> getMoyenne(int bac);

    @Query("Select round(sum(score * factor)/ sum(factor), 2) from mark_table where classe = :classe and bac = :bac")
    LiveData<Double> getMoyenneByClasse(int classe, int bac);

    @Query("Select * from mark_table where classe = :classe and bac = :bac")
    LiveData<List<Mark>> getAllMarksByClasse(int classe, int bac);

    @Insert
    void insertAll(Mark... mark);
}
