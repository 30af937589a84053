/*
 * Runs under Robolectric against the application's own Koin graph. Each test takes the manager and
 * the repository from that graph, saves PrinterAttr rows through the repository, and idles the
 * main looper until the manager has built the printer. It then sends bytes or PrintJobs and reads
 * what arrives from a local PrinterServer, a piped Bluetooth socket or a shadowed USB connection.
 * Print jobs are PDF pages made with PDFBox and handed over through a stub spooler, and
 * rasterHeights checks the rendered commands row by row.
 */
package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.graphics.pdf.PdfRenderer;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.print.PrintAttributes;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrinterId;
import android.printservice.IPrintServiceClient;
import android.printservice.PrintJob;
import android.util.Log;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import app.printer.data.PrinterAttr;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.JvmClassMappingKt;
import registry.PrinterRegistry;
import repository.PrinterRepository;
import shadows.ShadowPdfRenderer;
import util.Prefs;
import xp.print.printservice.PrinterServer;

/** Printers made by the manager from saved rows take the test page over TCP, Bluetooth and USB. */
@RunWith(RobolectricTestRunner.class)
public class PrintersTest {
    private static final byte[] TEST_PAGE = AbstractPrinter.Companion.getTestPageCommand();
    /**
     * Both fields come from Koin's global context, so they are the same instances the app's code
     * uses.
     */
    private final PrinterManager manager = get(PrinterManager.class);
    private final PrinterRepository repository = get(PrinterRepository.class);

    private static <T> T get(Class<T> type) {
        // Looks the type up in the running Koin context with no qualifier and no parameters.
        // Koin's lookup takes a Kotlin class, hence the conversion.
        return GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    static PrinterAttr attr(String name, int type, String address) {
        // Every row gets the same fixed values apart from name, type (0 Bluetooth, 1 network, 2
        // USB, as the manager creates them) and address. Its 2000 and 203 give the 406-dot width
        // that the raster test checks.
        return new PrinterAttr(name, "80mm", 2000, 3000, 203, type, address, 0, 1, 0, 0, 0, 384, "",
                0, 0, 0, 384, "", 0, 0, 0, 384, "", 0, 0, 0, 384, "");
    }

    /** Runs the main looper (the job pipeline passes through it) until done, at most 10 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the manager's row handler and the pipeline's main-thread steps, which
            // Robolectric otherwise keeps queued; the sleep gives background threads time to move
            // on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private AbstractPrinter save(PrinterAttr attr) throws Exception {
        repository.save(attr);
        // Waits only until a printer of that name exists, so saving a name the manager already has
        // returns at once, before the update lands.
        waitFor(() -> manager.getPrinter(attr.getName()) != null);
        return manager.getPrinter(attr.getName());
    }

    @Before
    public void setUp() {
        // Every printer closes its connection after this delay. The TCP test measures it,
        // requiring at least 900 ms between the bytes arriving and the close.
        Prefs.INSTANCE.putString("disconnectDelay", "1");
    }

    @After
    public void tearDown() {
        // Stopping Koin lets the next test's application start it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void testPageOverTcpThenTheStreamClosesAfterTheDelay() throws Exception {
        try (PrinterServer server = new PrinterServer()) {
            // The saved address is the server's own, so the NetworkPrinter connects to this test's
            // socket.
            save(attr("net", 1, server.address()));
            manager.sendBytes(TEST_PAGE, "net");
            assertArrayEquals(TEST_PAGE, server.awaitBytes(TEST_PAGE.length, 10000));
            long arrived = System.currentTimeMillis();
            // Right after the bytes arrive the connection is still open; it closes only once the
            // delay set in setUp has passed.
            assertEquals(0, server.closedConnections());
            waitFor(() -> server.closedConnections() == 1);
            assertTrue(System.currentTimeMillis() - arrived >= 900);
            // The server received nothing beyond the test page.
            assertArrayEquals(TEST_PAGE, server.bytes());
        }
    }

    @Test
    public void unreachablePrinterEndsInTheErrorPathAndTakesTheNextJob() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        save(attr("gone", 1, "127.0.0.1:" + port));
        // Two sends in a row show the printer stays usable after a failure: each send adds exactly
        // one close log.
        for (int job = 1; job <= 2; job++) {
            manager.sendBytes(TEST_PAGE, "gone");
            // closes copies the loop counter because a lambda may only capture an effectively
            // final value. After send n, exactly n close logs must exist.
            int closes = job;
            // the error handler closes the stream; no exception leaves the pipeline
            waitFor(() -> ShadowLog.getLogsForTag("Printer").stream()
                    .filter(l -> l.type == Log.ERROR && l.msg.equals("printer close OutputStream")).count() == closes);
        }
        // The first log under the NETPrinter tag is the failed open.
        assertTrue(ShadowLog.getLogsForTag("NETPrinter").get(0).msg.startsWith("open printer fail"));
        // a job waiting behind the failed one is taken up again, and fails in its turn
        PrintJob first = printJob("gone");
        PrintJob second = printJob("gone");
        // Both jobs are queued before the looper is idled, so the second job waits behind the
        // first.
        manager.queuePrintJob(first);
        manager.queuePrintJob(second);
        waitFor(() -> first.isFailed() && second.isFailed());
    }

    /** A bonded device at the address whose SPP socket writes into the returned pipe. */
    private static PipedInputStream bondedPrinterSocket(String address) throws Exception {
        // The 1 MiB pipe buffer (1 << 20 bytes) holds the printer's output, so the writing thread
        // does not block on a full pipe before the test reads.
        PipedInputStream sink = new PipedInputStream(1 << 20);
        bondedPrinterSocket(address, new PipedOutputStream(sink), true);
        return sink;
    }

    /** The device at the address, bonded or not, whose SPP socket writes into socketOutput. */
    private static BluetoothDevice bondedPrinterSocket(String address, PipedOutputStream socketOutput, boolean bonded) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The printer's Bluetooth calls run with this permission granted and the adapter switched
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // With bonded false the bonded set is empty, so the device can only be reached through a
        // scan, which the scan test relies on.
        shadowOf(adapter).setBondedDevices(bonded ? Collections.singleton(device) : Collections.emptySet());
        UUID spp = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        // Writes to the socket made for this service UUID go to socketOutput.
        shadowOf(device.createRfcommSocketToServiceRecord(spp)).setOutputStream(socketOutput);
        return device;
    }

