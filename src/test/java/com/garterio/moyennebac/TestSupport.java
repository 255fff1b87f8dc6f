package com.garterio.moyennebac;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared steps of the tests: a fresh start for the app's singletons, waiting on Room's background
 * work, and finding a shown text.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Robolectric keeps static fields between tests but gives each test a new application and new
     * files: singletons of an earlier test (the database, AppRate, and the factory that hands
     * MarkViewModel its Application) would still point at that test's files.
     */
    static void resetSingletons() throws Exception {
        clearStatic(MyDatabase.class, "instance");
        clearStatic(hotchemi.android.rate.AppRate.class, "singleton");
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, a frame at a time, until the condition holds (10 s at most). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (RuntimeException notYet) {
                // a view or value that is not there yet
            }
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            Thread.sleep(10);
        }
    }

    /**
     * Lets Room's pending queries finish before a score is typed: a query that ran before a write
     * hands the list its old value, and rebinding a row replaces the text being typed.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    /** The first shown TextView (or Button) under root whose text contains part, or null. */
    static TextView findText(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }
}
