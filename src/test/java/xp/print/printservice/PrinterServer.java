package xp.print.printservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A TCP "printer" on 127.0.0.1 that collects every byte it receives. The printer address for it
 * is {@link #address()}, "127.0.0.1:port".
 */
public final class PrinterServer implements AutoCloseable {
    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Thread thread;

    public PrinterServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this::serve, "PrinterServer");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        try {
            while (true) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                        synchronized (received) {
                            received.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (IOException closed) {
            // the server socket was closed
        }
    }

    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** Every byte received so far, over all connections. */
    public byte[] bytes() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    /** Waits up to timeoutMs until at least count bytes have arrived, and returns them. */
    public byte[] awaitBytes(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (bytes().length < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return bytes();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