    @Test
    public void testPageOverABondedBluetoothPrinter() throws Exception {
        PipedInputStream sink = bondedPrinterSocket("00:11:22:33:44:55");
        save(attr("bt", 0, "00:11:22:33:44:55"));
        manager.sendBytes(TEST_PAGE, "bt");
        // available() counts the bytes already in the pipe, so once it reaches the page length,
        // reading that many does not block.
        waitFor(() -> sink.available() >= TEST_PAGE.length);
        byte[] got = new byte[sink.available()];
        assertEquals(got.length, sink.read(got));
        assertArrayEquals(TEST_PAGE, got);
    }

    /** Notes for each connect whether it runs on the main thread and whether discovery still runs. */
    @Implements(BluetoothSocket.class)
    public static class ShadowWatchedSocket extends ShadowBluetoothSocket {
        /**
         * The list is static because Robolectric makes the shadow instances. It is synchronized
         * because connect runs on a background thread while the test thread reads the list.
         */
        static final List<String> connects = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void connect() throws IOException {
            // The entry is written before the real connect, so it records the state at the moment
            // of connecting.
            connects.add("main " + (Looper.myLooper() == Looper.getMainLooper()) + ", discovering "
                    + BluetoothAdapter.getDefaultAdapter().isDiscovering());
            super.connect();
        }
    }

