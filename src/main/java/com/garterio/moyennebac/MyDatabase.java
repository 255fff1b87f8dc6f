/*
 * Holds the app's Room database of Mark rows as a single shared instance, built on the first
 * getInstance call and exposing MarkDao. When Room creates the database, a callback inserts the
 * default marks from Mark.populate on a background thread.
 */
package com.garterio.moyennebac;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garterio.moyennebac.object.Mark;
import com.garterio.moyennebac.object.MarkDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * With fallbackToDestructiveMigration, a version change that has no migration drops and recreates
 * the tables, losing stored marks.
 */
@Database(entities = {Mark.class}, version = 5)
public abstract class MyDatabase extends RoomDatabase {

    public abstract MarkDao markDao();

    private static MyDatabase instance;

    // Synchronized so two threads cannot both see null and build two instances; only the
    // application context is kept, so no activity is held by the singleton.
    public static synchronized MyDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    MyDatabase.class, "database")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            super.onCreate(db);
                            // Fill the freshly created database with the default marks
                            ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs off the main thread, where Room permits the insert;
                                    // getInstance here returns the same instance the outer call
                                    // stored.
                                    MyDatabase.getInstance(context).markDao().insertAll(Mark.populate());
                                }
                            });
                            // Its one task still runs; the thread then ends.
                            executor.shutdown();
                        }
                    })
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

}
