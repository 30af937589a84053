/*
 * Drives the printer list screen against the real database, the printer manager and a local test
 * print server. Test data goes into the database through the DAO off the test thread. The screen
 * then reacts asynchronously, so each check waits by polling while it idles the main looper. Each
 * row's name, type, address and state are read back from its views to confirm the list follows
 * inserts, updates, deletes and state changes. Other tests cover row selection, the test-page
 * button, delete confirmation, navigation intents, the welcome dialog and the notification check
 * for keepLive.
 */
package xp.print.printservice.ui.addprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.printer.AbstractPrinter;
import app.printer.PrinterManager;
import app.printer.data.PrinterAttr;
import app.printer.data.PrinterAttrDao;
import app.resources.ResId;
import app.resources.ResString;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.JvmClassMappingKt;
import util.Prefs;
import xp.print.printservice.PrinterServer;

/** The launcher screen, started through the manifest with App, Koin and the printer manager. */
@RunWith(RobolectricTestRunner.class)
public class AddPrintersActivityTest {
    private static final String NEW_PRINTER = "xp.print.printservice.ui.printerconfig.NewPrinterActivity";

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Resolves a Koin singleton by its Kotlin class, with no qualifier and no parameters. It needs
     * the context that the application started for this test.
     */
    private static <T> T koin(Class<T> type) {
        return GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Only the name, the type code, the address and the job-start file name change between calls.
     * The other positional values stay fixed.
     */
    private static PrinterAttr attr(String name, int type, String address, String jobStartFile) {
        return new PrinterAttr(name, "58mm", 2000, 3000, 203, type, address, 0, 100,
                0, 0, 0, 0, jobStartFile, 0, 0, 0, 0, "", 0, 0, 0, 0, "", 0, 0, 0, 0, "");
    }

    private static void save(PrinterAttr attr) {
        // The insert runs on the io scheduler, off the test thread that Robolectric treats as the
        // main thread, and this waits for it for at most 5 seconds.
        koin(PrinterAttrDao.class).insertPrinterAttr(attr).subscribeOn(Schedulers.io()).blockingAwait(5, TimeUnit.SECONDS);
    }

    /**
     * Polls up to 250 times. Each pass sleeps 20 ms of real time for background work, then runs 20
     * ms of looper time so posted and delayed UI tasks run, which is about 5 seconds in all before
     * the final assert fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static AddPrintersActivity launch() {
        return Robolectric.buildActivity(AddPrintersActivity.class).setup().get();
    }

    private static RecyclerView list(AddPrintersActivity activity) {
        return activity.findViewById(ResId.idRecyclerView);
    }

    private static View row(AddPrintersActivity activity, int position) {
        // This gives null until the list has laid out that position, so callers first wait until
        // getChildCount covers it.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String rowText(AddPrintersActivity activity, int position) {
        View row = row(activity, position);
        // The fields are joined with "|", so an empty state shows as a trailing "|".
        return text(row, ResId.idTextViewName) + "|" + text(row, ResId.idTextViewType) + "|"
                + text(row, ResId.idTextViewAddress) + "|" + text(row, ResId.idTextViewState);
    }

    private static int rows(AddPrintersActivity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsSavedPrintersAndFollowsTheManager() throws Exception {
        // Type codes 0, 1 and 2 appear in the rows as Bluetooth, Internet and Usb.
        save(attr("Bar", 0, "00:11:22:33:44:55", ""));
        save(attr("Kitchen", 1, "127.0.0.1:9", ""));
        AddPrintersActivity activity = launch();
        await(() -> rows(activity) == 2 && list(activity).getChildCount() == 2);
        assertEquals("Bar|Bluetooth|00:11:22:33:44:55|", rowText(activity, 0));
        assertEquals("Kitchen|Internet|127.0.0.1:9|", rowText(activity, 1));

        save(attr("Counter", 2, "1234&5678", ""));
        await(() -> list(activity).getChildCount() == 3);
        assertEquals("Counter|Usb|1234&5678|", rowText(activity, 2));

        // an updated row refreshes every row: the new address and the state a printer holds now
        koin(PrinterManager.class).getPrinter("Bar").getAttributes().setState("Idle");
        // Saving a name that already exists updates that row in place; the list keeps three rows.
        save(attr("Kitchen", 1, "127.0.0.1:515", ""));
        await(() -> rowText(activity, 1).equals("Kitchen|Internet|127.0.0.1:515|"));
        assertEquals("Bar|Bluetooth|00:11:22:33:44:55|Idle", rowText(activity, 0));

        // The DAO's delete result is wrapped in a Completable only so it can run on the io
        // scheduler and be waited on.
        Completable.fromCallable(() -> koin(PrinterAttrDao.class).deleteByPrinterName("Bar"))
                .subscribeOn(Schedulers.io()).blockingAwait(5, TimeUnit.SECONDS);
        await(() -> rows(activity) == 2 && list(activity).getChildCount() == 2);
        assertEquals("Kitchen", text(row(activity, 0), ResId.idTextViewName));
        assertEquals("Counter", text(row(activity, 1), ResId.idTextViewName));
    }

    @Test
    public void tappingRowsMovesTheSelection() throws Exception {
        save(attr("Bar", 1, "127.0.0.1:9", ""));
        save(attr("Kitchen", 1, "127.0.0.1:9", ""));
        AddPrintersActivity activity = launch();
        await(() -> list(activity).getChildCount() == 2);
        TextView label = activity.findViewById(ResId.idTextViewSelected);

        row(activity, 0).performClick();
        await(() -> row(activity, 0).isSelected());
        assertEquals("Bar", label.getText().toString());

        row(activity, 1).performClick();
        await(() -> row(activity, 1).isSelected() && !row(activity, 0).isSelected());
        assertEquals("Kitchen", label.getText().toString());
    }

    @Test
    public void testButtonSendsTheTestPageOrTellsWhyNot() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port, and closing the socket at once leaves a port
        // where connections should be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try (PrinterServer server = new PrinterServer()) {
            save(attr("Kitchen", 1, server.address(), ""));
            save(attr("Gone", 1, "127.0.0.1:" + closedPort, ""));
            AddPrintersActivity activity = launch();
            await(() -> list(activity).getChildCount() == 2);
            View button = activity.findViewById(ResId.idButtonAdd);

            button.performClick();
            // With nothing selected the toast appears at once, during the click.
            assertEquals(activity.getString(ResString.msgSelectPrinter), ShadowToast.getTextOfLatestToast());

            row(activity, 1).performClick();
            button.performClick();
            // The send to the closed port fails asynchronously, so the test waits for the failure
            // toast.
            await(() -> activity.getString(ResString.msgStreamFailed).equals(ShadowToast.getTextOfLatestToast()));

            row(activity, 0).performClick();
            byte[] page = AbstractPrinter.Companion.getTestPageCommand();
            button.performClick();
            // The server may receive the page in pieces, so the test waits until enough bytes have
            // arrived and then compares them all exactly.
            await(() -> server.bytes().length >= page.length);
            assertArrayEquals(page, server.bytes());
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesFilesAndRow() throws Exception {
        File logo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Bar_start.jpg");
        // The file sits in the app's files directory under the job-start file name saved below, so
        // the test can check that a confirmed delete removes it.
        assertTrue(logo.createNewFile());
        save(attr("Bar", 1, "127.0.0.1:9", "Bar_start.jpg"));
        AddPrintersActivity activity = launch();
        await(() -> list(activity).getChildCount() == 1);

        row(activity, 0).findViewById(ResId.idButtonDelete).performClick();
        assertEquals(activity.getString(ResString.msgConfirmDelete), text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs 200 ms of looper time so that any deletion wrongly started by Cancel would have
        // shown before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, rows(activity));
        assertTrue(logo.exists());

        row(activity, 0).findViewById(ResId.idButtonDelete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A confirmed delete removes the row, the image file and the manager's printer.
        await(() -> rows(activity) == 0 && list(activity).getChildCount() == 0);
        assertFalse(logo.exists());
        assertNull(koin(PrinterManager.class).getPrinter("Bar"));
    }

    @Test
    public void menuAndEditOpenTheirScreens() throws Exception {
        save(attr("Bar", 1, "127.0.0.1:9", ""));
        AddPrintersActivity activity = launch();
        await(() -> list(activity).getChildCount() == 1);
        Toolbar toolbar = activity.findViewById(ResId.idToolbar);

        assertTrue(toolbar.getMenu().performIdentifierAction(ResId.idMenuNewPrinter, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NEW_PRINTER, intent.getComponent().getClassName());
        // A new printer is opened with no printer id, while Edit below passes the row's name as
        // that id.
        assertFalse(intent.hasExtra("xp.print.printservice.EXTRA_PRINTER_ID"));

        assertTrue(toolbar.getMenu().performIdentifierAction(ResId.idMenuSettings, 0));
        assertEquals("xp.print.printservice.ui.settings.SettingActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(activity, 0).findViewById(ResId.idButtonEdit).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NEW_PRINTER, intent.getComponent().getClassName());
        assertEquals("Bar", intent.getStringExtra("xp.print.printservice.EXTRA_PRINTER_ID"));
    }

    @Test
    public void welcomeDialogOnlyUntilConfirmed() {
        launch();
        AlertDialog welcome = latestDialog();
        assertTrue(welcome.isShowing());
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Prefs.INSTANCE.getBoolean("isFirstStart", true));

        // Counting the dialogs shown so far proves the second launch adds none, since isFirstStart
        // is now false.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void keepLiveNeedsNotifications() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Prefs.INSTANCE.putBoolean("keepLive", true);
        shadowOf(notifications).setNotificationsEnabled(false);
        launch();
        // With notifications off, the screen switches keepLive off and does not start the service.
        assertFalse(Prefs.INSTANCE.getBoolean("keepLive", true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        Prefs.INSTANCE.putBoolean("keepLive", true);
        shadowOf(notifications).setNotificationsEnabled(true);
        launch();
        assertEquals("xp.print.printservice.service.KeepLiveService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
