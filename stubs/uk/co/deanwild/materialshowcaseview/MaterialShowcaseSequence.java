/*
 * Stand-in for the materialshowcaseview library (uk.co.deanwild), which no registry here serves:
 * only the members that MainActivity calls, written from those calls.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items one after the other, each after the config's delay. Single-use: once the last
 * item is dismissed, the id is kept in the app's preferences and a later start shows nothing.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS = "material_showcase";

    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        if (!prefs().getBoolean(id, false)) {
            showItem(0);
        }
    }

    private void showItem(final int index) {
        if (index == items.size()) {
            prefs().edit().putBoolean(id, true).apply();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    items.get(index).show(activity, new Runnable() {
                        @Override
                        public void run() {
                            showItem(index + 1);
                        }
                    });
                }
            }
        }, config.getDelay());
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
