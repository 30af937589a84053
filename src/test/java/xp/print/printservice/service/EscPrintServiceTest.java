/*
 * Drives EscPrintService through its binder the way the print spooler does, while Spooler records
 * what the service reports back. Printers are saved through the repository that Koin provides, and
 * discovery and state tracking are started through the binder. Jobs carry a two-page PDF, and the
 * bytes the service sends to a PrinterServer are read back in order with Reader and compared
 * command by command. The main looper is idled repeatedly because the service's callbacks and job
 * pipeline run on it.
 */
package xp.print.printservice.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.*;
import android.printservice.IPrintService;
import android.printservice.IPrintServiceClient;
import android.printservice.PrintService;

import androidx.preference.PreferenceManager;

import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.graphics.Bitmap;
import app.printer.data.PrinterAttr;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import kotlin.jvm.JvmClassMappingKt;
import registry.PrinterRegistry;
import repository.PrinterRepository;
import xp.print.printservice.PrinterServer;

/** The print service as Android's print spooler drives it, through its binder. */
@RunWith(RobolectricTestRunner.class)
public class EscPrintServiceTest {
    /**
     * A fresh service is set up for each test instance, after Robolectric has started App and,
     * with it, Koin.
     */
    private final EscPrintService service = Robolectric.setupService(EscPrintService.class);
    private final Spooler spooler = new Spooler();
    /**
     * The binder from onBind is the interface a system spooler would use, so every call below goes
     * through the service's real entry points.
     */
    private final IPrintService binder = IPrintService.Stub.asInterface(service.onBind(new Intent(PrintService.SERVICE_INTERFACE)));

