/*
 * Drives the preference-based printer screen through its fragment's preferences, menu and picker
 * callbacks. Change listeners are called directly to test validation and type switching apart from
 * actually storing the value. Saves go through the repository asynchronously, and waitForPrinter
 * reads the result back. The last entries then prefill the next new printer. Address entry needs
 * Bluetooth permissions before the Bluetooth picker opens, and type 2 opens the USB picker
 * instead.
 */
package xp.print.printservice.ui.printerconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.DropDownPreference;

import com.takisoft.preferencex.EditTextPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.printer.AbstractPrinter;
import app.printer.data.PrinterAttr;
import kotlin.jvm.JvmClassMappingKt;
import repository.PrinterRepository;
import xp.print.printservice.R;

/** The preference-based printer screen, started by its intent: load, type change, checks, save, pickers. */
@RunWith(RobolectricTestRunner.class)
public class PrinterConfigTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private static PrinterConfigActivity open(String printerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterConfigActivity.class);
        if (printerId != null) {
            intent.putExtra("xp.print.printservice.EXTRA_PRINTER_ID", printerId);
        }
        // setup() runs the full activity lifecycle, so the config fragment is already attached
        // when the tests look it up.
        return Robolectric.buildActivity(PrinterConfigActivity.class, intent).setup().get();
    }

    private static PrinterConfigFragment fragment(PrinterConfigActivity activity) {
        // The fragment is found by its container id, not by a tag.
        return (PrinterConfigFragment) activity.getSupportFragmentManager().findFragmentById(R.id.configFragment);
    }

    private static PrinterRepository repository() {
        return GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(PrinterRepository.class), null, null);
    }

    /** The repository saves off the main thread; the manager then hears of the row on the main thread. */
    private static AbstractPrinter waitForPrinter(String name) throws InterruptedException {
        for (int i = 0; i < 250 && repository().getPrinter(name) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return repository().getPrinter(name);
    }

    /**
     * Only the latest toast is compared, so callers reset the toasts when the same message must
     * show again.
     */
    private static void assertToast(int text) {
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPrinterIsCheckedThenSavedThroughTheRepository() throws Exception {
        PrinterConfigActivity activity = open(null);
        PrinterConfigFragment f = fragment(activity);
        EditTextPreference name = f.findPreference("printerName");
        EditTextPreference address = f.findPreference("address");
        EditTextPreference height = f.findPreference("media_height");
        DropDownPreference type = f.findPreference("type");
        assertEquals("210", height.getText());

        shadowOf(activity).clickMenuItem(R.id.save);
        assertToast(R.string.printer_config_invalid_name);
        name.setText("Kitchen");
        // Calling a change listener only validates the new value and reacts to it; it does not
        // store it. Type "1" fills in a default network address, and setValue then stores the
        // type.
        assertTrue(type.callChangeListener("1"));
        assertEquals("192.168.0.0", address.getText());
        type.setValue("1");
        assertTrue(type.callChangeListener("2"));
        shadowOf(activity).clickMenuItem(R.id.save);
        // After the switch toward type 2, the save is refused with the address-required toast and
        // the screen stays open.
        assertToast(R.string.printer_config_address_required);
        assertFalse(activity.isFinishing());

        for (String refused : new String[]{"79", "351", "9a"}) {
            // Each refused value must show its own toast, so the toast left by the previous loop
            // pass is cleared first.
            ShadowToast.reset();
            assertFalse(refused, height.callChangeListener(refused));
            assertToast(R.string.printer_config_invalid_media_height);
        }
        // Both ends of the 80 to 350 range are accepted.
        assertTrue(height.callChangeListener("80") && height.callChangeListener("350"));
        height.setText("100");
        address.setText("127.0.0.1:9100");
        ((DropDownPreference) f.findPreference("media")).setValue("1");
        ((DropDownPreference) f.findPreference("scaling")).setValue("2");
        ((CheckBoxPreference) f.findPreference("isCompress")).setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.save);
        assertTrue(activity.isFinishing());

        PrinterAttr saved = waitForPrinter("Kitchen").getAttributes();
        assertEquals("72mm", saved.getMediaName());
        assertEquals(2810, saved.getMediaWidth());
        // Media value "1" is stored as 72mm, and a height of 100 becomes 3938, because 100 / 25.4
        // × 1000 = 3937.01, rounded up.
        assertEquals(3938, saved.getMediaHeight());
        assertEquals(203, saved.getDpi());
        assertEquals(1, saved.getType());
        assertEquals("127.0.0.1:9100", saved.getAddress());
        assertEquals(1, saved.getIsCompress());
        assertEquals(2, saved.getScalingRatio());

        // The next new printer starts from the last entries: its name is now taken.
        PrinterConfigActivity next = open(null);
        assertEquals("Kitchen", ((EditTextPreference) fragment(next).findPreference("printerName")).getText());
        shadowOf(next).clickMenuItem(R.id.save);
        assertToast(R.string.printer_config_invalid_name);
        assertFalse(next.isFinishing());
    }

    @Test
    public void existingPrinterLoadsWithNameAndTypeLockedAndSavesUnderItsName() throws Exception {
        // A printer saved with media 80mm, a height of 3938 and 180 dpi; the 1 and 3 after the
        // address come back below as the checked compress box and scaling "3".
        repository().save(new PrinterAttr("Office", "80mm", 3153, 3938, 180, 1, "127.0.0.1:9100", 1, 3,
                0, 0, 0, 384, "", 0, 0, 0, 384, "", 0, 0, 0, 384, "", 0, 0, 0, 384, ""));
        assertNotNull(waitForPrinter("Office"));
        PrinterConfigActivity activity = open("Office");
        PrinterConfigFragment f = fragment(activity);
        EditTextPreference name = f.findPreference("printerName");
        DropDownPreference type = f.findPreference("type");
        assertEquals("Office", name.getText());
        assertFalse(name.isEnabled());
        assertEquals("1", type.getValue());
        assertFalse(type.isEnabled());
        assertEquals("3", ((DropDownPreference) f.findPreference("media")).getValue());
        // The stored 3938 is shown again as 100 mm.
        assertEquals("100", ((EditTextPreference) f.findPreference("media_height")).getText());
        assertEquals("180", ((EditTextPreference) f.findPreference("dpi")).getText());
        assertEquals("3", ((DropDownPreference) f.findPreference("scaling")).getValue());
        assertEquals("127.0.0.1:9100", ((EditTextPreference) f.findPreference("address")).getText());
        assertTrue(((CheckBoxPreference) f.findPreference("isCompress")).isChecked());

        // An unchanged existing printer saves under its locked name without tripping the
        // duplicate-name check, so the screen finishes.
        shadowOf(activity).clickMenuItem(R.id.save);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addressOpensTheBluetoothPickerAfterPermissionsOrTheUsbPicker() {
        PrinterConfigActivity activity = open(null);
        PrinterConfigFragment f = fragment(activity);
        FragmentManager fm = f.getParentFragmentManager();
        EditTextPreference address = f.findPreference("address");
        DropDownPreference type = f.findPreference("type");

        type.setValue("0");
        f.onDisplayPreferenceDialog(address);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the Bluetooth permissions a dialog is shown first, and the picker fragment is
        // not added.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(fm.findFragmentByTag("BT"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        f.onDisplayPreferenceDialog(address);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("BT") instanceof BluetoothPrinterFragment);
        // The picker's callback writes the device address straight into the address preference.
        f.onDeviceSelected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        assertEquals("00:11:22:33:44:55", address.getText());

        type.setValue("2");
        f.onDisplayPreferenceDialog(address);
        shadowOf(Looper.getMainLooper()).idle();
        // For type 2 the same address tap opens the USB picker and needs no permissions.
        assertTrue(fm.findFragmentByTag("USB") instanceof UsbPrinterFragment);
    }
}
