/*
 * Runs the printer form through its real startup, with the form seeded from Prefs or loaded from a
 * printer saved through the repository, and checks what a save writes. Because real spinner
 * selection is switched on, a spinner's listener only fires on the next layout, so every selection
 * and every save is followed by idling the main looper. Saves reach the repository asynchronously,
 * and the static helpers poll for the printer. The stored heights match the entered millimetres in
 * thousandths of an inch, rounded up: 120 gives 4724.4 and becomes 4725, 150 gives 5905.5 and
 * becomes 5906. Other tests cover validation toasts, editing, the two logo sections, and the
 * Bluetooth and USB address pickers.
 */
package xp.print.printservice.ui.printerconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import java.util.function.BooleanSupplier;

import app.printer.AbstractPrinter;
import app.printer.PrinterManager;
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
        // Clearing the property again after the class leaves other test classes with Robolectric's
        // default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles before each sleep, so a task posted by the last action runs before the first wait. It
     * gives up after 250 passes of 20 ms.
     */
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
        // Runs work that setup posted, such as filling the form from a saved printer, before the
        // test reads any field.
        idle();
        return activity;
    }

    static BaseFormBinding form(NewPrinterActivity activity) {
        // Returns the form binding that the activity holds, so the tests reach the views by name
        // instead of by id.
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
        // A repository save completes off the main thread, so this waits until the name can be
        // looked up.
        await(() -> repository.getPrinter(name) != null);
        return repository.getPrinter(name);
    }

    static PrinterAttr attr(String name, int type, String address) {
        // Here the media is 80mm and the stored height of 8268 shows in the form as 210 mm; the 1
        // and 2 after the address come back in the form as the compress box and as scaling spinner
        // position 1.
        return new PrinterAttr(name, "80mm", 3153, 8268, 203, type, address, 1, 2, 0, 0, 0, 384, "", 0, 0, 0, 384, "",
                0, 0, 0, 384, "", 0, 0, 0, 384, "");
    }

    private void expectToast(NewPrinterActivity activity, int message) {
        // Counting toasts proves each refused save shows exactly one new toast, and the
        // isFinishing check shows that the form stays open.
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
        // A scaling value of "3" is shown at spinner position 2, while media "2" is shown at
        // position 2.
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

        // The spaces around the name are trimmed, since it is stored and remembered as "Kitchen".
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
        // After a save the prefs hold the last name and media, which is what prefills the next new
        // printer.
        assertEquals("4", prefs.getString("media", ""));
        assertEquals("120.0", prefs.getString("media_height", ""));
    }

    @Test
    public void everyCheckShowsItsToastAndTheNextFormShowsTheSavedNetworkAddress() throws Exception {
        koin(PrinterRepository.class).save(attr("Desk", 0, "00:11:22:33:44:55"));
        saved("Desk");
        NewPrinterActivity activity = start(null);
        BaseFormBinding form = form(activity);
        // The same toast appears for an empty name and for a name that is already saved.
        expectToast(activity, ResString.nameRequired);
        form.editTextName.setText("Desk");
        expectToast(activity, ResString.nameRequired);
        form.editTextName.setText("Bar");
        expectToast(activity, ResString.addressError);
        select(form.spinnerType, 1);
        // Type 1 swaps the Bluetooth address field for the network one, which is still empty and
        // so is refused.
        assertEquals(View.GONE, form.editTextAddress.getVisibility());
        assertEquals(View.VISIBLE, form.editTextNetworkAddress.getVisibility());
        expectToast(activity, ResString.addressError);
        form.editTextNetworkAddress.setText("127.0.0.1:9100");
        // Heights that are empty, not numeric, or outside 80 to 350 are refused, and 80 is then
        // accepted.
        for (String height : new String[]{"", "abc", "79.9", "350.1"}) {
            form.editTextMediaHeight.setText(height);
            expectToast(activity, ResString.heightError);
        }
        form.editTextMediaHeight.setText("80");
        save(activity);
        assertTrue(activity.isFinishing());
        assertEquals(1, saved("Bar").getAttributes().getType());
        // A second empty form reopens on the last saved type and its network address.
        BaseFormBinding next = form(start(null));
        assertEquals(1, next.spinnerType.getSelectedItemPosition());
        assertEquals("127.0.0.1:9100", next.editTextNetworkAddress.getText().toString());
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

        PrinterManager manager = koin(PrinterManager.class);
        AbstractPrinter before = manager.getPrinter("Shop");
        form.editTextMediaHeight.setText("150");
        save(activity);
        // The save replaces the manager's printer object instead of changing it in place, so the
        // test waits for a different instance. There is still only one printer.
        await(() -> manager.getPrinter("Shop") != before);
        assertEquals(1, manager.getAllPrinters().size());
        assertEquals(5906, manager.getPrinter("Shop").getAttributes().getMediaHeight());
    }

    @Test
    public void logoSectionsKeepTheirChoicesAndThePickedImageIsSavedScaledAndRenamed() throws Exception {
        NewPrinterActivity activity = start(null);
        BaseFormBinding form = form(activity);
        // spinnerMode switches the form between two logo sections, and each section keeps its own
        // logo, model, alignment, width field and picture.
        assertEquals(View.VISIBLE, form.layoutLogo.getVisibility());
        select(form.spinnerLogo, 1);
        form.buttonPickImage.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The registered stream is what the content resolver returns for this Uri when the picked
        // image is decoded.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(800, ((BitmapDrawable) form.imageViewLogo.getDrawable()).getBitmap().getWidth());
        // In the job-start section the 1000 typed here comes back as 832, and the preview is
        // scaled to that width.
        form.editTextDpi.setText("1000");

        select(form.spinnerMode, 1);
        // The second section starts with its own defaults: logo 0 and 384.
        assertEquals(0, form.spinnerLogo.getSelectedItemPosition());
        assertEquals("384", form.editTextDpi.getText().toString());
        select(form.spinnerLogo, 3);
        select(form.spinnerPrintModel, 2);
        select(form.spinnerAlignment, 1);
        select(form.spinnerMode, 0);
        assertEquals(1, form.spinnerLogo.getSelectedItemPosition());
        assertEquals("832", form.editTextDpi.getText().toString());
        assertEquals(832, ((BitmapDrawable) form.imageViewLogo.getDrawable()).getBitmap().getWidth());
        select(form.spinnerMode, 1);
        assertEquals(3, form.spinnerLogo.getSelectedItemPosition());
        assertEquals(2, form.spinnerPrintModel.getSelectedItemPosition());
        assertEquals(1, form.spinnerAlignment.getSelectedItemPosition());

        form.editTextName.setText("Desk");
        form.editTextAddress.setText("00:11:22:33:44:55");
        save(activity);
        PrinterAttr stored = saved("Desk").getAttributes();
        assertEquals(1, stored.getJobStartLogo());
        assertEquals("Desk_jobStart.jpg", stored.getJobStartFileName());
        // The picture kept before the printer had a name is saved under the name, and no file
        // keeps the empty-name prefix.
        assertFalse(new File(activity.getFilesDir(), "_jobStart.jpg").exists());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stored.getJobStartFile().getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(832, size.outWidth);
        // The 800×600 image scaled to a width of 832 keeps its ratio: 600 × 832 / 800 = 624.
        assertEquals(624, size.outHeight);
        assertEquals(3, stored.getPageStartLogo());
        assertEquals(2, stored.getPageStartPrintModel());
        assertEquals(1, stored.getPageStartAlignment());
        // The page-start section never had a picture picked, so its file name stays empty.
        assertEquals("", stored.getPageStartFileName());
    }

    static void clickRow(RecyclerView list, int position) {
        // The picker's list may not have been laid out yet, so it is measured and laid out at a
        // fixed 480×800; otherwise there would be no view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void addressPickersAskForBluetoothPermissionsAndFillTheAddress() throws Exception {
        BluetoothAdapter bluetooth = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice bonded = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(bonded));
        NewPrinterActivity activity = start(null);
        BaseFormBinding form = form(activity);
        form.editTextAddress.performClick();
        idle();
        // The first tap without permissions shows only the rationale dialog, and no picker is
        // added.
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(ResString.permissionRationale),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(99, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.BLUETOOTH_CONNECT"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BT"));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission asked
        // for.
        activity.onRequestPermissionsResult(99, request.requestedPermissions, new int[request.requestedPermissions.length]);
        form.editTextAddress.performClick();
        idle();
        BluetoothPrinterFragment picker = (BluetoothPrinterFragment) activity.getSupportFragmentManager().findFragmentByTag("BT");
        BluetoothDevice found = bluetooth.getRemoteDevice("66:77:88:99:AA:BB");
        for (BluetoothDevice device : new BluetoothDevice[]{found, bonded}) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            idle();
        }
        // The bonded device comes first, and finding it again adds no second entry; the newly
        // found device follows it.
        assertEquals(Arrays.asList(bonded, found), picker.getAdapter().getDevices());
        clickRow(picker.requireView().findViewById(ResId.bluetoothList), 1);
        assertEquals("66:77:88:99:AA:BB", form.editTextAddress.getText().toString());
        // Picking a device fills the address and removes the picker fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BT"));

        select(form.spinnerType, 2);
        // Switching to type 2 (USB) clears the Bluetooth address.
        assertEquals("", form.editTextAddress.getText().toString());
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 1155, 8211, 7, 1, 2, "maker", "printer", "1.0",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(printer, true);
        form.editTextAddress.performClick();
        idle();
        UsbPrinterFragment usbPicker = (UsbPrinterFragment) activity.getSupportFragmentManager().findFragmentByTag("USB");
        RecyclerView usbList = usbPicker.requireView().findViewById(ResId.usbList);
        assertEquals(1, usbList.getAdapter().getItemCount());
        clickRow(usbList, 0);
        // The address holds the two device ids as 8211&1155, the reverse of the order they were
        // given to the builder.
        assertEquals("8211&1155", form.editTextAddress.getText().toString());
    }
}
