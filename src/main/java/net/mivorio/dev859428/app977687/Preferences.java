/*
 * Wraps one SharedPreferences file, reopened from the given Context on every call, with a typed
 * getter and setter per key. Unset values read as track 1, a count of 0 and false for every flag.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a set already sees the new value.
 */
package net.mivorio.dev859428.app977687;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's state, kept in the app's SharedPreferences so that every instance of the activity
 * and the service see the same values: the current track number (1-based), the play counter and
 * the background, killed, pause, shuffle and repeat flags.
 */
public class Preferences {

    /**
     * Name of the preferences file; changing it leaves state saved under the old name unread.
     */
    private static final String NAME = "player";

    private SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every flag goes through this helper, so an absent key always reads as false.
     */
    private boolean getFlag(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    private void setFlag(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public int getId(Context context) {
        return get(context).getInt("id", 1);
    }

    public void setId(Context context, int id) {
        get(context).edit().putInt("id", id).apply();
    }

    public int getCount(Context context) {
        // Any int is stored as given; nothing here caps or wraps it.
        return get(context).getInt("count", 0);
    }

    public void setCount(Context context, int count) {
        get(context).edit().putInt("count", count).apply();
    }

    public boolean getBackground(Context context) {
        return getFlag(context, "background");
    }

    public void setBackground(Context context, boolean background) {
        setFlag(context, "background", background);
    }

    public boolean getKilled(Context context) {
        return getFlag(context, "killed");
    }

    public void setKilled(Context context, boolean killed) {
        setFlag(context, "killed", killed);
    }

    public boolean getPause(Context context) {
        return getFlag(context, "pause");
    }

    public void setPause(Context context, boolean pause) {
        setFlag(context, "pause", pause);
    }

    public boolean getShuffle(Context context) {
        return getFlag(context, "shuffle");
    }

    public void setShuffle(Context context, boolean shuffle) {
        setFlag(context, "shuffle", shuffle);
    }

    public boolean getRepeat(Context context) {
        return getFlag(context, "repeat");
    }

    public void setRepeat(Context context, boolean repeat) {
        setFlag(context, "repeat", repeat);
    }
}
