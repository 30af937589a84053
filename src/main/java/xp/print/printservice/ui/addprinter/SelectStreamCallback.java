package xp.print.printservice.ui.addprinter;

import app.printer.AbstractPrinter;

import app.resources.ResString;

import H0.s_2;

import S0.l_2;

import T0.j_2;

import android.widget.Toast;

import java.io.OutputStream;

/**
 * Success callback of the stream lookup: a null stream shows a long toast, otherwise a test page
 * is sent to the selected printer.
 */
final class SelectStreamCallback extends j_2 implements l_2 {
    final AddPrintersActivity activity;

    @Override
    public Object i(Object obj) {
        onStreamReady((OutputStream) obj);
        return s_2.a;
    }

    public final void onStreamReady(OutputStream outputStream) {
        if (outputStream == null) {
            Toast.makeText(this.activity, ResString.msgStreamFailed, 1).show();
        } else {
            // The stream from the lookup is not written to here; it only signals that the printer
            // was found. The bytes are sent through the manager by printer name.
            this.activity.getRegistry().getManager().sendBytes(AbstractPrinter.commands.testPage(),
                    this.activity.getSelectedPrinter().getName());
        }
    }

    SelectStreamCallback(AddPrintersActivity addPrintersActivity) {
        super(1);
        this.activity = addPrintersActivity;
    }
}
