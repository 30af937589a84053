/*
 * Stateless singleton over the app's default SharedPreferences, fetched afresh from App's context
 * on every call, with typed get and put helpers for booleans and strings.
 */
package util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import xp.print.printservice.App;

import kotlin.jvm.internal.Intrinsics;

public final class Prefs {
    public static final Prefs INSTANCE = new Prefs();

    private Prefs() {
    }

    private final SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.companion.getAppContext());
    }

    public final boolean getBoolean(String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return prefs().getBoolean(key, defValue);
    }

    public final String getString(String key, String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        String value = prefs().getString(key, defValue);
        // Falls back to defValue whenever getString yields null, so the result is never null.
        return value == null ? defValue : value;
    }

    public final void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // apply updates memory at once and writes to disk asynchronously, reporting no failure to
        // the caller.
        prefs().edit().putBoolean(key, value).apply();
    }

    public final void putString(String key, String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        prefs().edit().putString(key, defValue).apply();
    }
}
