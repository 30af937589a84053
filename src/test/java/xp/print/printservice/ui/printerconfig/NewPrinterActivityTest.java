package xp.print.printservice.ui.printerconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.printer.AbstractPrinter;
import app.printer.SchedulerHolder;
import app.printer.data.PrinterAttr;
import app.resources.ResId;
import app.resources.ResString;
import app.ui.binding.BaseFormBinding;
import kotlin.jvm.JvmClassMappingKt;
import repository.PrinterRepository;
import util.Prefs;
import xp.print.printservice.App;

/** The printer form as the manifest starts it: App, Koin, repository, database, printer manager. */
@RunWith(RobolectricTestRunner.class)
public class NewPrinterActivityTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** As on a device, a spinner tells its listener of a new selection on the next layout, not at once. */
    @BeforeClass
    public static void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void legacySpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static <T> T koin(Class<T> type) {
        return GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    static NewPrinterActivity start(String printerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPrinterActivity.class);
        if (printerId != null) {
            intent.putExtra("xp.print.printservice.EXTRA_PRINTER_ID", printerId);
        }
        NewPrinterActivity activity = Robolectric.buildActivity(NewPrinterActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static BaseFormBinding form(NewPrinterActivity activity) {
        return NewPrinterActivity.access$getBind(activity);
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    static void save(NewPrinterActivity activity) {
        ((Toolbar) activity.findViewById(ResId.idToolbar)).getMenu().performIdentifierAction(ResId.idMenuSave, 0);
        idle();
    }

    static AbstractPrinter saved(String name) throws InterruptedException {
        PrinterRepository repository = koin(PrinterRepository.class);
        await(() -> repository.getPrinter(name) != null);
        return repository.getPrinter(name);
    }

    static PrinterAttr attr(String name, int type, String address) {
        return new PrinterAttr(name, "80mm", 3153, 8268, 203, type, address, 1, 2, 0, 0, 0, 384, "", 0, 0, 0, 384, "",
                0, 0, 0, 384, "", 0, 0, 0, 384, "");
    }

    private void expectToast(NewPrinterActivity activity, int message) {
        int shown = ShadowToast.shownToastCount();
        save(activity);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newPrinterIsPrefilledFromTheLastSaveAndSavedToTheManager() throws Exception {
        Prefs prefs = Prefs.INSTANCE;
        prefs.putString("printerName", "Desk");
        prefs.putString("type", "0");
        prefs.putString("address", "00:11:22:33:44:55");
        prefs.putString("media", "2");
        prefs.putString("media_height", "120.0");
        prefs.putBoolean("isCompress", true);
        prefs.putString("scaling", "3");
        NewPrinterActivity activity = start(null);
        BaseFormBinding form = form(activity);
        assertEquals("Desk", form.editTextName.getText().toString());
        assertEquals(0, form.spinnerType.getSelectedItemPosition());
        assertEquals("00:11:22:33:44:55", form.editTextAddress.getText().toString());
        assertEquals(2, form.spinnerMedia.getSelectedItemPosition());
        assertEquals("120.0", form.editTextMediaHeight.getText().toString());
        assertTrue(form.checkBoxCompress.isChecked());
        assertEquals(2, form.spinnerScaling.getSelectedItemPosition());

        form.editTextName.setText(" Kitchen ");
        select(form.spinnerMedia, 4);
        save(activity);
        assertTrue(activity.isFinishing());
        PrinterAttr stored = saved("Kitchen").getAttributes();
        assertEquals("104mm", stored.getMediaName());
        assertEquals(4098, stored.getMediaWidth());
        assertEquals(4725, stored.getMediaHeight());
        assertEquals(203, stored.getDpi());
        assertEquals(0, stored.getType());
        assertEquals("00:11:22:33:44:55", stored.getAddress());
        assertEquals(1, stored.getIsCompress());
        assertEquals(3, stored.getScalingRatio());
        assertEquals("Kitchen", prefs.getString("printerName", ""));
        assertEquals("4", prefs.getString("media", ""));
        assertEquals("120.0", prefs.getString("media_height", ""));
    }

    @Test
    public void everyCheckShowsItsToastAndKeepsTheScreen() throws Exception {
        koin(PrinterRepository.class).save(attr("Desk", 0, "00:11:22:33:44:55"));
        saved("Desk");
        NewPrinterActivity activity = start(null);
        BaseFormBinding form = form(activity);
        expectToast(activity, ResString.nameRequired);
        form.editTextName.setText("Desk");
        expectToast(activity, ResString.nameRequired);
        form.editTextName.setText("Bar");
        expectToast(activity, ResString.addressError);
        select(form.spinnerType, 1);
        assertEquals(View.GONE, form.editTextAddress.getVisibility());
        assertEquals(View.VISIBLE, form.editTextNetworkAddress.getVisibility());
        expectToast(activity, ResString.addressError);
        form.editTextNetworkAddress.setText("127.0.0.1:9100");
        for (String height : new String[]{"", "abc", "79.9", "350.1"}) {
            form.editTextMediaHeight.setText(height);
            expectToast(activity, ResString.heightError);
        }
        form.editTextMediaHeight.setText("80");
        save(activity);
        assertTrue(activity.isFinishing());
        assertEquals(1, saved("Bar").getAttributes().getType());
    }

    @Test
    public void editLoadsThePrinterLocksNameAndTypeAndKeepsTheName() throws Exception {
        koin(PrinterRepository.class).save(attr("Shop", 1, "127.0.0.1:9100"));
        saved("Shop");
        NewPrinterActivity activity = start("Shop");
        BaseFormBinding form = form(activity);
        assertEquals("Shop", form.editTextName.getText().toString());
        assertFalse(form.editTextName.isEnabled());
        assertFalse(form.spinnerType.isEnabled());
        assertEquals(1, form.spinnerType.getSelectedItemPosition());
        assertEquals("127.0.0.1:9100", form.editTextNetworkAddress.getText().toString());
        assertEquals(3, form.spinnerMedia.getSelectedItemPosition());
        assertEquals("210", form.editTextMediaHeight.getText().toString());
        assertEquals(1, form.spinnerScaling.getSelectedItemPosition());

        SchedulerHolder manager = koin(SchedulerHolder.class);
        AbstractPrinter before = manager.getPrinter("Shop");
        form.editTextMediaHeight.setText("150");
        save(activity);
        await(() -> manager.getPrinter("Shop") != before);
        assertEquals(1, manager.getAllPrinters().size());
        assertEquals(5906, manager.getPrinter("Shop").getAttributes().getMediaHeight());
    }
}
