/*
 * Builds a titled AlertDialog with a single button; pressing that button writes false under
 * "isFirstStart" through Prefs. Closing the dialog any other way leaves the flag as it was, so the
 * printer list shows the dialog again.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.resources.ResString;

import util.Prefs;

/**
 * Shown by the printer list while "isFirstStart" is true or absent; confirming it sets
 * "isFirstStart" to false.
 */
public final class WelcomeDialog {
    private final Context context;

    public WelcomeDialog(Context context) {
        this.context = context;
    }

    public final void show() {
        new AlertDialog.Builder(this.context).setTitle(ResString.titleWelcome).setMessage(ResString.msgWelcome)
                .setPositiveButton(ResString.labelWelcomeOk, (dialog, which) -> Prefs.INSTANCE.putBoolean("isFirstStart", false))
                .create().show();
    }
}