    @Test
    @Config(shadows = ShadowWatchedSocket.class)
    public void aPrinterFoundByTheScanIsBondedThenConnectedOffTheMainThreadWithDiscoveryStopped() throws Exception {
        // Only this test grants the scan permission, since its device is not bonded and has to be
        // discovered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        PipedInputStream sink = new PipedInputStream(1 << 20);
        BluetoothDevice device = bondedPrinterSocket("00:11:22:33:44:55", new PipedOutputStream(sink), false);
        save(attr("bt", 0, "00:11:22:33:44:55"));
        manager.sendBytes(TEST_PAGE, "bt");
        // Discovery starting shows the printer began a scan because no bonded device matched.
        waitFor(BluetoothAdapter.getDefaultAdapter()::isDiscovering);
        Context app = RuntimeEnvironment.getApplication();
        // The two broadcasts report the device as found, then as bonded.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        waitFor(() -> sink.available() >= TEST_PAGE.length);
        // Exactly one connect happened, on a background thread, after discovery had stopped.
        assertEquals(Collections.singletonList("main false, discovering false"), ShadowWatchedSocket.connects);
    }

    @Test
    public void aJobFailingAfterTheJobBeforeItFinishedIsFailed() throws Exception {
        AtomicInteger writes = new AtomicInteger();
        // The gate starts with no permits, so each write blocks until the test releases one.
        Semaphore gate = new Semaphore(0);
        // each write waits for the gate; the test page then goes out and the next write fails
        bondedPrinterSocket("00:11:22:33:44:55", new PipedOutputStream() {
            // The stream is never connected to a pipe; both writes are overridden, so only the
            // count and the gate matter.
            public void write(int b) { }

            public void write(byte[] b, int off, int len) throws IOException {
                int write = writes.incrementAndGet();
                gate.acquireUninterruptibly();
                // The first write, the test page, succeeds; every later write throws.
                if (write > 1) {
                    throw new IOException("printer gone");
                }
            }
        }, true);
        save(attr("bt", 0, "00:11:22:33:44:55"));
        manager.sendBytes(TEST_PAGE, "bt");
        PrintJob job = printJob("bt");
        // queuePrintJob returns true because a printer named bt exists.
        assertTrue(manager.queuePrintJob(job));
        // The looper is idled while the first write is still held at the gate, before any permit
        // is given.
        shadowOf(Looper.getMainLooper()).idle();
        // One permit lets the test page's write finish.
        gate.release();
        // the job is sending when the test page's result reaches the main thread
        for (long end = System.currentTimeMillis() + 10000; writes.get() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The second permit lets that write throw, which must fail the job.
        gate.release();
        waitFor(job::isFailed);
    }

    /** Takes every bulk transfer at once (the stock shadow blocks past 1 KiB). */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowCapturingConnection extends ShadowUsbDeviceConnection {
        /**
         * Both are static because Robolectric makes the shadow instances; the USB test clears them
         * before use. sent is locked because transfers come from the printer's thread while the
         * test reads its size.
         */
        static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        static final List<Integer> chunks = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            synchronized (sent) {
                sent.write(buffer, offset, length);
            }
            chunks.add(length);
            // Returning the full length reports every byte as sent, so the printer moves straight
            // on to the next chunk.
            return length;
        }
    }

