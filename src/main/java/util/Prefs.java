package util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import xp.print.printservice.App;

import kotlin.jvm.internal.Intrinsics;

public final class Prefs {
    public static final Prefs INSTANCE = new Prefs();

    private Prefs() {
    }

    /**
     * Looks up the default preferences again on every call.
     */
    private final SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.companion.getAppContext());
    }

    public final boolean getBoolean(String key, boolean z) {
        Intrinsics.checkNotNullParameter(key, "key");
        return prefs().getBoolean(key, z);
    }

    public final String getString(String key, String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        String string = prefs().getString(key, defValue);
        // A stored null falls back to defValue, so the result is never null.
        return string == null ? defValue : string;
    }

    public final void putBoolean(String key, boolean z) {
        Intrinsics.checkNotNullParameter(key, "key");
        // apply writes to disk in the background; reads in this process see the new value at once.
        prefs().edit().putBoolean(key, z).apply();
    }

    public final void putString(String key, String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        prefs().edit().putString(key, defValue).apply();
    }
}
