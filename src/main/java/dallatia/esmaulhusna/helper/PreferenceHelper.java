/*
 * Wraps the app's default SharedPreferences in typed getters and setters, plus named keys for
 * bookmarks, display flags and screen-open counters. The preferences and editor are static fields.
 * Each new instance therefore replaces the ones every other instance uses. The constructor sets
 * both, and each accessor rebuilds them when null. Writes use apply(), which updates the in-memory
 * values at once and saves to disk in the background.
 */
package dallatia.esmaulhusna.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor preferencesEditor;
    /**
     * Kept so the preferences can be rebuilt when the static field is null.
     */
    private Context context;

    public PreferenceHelper(Context context) {
        this.context = context;
        initPreferences();
        initEditor();
    }

    private void initEditor() {
        // One editor is reused for every write that follows.
        preferencesEditor = sharedPreferences.edit();
    }

    private void initPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defaultValue) {

        if (sharedPreferences == null) {
            initPreferences();
        }

        return sharedPreferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        if (sharedPreferences == null) {
            initPreferences();
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }


    public void putInt(String key, int value) {
        if (sharedPreferences == null) {
            initPreferences();
        }

        // initEditor reads sharedPreferences, which is why the preferences are checked first.
        if (preferencesEditor == null) {
            initEditor();
        }

        preferencesEditor.putInt(key, value);
        preferencesEditor.apply();
    }

    public void putBoolean(String key, boolean value) {
        if (sharedPreferences == null) {
            initPreferences();
        }

        if (preferencesEditor == null) {
            initEditor();
        }

        preferencesEditor.putBoolean(key, value);
        preferencesEditor.apply();

    }

    /**
     * Keys are built from the number, so "12" maps to bookmark_12. Removing a bookmark stores
     * false rather than deleting the key.
     */
    public boolean isBookmarked(String number) {
        return getBoolean("bookmark_" + number, false);
    }

    public void addBookmark(String number) {
        putBoolean("bookmark_" + number, true);
    }

    public void removeBookmark(String number) {
        putBoolean("bookmark_" + number, false);
    }

    public boolean isRtlEnabled() {
        return getBoolean("rtl_enabled", false);
    }

    public boolean isListenMeaningsVisible() {
        return getBoolean("listen_meanings_visible", true);
    }

    /**
     * The rate-us card is hidden once it was tapped.
     */
    public boolean shouldHideRateUsCard() {
        return getBoolean("rate_us_card_tapped", false);
    }

    public void incrementDetailsScreenOpenedCount() {
        // Reads and then writes: a stored 4 becomes 5, and a missing key counts from 0, giving 1.
        putInt("details_screen_opened_count", getInt("details_screen_opened_count", 0) + 1);
    }

    public void incrementOtherScreensOpenedCount() {
        putInt("other_screens_opened_count", getInt("other_screens_opened_count", 0) + 1);
    }
}
