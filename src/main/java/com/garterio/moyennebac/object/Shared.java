/*
 * Keeps a few user settings in the private preferences file named prefs: a dailyInterstial flag,
 * the last moyenne, an initialBac flag, the bac type and the last classe. Each setter opens a
 * fresh editor and calls apply, which updates the in-memory values at once and writes to disk in
 * the background. Each getter falls back to a default when its key was never written.
 */
package com.garterio.moyennebac.object;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {
    private static final String PREFS = "prefs";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public Shared(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setDailyInterstial(boolean daily) {
        // The editor field is replaced on every setter call, so no edit carries over between
        // calls.
        editor = preferences.edit();
        editor.putBoolean("dailyInterstial",daily);
        editor.apply();
    }

    public boolean dailyInterstial () {
        return preferences.getBoolean("dailyInterstial",false);
    }

    public int getLastMoyenne() {
        return preferences.getInt("moyenne", 0);
    }
    public void setLastMoyenne(int moyenne) {
        editor = preferences.edit();
        editor.putInt("moyenne", moyenne);
        editor.apply();
    }

    public boolean getInitialBacType() {
        return preferences.getBoolean("initialBac", false);
    }

    public void setInitialBacType(boolean initialBac) {
        editor = preferences.edit();
        editor.putBoolean("initialBac", initialBac);
        editor.apply();
    }

    public int getBacType() {
        // Defaults to 1 rather than 0 when no bac type has been saved.
        return preferences.getInt("bac", 1);
    }

    public void setBacType(int bac) {
        editor = preferences.edit();
        editor.putInt("bac", bac);
        editor.apply();
    }

    public int getLastClasse() {
        return preferences.getInt("classe", 0);
    }

    public void setLastClasse(int classe) {
        editor = preferences.edit();
        editor.putInt("classe", classe);
        editor.apply();
    }

}