    @Test
    @Config(shadows = ShadowCapturingConnection.class)
    public void testPageOverAUsbPrinterInterfaceInChunks() throws Exception {
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
        printerInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x01, 2, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printerInterface});
        // The builder's second and third arguments are vendor id 1046 and product id 20497, which
        // the saved address repeats as "20497&1046".
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1046, 20497, 0, 0, 0, "maker", "printer",
                "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // true gives the app permission for the device, so the printer can open it without a
        // permission prompt.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        // The capture is static, so it is cleared before this test's sends.
        ShadowCapturingConnection.sent.reset();
        ShadowCapturingConnection.chunks.clear();

        // the address is "productId&vendorId"
        save(attr("usb", 2, "20497&1046"));
        manager.sendBytes(TEST_PAGE, "usb");
        waitFor(() -> ShadowCapturingConnection.sent.size() >= TEST_PAGE.length);
        assertArrayEquals(TEST_PAGE, ShadowCapturingConnection.sent.toByteArray());
        // 10000 zero bytes exceed one chunk: the printer sends 4096 + 4096 + 1808 = 10000, that
        // is, 4096-byte pieces with the rest last.
        manager.sendBytes(new byte[10000], "usb");
        waitFor(() -> ShadowCapturingConnection.chunks.size() == 4);
        // The leading 9 is the test page going out as a single transfer, so the page is 9 bytes
        // long. Four chunks in all means the block went as three.
        assertEquals(Arrays.asList(9, 4096, 4096, 1808), ShadowCapturingConnection.chunks);
    }

    @Test
    public void managerFollowsTheSavedRows() throws Exception {
        // A plain list is enough, because the listeners run on the main looper, which in
        // Robolectric is the test thread.
        List<String> events = new ArrayList<>();
        manager.addListener(new PrinterManager.Listener() {
            public void onPrinterAdded(AbstractPrinter p) {
                events.add("added " + p.getClass().getSimpleName() + " " + p.getName());
            }

            public void onPrinterRemoved(AbstractPrinter p) {
                events.add("removed " + p.getName());
            }

            public void onPrinterUpdated(AbstractPrinter p) {
                events.add("updated " + p.getName() + " " + p.getAttributes().getAddress());
            }
        });
        // Each save waits until its printer exists, so the three additions arrive in this order.
        save(attr("bt", 0, "00:11:22:33:44:55"));
        save(attr("net", 1, "127.0.0.1:9"));
        save(attr("usb", 2, "1&2"));
        // net already exists, so save() would not wait. The changed address makes the stored row
        // text differ, and the manager reports an update.
        repository.save(attr("net", 1, "127.0.0.1:10"));
        waitFor(() -> events.size() == 4);
        get(PrinterRegistry.class).removePrinter("bt");
        waitFor(() -> events.size() == 5);
        assertEquals(Arrays.asList("added BluetoothPrinter bt", "added NetworkPrinter net", "added UsbPrinter usb",
                "updated net 127.0.0.1:10", "removed bt"), events);
        // The removal leaves net and usb in order, and the update kept net in the place of the
        // printer it replaced.
        assertEquals(Arrays.asList("net", "usb"), Arrays.asList(manager.getAllPrinters().get(0).getName(),
                manager.getAllPrinters().get(1).getName()));
    }

    @Test
    public void networkAddressIsHostWithPort9100OrHostColonPort() throws Exception {
        // host and port are private, so reflection reads them.
        Field host = NetworkPrinter.class.getDeclaredField("host");
        Field port = NetworkPrinter.class.getDeclaredField("port");
        host.setAccessible(true);
        port.setAccessible(true);
        // An address without a port gives port 9100; with a colon and a number, that number is the
        // port.
        NetworkPrinter plain = new NetworkPrinter("a", attr("a", 1, "printer.local"));
        NetworkPrinter withPort = new NetworkPrinter("b", attr("b", 1, "printer.local:515"));
        assertEquals(Arrays.asList("printer.local", 9100, "printer.local", 515),
                Arrays.asList(host.get(plain), port.get(plain), host.get(withPort), port.get(withPort)));
    }

    /** A print job for the printer, as the spooler hands it over, on a 200 x 1000 pt page black above 500 pt. */
    private static PrintJob printJob(String printer) throws Exception {
        // The PDF is built in memory and written to the spooler's descriptor when the job's data
        // is read.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 1000));
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                // PDF coordinates start at the bottom of the page, so the rectangle from y 500 to
                // 1000 is the top half of the 1000-pt page, which rasterHeights expects to be
                // black.
                content.addRect(0, 500, 200, 500);
                content.fill();
            }
            doc.save(pdf);
        }
        Application app = RuntimeEnvironment.getApplication();
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        // The printer id's local id is the printer name, which the manager's queuePrintJob looks
        // up.
        info.setPrinterId(new PrinterId(new ComponentName(app, "service"), printer));
        info.setState(PrintJobInfo.STATE_QUEUED);
        info.setCopies(1);
        info.setAttributes(new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
        IPrintServiceClient spooler = new IPrintServiceClient.Stub() {
            public List<PrintJobInfo> getPrintJobInfos() { return null; }
            public PrintJobInfo getPrintJobInfo(PrintJobId id) { return null; }
            // Returning true lets the job update its own cached state, which isFailed and
            // isCompleted read.
            public boolean setPrintJobState(PrintJobId id, int state, String error) { return true; }
            public boolean setPrintJobTag(PrintJobId id, String tag) { return true; }
            public void writePrintJobData(ParcelFileDescriptor fd, PrintJobId id) {
                // Closing the stream after the write ends the data the reader gets.
                try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(fd)) {
                    out.write(pdf.toByteArray());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            public void setProgress(PrintJobId id, float progress) { }
            public void setStatus(PrintJobId id, CharSequence status) { }
            public void setStatusRes(PrintJobId id, int res, CharSequence pkg) { }
            public void onPrintersAdded(ParceledListSlice printers) { }
            public void onPrintersRemoved(ParceledListSlice ids) { }
            public void onCustomPrinterIconLoaded(PrinterId id, android.graphics.drawable.Icon icon) { }
        };
        // The constructor is not public, so it is called through reflection, with the stub as the
        // spooler.
        Constructor<PrintJob> create = PrintJob.class.getDeclaredConstructor(Context.class, PrintJobInfo.class, IPrintServiceClient.class);
        create.setAccessible(true);
        return create.newInstance(app, info, spooler);
    }

    /**
     * Splits the bytes after the 6-byte status + density header into rasters, up to the 4-byte cut:
     * returns each raster's height; compressed rows are decoded and checked to be black above the
     * middle of the page and white below it.
     */
    private static List<Integer> rasterHeights(byte[] data, boolean compressed, int pageHeight) {
        List<Integer> heights = new ArrayList<>();
        // at is the read position, starting after the 6-byte header; row counts page rows across
        // all rasters.
        int at = 6, row = 0;
        // The last 4 bytes are the cut, so rasters are read until only those remain.
        while (at < data.length - 4) {
            // Every raster opens with these four bytes; the second byte is 127 when the raster is
            // compressed and 118 when it is not.
            assertArrayEquals(new byte[]{29, (byte) (compressed ? 127 : 118), 48, 0}, Arrays.copyOfRange(data, at, at + 4));
            // Width and height are two-byte little-endian values: bytes 51 and 0 give 51, and
            // bytes 244 and 1 give 500.
            int width = (data[at + 4] & 255) + 256 * (data[at + 5] & 255);
            int height = (data[at + 6] & 255) + 256 * (data[at + 7] & 255);
            heights.add(height);
            at += 8;
            for (int y = 0; y < height; y++, row++) {
                if (!compressed) {
                    // Plain rows are width bytes long and are skipped unchecked; here width counts
                    // bytes, such as 51 for 406 dots.
                    at += width;
                    continue;
                }
                // a byte is a run (0x80, 0x40 for black, the length) or seven pixels (1 is black)
                int black = 0, x = 0;
                // In compressed rows x counts pixels, so width is the row's width in pixels.
                while (x < width) {
                    int b = data[at++] & 255;
                    // A run byte's low six bits are its length, so 0xC5 is a run of 5 black
                    // pixels. A plain byte covers 7 pixels, or what is left of the row if fewer
                    // remain.
                    int n = (b & 0x80) != 0 ? b & 0x3f : Math.min(7, width - x);
                    // For a plain byte the mask keeps the top n of its seven bits: with 3 pixels
                    // left, 0x7f << 4 masked by 0x7f is 0x70.
                    black += (b & 0x80) != 0 ? ((b & 0x40) != 0 ? n : 0) : Integer.bitCount(b & 0x7f & (0x7f << (7 - n)));
                    x += n;
                }
                // Rows within 5 of the middle are skipped, because the edge between black and
                // white may fall anywhere there.
                if (Math.abs(row - pageHeight / 2) > 5) {
                    assertEquals("row " + row, row < pageHeight / 2 ? width : 0, black);
                }
            }
        }
        // The data must end with exactly the cut, with nothing between the last raster and it.
        assertArrayEquals(new byte[]{29, 86, 66, 1}, Arrays.copyOfRange(data, at, data.length));
        return heights;
    }

    @Test
    public void aJobCountsEveryCopyOfItsSelectedPagesBeforeItsHeaderGoes() throws Exception {
        PrintJob printJob = printJob("any");
        // One page printed twice must count 2 pages.
        printJob.getInfo().setCopies(2);
        QueuedJob job = new QueuedJob(printJob);
        job.preparePrintJob();
        // the header's result can finish the job when no page is counted yet
        assertEquals(2, job.render(Schedulers.trampoline(), 406, 2030).map(header -> job.getTotalPages()).blockingFirst());
    }

    /** Counts the renderers open. */
    @Implements(PdfRenderer.class)
    public static class ShadowCountingRenderer extends ShadowPdfRenderer {
        /**
         * The count is static because Robolectric makes the shadow instances, so it lives on the
         * class.
         */
        static int open;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            super.__constructor__(input);
            open++;
        }

        @Implementation
        protected void close() throws IOException {
            super.close();
            open--;
        }
    }

    @Test
    @Config(shadows = ShadowCountingRenderer.class)
    public void aJobCancelledWhileItsPagesRenderClosesItsDocument() throws Exception {
        QueuedJob job = new QueuedJob(printJob("any"));
        job.preparePrintJob();
        // The job is cancelled before rendering starts, so any renderer the render opens must
        // still be closed.
        job.setCancelled(true);
        // blockingSubscribe waits for the render to end, so the count is final when it is checked.
        job.render(Schedulers.trampoline(), 406, 2030).blockingSubscribe();
        assertEquals(0, ShadowCountingRenderer.open);
    }

    @Test
    public void printJobPagesGoAsRasterSlicesCompressedForBluetooth() throws Exception {
        PipedInputStream sink = bondedPrinterSocket("00:11:22:33:44:55");
        PrinterAttr bluetooth = attr("bt", 0, "00:11:22:33:44:55");
        // The updated row differs from attr's only in the value after the address, 1 instead of 0.
        // Its Bluetooth output is the compressed one checked below.
        bluetooth.updateAttributes("bt", "80mm", 2000, 3000, 203, 0, "00:11:22:33:44:55", 1, 1);
        save(bluetooth);
        PrintJob btJob = printJob("bt");
        assertTrue(manager.queuePrintJob(btJob));
        // The Bluetooth job completes before the network printer exists, so the pipe holds only
        // this job's bytes.
        waitFor(btJob::isCompleted);
        try (PrinterServer server = new PrinterServer()) {
            save(attr("net", 1, server.address()));
            PrintJob netJob = printJob("net");
            assertTrue(manager.queuePrintJob(netJob));
            waitFor(netJob::isCompleted);
            byte[] bt = new byte[sink.available()];
            sink.read(bt);
            // 2000 mils at 203 dpi: 406 dots wide, the 1000 pt page about 2030 rows
            List<Integer> slices = rasterHeights(bt, true, 2030);
            // Compressed output comes in 500-row rasters, with the last raster taking the rest:
            // 2030 rows would be 500 × 4 + 30.
            assertEquals(Arrays.asList(500, 500, 500, 500), slices.subList(0, 4));
            int rows = 2000 + slices.get(4);
            assertTrue("rows " + rows, slices.size() == 5 && Math.abs(rows - 2030) <= 5);
            // Plain output size: 6 header bytes, three 8-byte raster headers, 51 bytes per row
            // (406 dots / 8, rounded up) and the 4-byte cut. With 2030 rows that is 103564 bytes.
            byte[] net = server.awaitBytes(6 + 8 * 3 + 51 * rows + 4, 10000);
            // Plain output comes in 1000-row rasters: 2030 rows give 1000, 1000 and 30.
            assertEquals(Arrays.asList(1000, 1000, rows - 2000), rasterHeights(net, false, rows));
        }
    }
}
