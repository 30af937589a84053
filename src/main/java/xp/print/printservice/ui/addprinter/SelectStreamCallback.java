/*
 * Receives the result of the test-print stream lookup on the main thread. When a stream is
 * present, it sends the test-page command bytes through the registry's manager; otherwise it shows
 * a failure toast.
 */
package xp.print.printservice.ui.addprinter;

import app.printer.AbstractPrinter;

import app.resources.ResString;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import android.widget.Toast;

import java.io.OutputStream;

final class SelectStreamCallback extends Lambda implements Function1 {
    final AddPrintersActivity activity;

    @Override
    public Object invoke(Object obj) {
        onStreamReady((OutputStream) obj);
        return Unit.INSTANCE;
    }

    public final void onStreamReady(OutputStream outputStream) {
        if (outputStream == null) {
            Toast.makeText(this.activity, ResString.msgStreamFailed, Toast.LENGTH_LONG).show();
        } else {
            // The received stream is not written here. The bytes go through the manager, addressed
            // by the selected printer's name, and that selection must be non-null.
            this.activity.getRegistry().getManager().sendBytes(AbstractPrinter.Companion.getTestPageCommand(),
                    this.activity.getSelectedPrinter().getName());
        }
    }

    SelectStreamCallback(AddPrintersActivity addPrintersActivity) {
        super(1);
        this.activity = addPrintersActivity;
    }
}
