/*
 * Shows the same failure toast as a missing stream whenever the test-print lookup fails, without
 * using the Throwable's details.
 */
package xp.print.printservice.ui.addprinter;

import kotlin.Unit;

import app.resources.ResString;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import android.widget.Toast;

final class StreamErrorCallback extends Lambda implements Function1 {
    final AddPrintersActivity activity;

    @Override
    public Object invoke(Object obj) {
        // The cast holds because RxJava passes only Throwables to error consumers.
        onError((Throwable) obj);
        return Unit.INSTANCE;
    }

    public final void onError(Throwable error) {
        Toast.makeText(this.activity, ResString.msgStreamFailed, Toast.LENGTH_LONG).show();
    }

    StreamErrorCallback(AddPrintersActivity addPrintersActivity) {
        super(1);
        this.activity = addPrintersActivity;
    }
}
