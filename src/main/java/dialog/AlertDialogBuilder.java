/*
 * Builds and shows an AlertDialog whose message is ResString.permissionRationale. OK calls the
 * stored action and Cancel only dismisses. The action field is read when OK is pressed, not when
 * the dialog is shown, so setPositiveAction may come after show.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.resources.ResString;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The permission rationale dialog: tells why the Bluetooth permissions are asked for; OK runs the
 * positive action (the permission request), Cancel closes it.
 */
public final class AlertDialogBuilder {
    private final Context context;
    private Function0<Unit> positiveAction;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public void setPositiveAction(Function0<Unit> positiveAction) {
        this.positiveAction = positiveAction;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(ResString.permissionRationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // With no action set, OK only closes the dialog.
                    if (positiveAction != null) {
                        positiveAction.invoke();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