    @After
    public void tearDown() {
        // Undoes any TestScheduler installed for the computation scheduler, then stops Koin so the
        // next test's App can start it again.
        RxJavaPlugins.reset();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The spooler's side: printers the service reports, jobs and their states. */
    static final class Spooler extends IPrintServiceClient.Stub {
        /**
         * Kept in insertion order; a new report for the same id overwrites the old one, so each
         * entry holds that printer's latest status.
         */
        final Map<PrinterId, PrinterInfo> printers = new LinkedHashMap<>();
        final Map<PrintJobId, PrintJobInfo> jobs = new HashMap<>();
        final Map<PrintJobId, String> errors = new HashMap<>();
        /**
         * The document handed to the service as each job's data; queue sets it before queuing.
         */
        byte[] pdf;

        @Override public List<PrintJobInfo> getPrintJobInfos() { return new ArrayList<>(jobs.values()); }
        /**
         * Returns a copy, so the service changes the stored job only through setPrintJobState.
         */
        @Override public PrintJobInfo getPrintJobInfo(PrintJobId id) { return new PrintJobInfo(jobs.get(id)); }
        /**
         * Stores the error along with the state; a null error stays null in errors, which the
         * cancel test asserts.
         */
        @Override public boolean setPrintJobState(PrintJobId id, int state, String error) {
            jobs.get(id).setState(state);
            errors.put(id, error);
            return true;
        }
        @Override public boolean setPrintJobTag(PrintJobId id, String tag) { return true; }
        @Override public void writePrintJobData(ParcelFileDescriptor fd, PrintJobId id) {
            // Closing the stream closes the descriptor, which ends the data for the service
            // reading the other side.
            try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(fd)) {
                out.write(pdf);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        @Override public void setProgress(PrintJobId id, float progress) { }
        @Override public void setStatus(PrintJobId id, CharSequence status) { }
        @Override public void setStatusRes(PrintJobId id, int res, CharSequence pkg) { }
        @Override public void onPrintersAdded(ParceledListSlice list) {
            for (Object info : list.getList()) printers.put(((PrinterInfo) info).getId(), (PrinterInfo) info);
        }
        @Override public void onPrintersRemoved(ParceledListSlice list) {
            for (Object id : list.getList()) printers.remove(id);
        }
        @Override public void onCustomPrinterIconLoaded(PrinterId id, android.graphics.drawable.Icon icon) { }

        /**
         * Throws a NullPointerException for a job that was never queued.
         */
        int state(PrintJobId id) { return jobs.get(id).getState(); }
    }

    private static <T> T koin(Class<T> type) {
        return GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Polls for up to 20 seconds, idling the main looper each round so posted callbacks run. It
     * then asserts the condition, so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds a printer with 2000 x 3000 paper at 203 dpi. Per the tests below, scalingRatio picks
     * the default media size, and jobStartLogo and pageStartLogo decide what is sent before the
     * job and before each page.
     */
    private static PrinterAttr attr(String name, String address, int scalingRatio, int jobStartLogo, int pageStartLogo) {
        return new PrinterAttr(name, "80mm", 2000, 3000, 203, 1, address, 0, scalingRatio,
                jobStartLogo, 0, 1, 0, "logo.png", 0, 0, 0, 0, "",
                pageStartLogo, 0, 0, 0, "logo.png", 0, 0, 0, 0, "");
    }

    /** Saves the printer through the program's repository and waits until the manager has it. */
    private PrinterId save(PrinterAttr attr) throws InterruptedException {
        // Saving is asynchronous, so the id is built only after the repository reports the printer
        // by name.
        koin(PrinterRepository.class).save(attr);
        await(() -> koin(PrinterRepository.class).hasPrinter(attr.getName()));
        return service.generatePrinterId(attr.getName());
    }

    private void startDiscovery() throws Exception {
        // The client is set before discovery starts so that the printers the session reports reach
        // the spooler.
        binder.setClient(spooler);
        binder.createPrinterDiscoverySession();
        binder.startPrinterDiscovery(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discoveryReportsEverySavedPrinterAndFollowsChanges() throws Exception {
        PrinterId first = save(attr("Kitchen", "127.0.0.1:9", 2, 0, 0));
        startDiscovery();
        PrinterInfo info = spooler.printers.get(first);
        assertEquals("Kitchen", info.getName());
        PrinterCapabilitiesInfo caps = info.getCapabilities();
        assertEquals(5, caps.getMediaSizes().size());
        // scalingRatio 2 marks the second size, 1:1.5, as the default
        PrintAttributes.MediaSize media = caps.getDefaults().getMediaSize();
        // The id joins the paper name and the ratio, and 3000 x 4500 mils keeps the 1:1.5 ratio.
        assertEquals("80mm1:1.5", media.getId());
        assertEquals(3000, media.getWidthMils());
        assertEquals(4500, media.getHeightMils());
        assertEquals(4000, caps.getMediaSizes().get(2).getWidthMils());
        assertEquals(203, caps.getDefaults().getResolution().getHorizontalDpi());
        assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, caps.getColorModes());
        assertEquals(PrintAttributes.Margins.NO_MARGINS, caps.getMinMargins());

        // A printer saved while discovery runs is reported without restarting discovery; idling
        // delivers the addition.
        PrinterId second = save(attr("Bar", "127.0.0.1:9", 1, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bar", spooler.printers.get(second).getName());
        // Removing through the registry must reach the spooler as a removal.
        koin(PrinterRegistry.class).removePrinter("Kitchen");
        await(() -> !spooler.printers.containsKey(first));
    }

    @Test
    public void stateTrackingChecksTheStreamEveryThreeSeconds() throws Exception {
        // The TestScheduler replaces the computation scheduler, so the three-second checks fire
        // only when the test advances this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        int port;
        // Opening and closing a socket yields a port with nothing listening, so connecting fails
        // until the test listens on it again.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        PrinterId id = save(attr("Counter", "127.0.0.1:" + port, 1, 0, 0));
        startDiscovery();
        binder.startPrinterStateTracking(id);
        shadowOf(Looper.getMainLooper()).idle();
        // Starting state tracking must also start KeepLiveService.
        Intent keepAlive = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepLiveService.class.getName(), keepAlive.getComponent().getClassName());

        // nothing listens on the port: unavailable
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        await(() -> status(id) == PrinterInfo.STATUS_UNAVAILABLE);
        // validation refreshes a known printer from its attributes and reports no unknown one
        PrinterId unknown = service.generatePrinterId("Gone");
        binder.validatePrinters(Arrays.asList(id, unknown));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrinterInfo.STATUS_IDLE, status(id));
        // Only the known printer is in the spooler's list; the unknown id was not added.
        assertEquals(Collections.singleton(id), spooler.printers.keySet());
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        await(() -> status(id) == PrinterInfo.STATUS_UNAVAILABLE);
        binder.stopPrinterStateTracking(id);
        shadowOf(Looper.getMainLooper()).idle();
        // The port now has a listener. With tracking stopped, advancing two check periods must
        // leave the status unavailable; the sleep gives any stray check time to land.
        try (ServerSocket printer = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            // stopped: no more checks
            clock.advanceTimeBy(6, TimeUnit.SECONDS);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PrinterInfo.STATUS_UNAVAILABLE, status(id));
            // tracked again: the stream opens at the next check
            binder.startPrinterStateTracking(id);
            shadowOf(Looper.getMainLooper()).idle();
            // One period after tracking restarts, the check connects and the status turns idle.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            await(() -> status(id) == PrinterInfo.STATUS_IDLE);
        }
    }

    private int status(PrinterId id) {
        return spooler.printers.get(id).getStatus();
    }

    /** A 200 x 300 pt page 0 all black; page 1 a full-width bar at 100..110 pt and a block 0..50 x 120..160 pt. */
    private static byte[] twoPagePdf() throws Exception {
        // PDF coordinates start at the bottom, so the bar at y 190..200 lies 100..110 pt from the
        // top and the block at y 140..180 lies 120..160 pt from the top.
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    if (i == 0) {
                        content.addRect(0, 0, 200, 300);
                    } else {
                        content.addRect(0, 190, 200, 10);
                        content.addRect(0, 140, 50, 40);
                    }
                    content.fill();
                }
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    private PrintJobId queue(String printer, int copies) throws Exception {
        // Each call sets the document and the client again, so a test can queue a job without
        // running discovery.
        spooler.pdf = twoPagePdf();
        binder.setClient(spooler);
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        info.setLabel("receipt");
        // The id comes from the name alone, so a job can name a printer that was never saved.
        info.setPrinterId(service.generatePrinterId(printer));
        info.setState(PrintJobInfo.STATE_QUEUED);
        info.setCopies(copies);
        // Pages are zero-based, so the range 1..1 prints only the second page, the one with the
        // bar and block.
        info.setPages(new PageRange[]{new PageRange(1, 1)});
        info.setAttributes(new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 203, 203))
                .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build());
        spooler.jobs.put(info.getId(), info);
        binder.onPrintJobQueued(info);
        return info.getId();
    }

    /** Reads the bytes the printer received, in order. */
    private static final class Reader {
        final byte[] bytes;
        int at;

        Reader(byte[] bytes) { this.bytes = bytes; }

        /**
         * Casts each expected value to a byte, so 255 matches -1, then compares the next bytes and
         * moves past them. The message gives the offset of a mismatch.
         */
        void expect(int... expected) {
            byte[] want = new byte[expected.length];
            for (int i = 0; i < want.length; i++) want[i] = (byte) expected[i];
            assertArrayEquals("at " + at, want, Arrays.copyOfRange(bytes, at, at + want.length));
            at += want.length;
        }

        /** One plain raster: returns its rows of bytes. */
        byte[][] raster(int widthBytes) {
            // Six fixed bytes, the fifth being the row width in bytes, then the height in two
            // bytes low first, then that many rows of widthBytes each. For example, 2 and 0 give 2
            // rows.
            expect(29, 118, 48, 0, widthBytes, 0);
            int height = (bytes[at] & 255) + (bytes[at + 1] & 255) * 256;
            at += 2;
            byte[][] rows = new byte[height][];
            for (int y = 0; y < height; y++, at += widthBytes) rows[y] = Arrays.copyOfRange(bytes, at, at + widthBytes);
            return rows;
        }
    }

    /** Waits until the printer's bytes end with the given ones. */
    private static byte[] received(PrinterServer printer, int... tail) throws InterruptedException {
        byte[] end = new byte[tail.length];
        for (int i = 0; i < tail.length; i++) end[i] = (byte) tail[i];
        // Waiting for the tail ends once the job's last command has arrived, so every earlier byte
        // is already in the buffer.
        await(() -> printer.bytes().length >= end.length
                && Arrays.equals(end, Arrays.copyOfRange(printer.bytes(), printer.bytes().length - end.length, printer.bytes().length)));
        return printer.bytes();
    }

    private static int firstBlackRow(byte[][] rows) {
        // Checks the left, middle and right bytes of a 51-byte row, so a row counts as black when
        // it is dark at any of the three.
        for (int y = 0; y < rows.length; y++) if (rows[y][25] != 0 || rows[y][0] != 0 || rows[y][50] != 0) return y;
        return -1;
    }

    /** An 8 x 2 black logo.png in the app's files, the logo file of the test printers. */
    private void writeLogo() throws Exception {
        // 8 x 2 dots make one byte a row for two rows, which is why the logo appears as width 1,
        // height 2 and rows 255, 255.
        Bitmap logo = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xff000000);
        try (FileOutputStream out = new FileOutputStream(new java.io.File(service.getFilesDir(), "logo.png"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void printJobSendsHeaderLogosRastersAndCutsForEachCopy() throws Exception {
        // These preferences add the commands that frame the pages in the expected bytes: density 7
        // and the alarm before them, cash drawer 1 after them.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("print_density", "7")
                .putString("print_alarm", "1").putString("print_cashbox1", "2").commit();
        writeLogo();
        try (PrinterServer printer = new PrinterServer()) {
            save(attr("Till", printer.address(), 1, 2, 1));
            PrintJobId job = queue("Till", 2);
            await(() -> spooler.state(job) == PrintJobInfo.STATE_COMPLETED);
            // The job ends with the drawer command, so waiting for it means all bytes have
            // arrived.
            Reader in = new Reader(received(printer, 27, 112, 0, 25, 255));
            in.expect(31, 27, 31, 19, 20, 7, 27, 'C', 4, 2, 3);   // status + density, alarm before the pages
            in.expect(27, 97, 1, 28, 112, 1, 0);                   // job start: logo command 2 - 1
            byte[][] first = null;
            for (int copy = 0; copy < 2; copy++) {
                in.expect(27, 97, 0, 29, 118, 48, 0, 1, 0, 2, 0, 255, 255); // page start: the 8 x 2 logo file
                // 2000 mils at 203 dpi = 406 dots = 51 bytes a row; page 1 only (page range), 300 pt tall
                byte[][] rows = in.raster(51);
                // Scaling the 200 pt width to 406 dots gives 2.03 dots a point, so the 300 pt page
                // becomes about 609 rows.
                assertTrue(rows.length > 600 && rows.length < 620);
                int bar = firstBlackRow(rows);
                // The bar starts 100 pt down, about 203 rows. Ten rows further is still inside the
                // 10 pt bar, and all-black bytes 0 and 49 show that it spans the width.
                assertTrue("bar at " + bar, bar > 200 && bar < 206);
                assertEquals(-1, rows[bar + 10][0]);
                assertEquals(-1, rows[bar + 10][49]);
                // Both copies must produce identical rasters.
                if (first == null) first = rows; else assertTrue(Arrays.deepEquals(first, rows));
                in.expect(29, 86, 66, 1);                          // autoCut
            }
            in.expect(27, 112, 0, 25, 255);                        // cash drawer 1 after the pages
            // Nothing may follow the drawer command.
            assertEquals(in.bytes.length, in.at);
        }
    }

    @Test
    public void rotate180TurnsThePageAndPaperSavingTrimsBlankRowsAndDitheringOffBinarizesTheLogo() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("rotate180", true)
                .putString("paper_saving", "3").putBoolean("dithering", false).commit();
        writeLogo();
        try (PrinterServer printer = new PrinterServer()) {
            save(attr("Till", printer.address(), 1, 1, 0));
            PrintJobId job = queue("Till", 1);
            await(() -> spooler.state(job) == PrintJobInfo.STATE_COMPLETED);
            Reader in = new Reader(received(printer, 29, 86, 66, 1));
            // With print_density unset, the density byte is 5.
            in.expect(31, 27, 31, 19, 20, 5);
            in.expect(27, 97, 1, 29, 118, 48, 0, 1, 0, 2, 0, 255, 255); // job start: the logo file, binarized
            byte[][] rows = in.raster(51);
            // only the 60 pt from the bar to the block's end are left, 2.03 dots a point
            assertTrue("height " + rows.length, rows.length > 118 && rows.length < 126);
            // turned: the block comes first and on the right, the bar last
            int block = firstBlackRow(rows);
            // Turned, the block that sat 0..50 pt on the left is at the top right, so five rows in
            // byte 0 is blank and byte 49 black, while the full-width bar ends the raster.
            assertTrue(block < 4);
            assertEquals(0, rows[block + 5][0]);
            assertEquals(-1, rows[block + 5][49]);
            assertEquals(-1, rows[rows.length - 5][0]);
            in.expect(29, 86, 66, 1);
            assertEquals(in.bytes.length, in.at);
        }
    }

    @Test
    public void jobForAnUnknownOrUnreachablePrinterFailsAndACancelRequestCancels() throws Exception {
        // An unknown printer name fails the job within one idle, with the removal message as its
        // error.
        PrintJobId lost = queue("Nobody", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrintJobInfo.STATE_FAILED, spooler.state(lost));
        assertEquals("printer has been removed!", spooler.errors.get(lost));

        int closed;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = probe.getLocalPort();
        }
        // The port was freed, so connecting must fail and the job must end failed with the connect
        // error.
        save(attr("Away", "127.0.0.1:" + closed, 1, 0, 0));
        PrintJobId unreachable = queue("Away", 1);
        await(() -> spooler.state(unreachable) == PrintJobInfo.STATE_FAILED);
        assertEquals("IOException: cannot connect to Printer", spooler.errors.get(unreachable));

        try (PrinterServer printer = new PrinterServer()) {
            save(attr("Till", printer.address(), 1, 0, 0));
            PrintJobId job = queue("Till", 1);
            // The cancel is requested right after queuing, before the main looper has run the job.
            binder.requestCancelPrintJob(spooler.getPrintJobInfo(job));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PrintJobInfo.STATE_CANCELED, spooler.state(job));
            // After a pause and another idle, the job must still be canceled with no error, and no
            // raster header may have reached the printer.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PrintJobInfo.STATE_CANCELED, spooler.state(job));
            assertNull(spooler.errors.get(job));
            assertFalse(Arrays.toString(printer.bytes()).contains("29, 118, 48"));
        }
    }
}
