package xp.print.printservice.ui.addprinter;

import H0.s_2;

import app.resources.ResString;

import S0.l_2;

import T0.j_2;

import android.widget.Toast;

/**
 * Error callback of the stream lookup; any thrown error shows the same long toast as a missing
 * stream.
 */
final class StreamErrorCallback extends j_2 implements l_2 {
    final AddPrintersActivity activity;

    @Override
    public Object i(Object obj) {
        onError((Throwable) obj);
        return s_2.a;
    }

    public final void onError(Throwable error) {
        Toast.makeText(this.activity, ResString.msgStreamFailed, 1).show();
    }

    StreamErrorCallback(AddPrintersActivity addPrintersActivity) {
        super(1);
        this.activity = addPrintersActivity;
    }
}
