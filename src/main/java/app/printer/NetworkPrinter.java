/*
 * Sends print data to a network printer over a plain TCP socket. The constructor splits the
 * configured address into host and port once, and each createStream call opens a new socket to
 * them and stores its output stream through setStream.
 */
package app.printer;

import app.printer.data.PrinterAttr;

import util.Logger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

public final class NetworkPrinter extends AbstractPrinter {
    private final String tag;
    private String host;
    private int port;

    public NetworkPrinter(String name, PrinterAttr attr) {
        super(name, attr);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(attr, "attr");
        this.tag = "NETPrinter";
        this.host = "";
        // Splits on every colon. Example: "host:9200" gives port 9200, and a bare "host" gets
        // 9100. Parts after the second are ignored, and a non-numeric port makes parseInt throw.
        List<String> split = StringsKt.split(attr.getAddress(), new char[]{':'}, false, 0);
        if (split.size() > 1) {
            this.host = split.get(0);
            this.port = Integer.parseInt(split.get(1));
        } else {
            this.host = split.get(0);
            this.port = 9100;
        }
    }

    @Override
    public OutputStream createStream() {
        Logger.info(this.tag, "openPrinter:" + this.host + ",," + this.port);
        try {
            // The Socket constructor blocks until it connects. On failure the error is only logged
            // and setStream is not called.
            setStream(new Socket(this.host, this.port).getOutputStream());
        } catch (Exception e) {
            Logger.error(this.tag, "open printer fail, " + e);
        }
        return getStreamRaw();
    }

    @Override
    public void startPrinter() {
    }

    @Override
    public void stopPrinter() {
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
