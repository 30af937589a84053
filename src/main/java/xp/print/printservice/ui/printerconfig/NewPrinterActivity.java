/*
 * Lets the user add a printer or edit an existing one through a data-bound form, and stores the
 * result through PrinterRepository. onCreate inflates the form, wires its listeners and then calls
 * loadSettings. loadSettings fills the form from the printer named by the id extra or, for a new
 * printer, from the last-used values kept in Prefs. A mode spinner selects one of four logo slots
 * held in the shared printSettings: leaving a slot runs saveImageForMode and entering one runs
 * showSettingsForMode. The menu save item runs savePrinter, which validates the input, writes the
 * attributes, renames the slot images, saves, records Prefs defaults and closes.
 */
package xp.print.printservice.ui.printerconfig;

import app.printer.AbstractPrinter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.ArraysKt;

import repository.PrinterRepository;

import util.Prefs;

import app.resources.ResArray;
import app.resources.ResId;
import app.resources.ResLayout;
import app.resources.ResMenu;
import app.resources.ResString;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pub.devrel.easypermissions.EasyPermissions;

import dialog.AlertDialogBuilder;

import kotlin.text.StringsKt;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import app.ui.binding.BaseFormBinding;

import app.printer.data.PrinterAttr;

import xp.print.printservice.App;

public final class NewPrinterActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, UsbPrinterFragment.OnUsbDeviceClickListener, EasyPermissions.PermissionCallbacks {
    public static final Companion Companion = new Companion(null);
    /**
     * Set once in onCreate before anything else reads it. Each access below checks it and throws
     * Kotlin's uninitialized-property exception if it is still null, so the null assignment that
     * follows such a throw is never reached.
     */
    private BaseFormBinding bind;
    /**
     * Null when adding a printer and non-null when editing one. savePrinter uses it to decide
     * whether a name that already exists in the repository is an error.
     */
    private String printerId;
    /**
     * The attribute object that the form edits in place and that savePrinter hands to the
     * repository. It starts with the constructor defaults and is replaced by the existing
     * printer's attributes when editing. It holds every slot's logo values, not just the slot on
     * screen.
     */
    private PrinterAttr printSettings;

    /**
     * Filled lazily. The Koin lookup in RepositoryLazy runs only on the first
     * getPrinterRepository() call, and later calls reuse the same instance.
     */
    private final Lazy printerRepository$delegate;
    private final String[] permissions;
    /**
     * Image for the slot currently shown, or null when that slot has none. It is set by the image
     * picker result or decoded from the slot's stored file. It is cleared when the slot has no
     * stored image or the logo spinner leaves position 1. saveImageForMode writes it into
     * whichever slot it is saving.
     */
    private Bitmap pickedImage;
    /**
     * Slot shown in the form: 0 job start, 1 page start, 2 page end, 3 job end. It starts at 0,
     * which matches the slot loadSettings shows, so the mode spinner's first callback for position
     * 0 is ignored.
     */
    private int selectedSpinnerIndex;
    /**
     * True until the type spinner's listener has run once. That first run must not clear the
     * address that loadSettings has just filled in.
     */
    private boolean initialSelection;

    public NewPrinterActivity() {
        // The qualifier name and the null qualifier and parameter values are handed to
        // RepositoryLazy, whose invoke passes only the parameters on to Koin.
        this.printerRepository$delegate = LazyKt.lazy(new RepositoryLazy(this, "", null, null));
        // From Android 12 (API level S) onward, the Bluetooth connect, scan and advertise runtime
        // permissions are requested as well as the older Bluetooth and location ones.
        // EasyPermissions checks the whole array at once in onConnectClicked.
        this.permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new String[]{"android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE"} : new String[]{"android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        // Defaults for a new printer. Their meaning per position is defined by PrinterAttr, and
        // savePrinter later overwrites the shared fields through updateAttributes.
        this.printSettings = new PrinterAttr("", "", 0, 0, 203, 0, "", 0, 0, 0, 0, 0, 384, "", 0, 0, 0, 384, "", 0, 0, 0, 384, "", 0, 0, 0, 384, "");
        // Starts true so that the first type-spinner callback keeps whatever address loadSettings
        // put in the field.
        this.initialSelection = true;
    }

    /**
     * These static accessors let the listener objects created in onCreate read and change private
     * state. Each one reads or writes one field or forwards one call, with no checks of its own.
     */
    public static final BaseFormBinding access$getBind(NewPrinterActivity activity) {
        return activity.bind;
    }

    public static final int access$getSelectedSpinnerIndex(NewPrinterActivity activity) {
        return activity.selectedSpinnerIndex;
    }

    public static final String[] access$getPermissions(NewPrinterActivity activity) {
        return activity.permissions;
    }

    public static final boolean access$getInitialSelection(NewPrinterActivity activity) {
        return activity.initialSelection;
    }

    public static final void access$showSettingsForMode(NewPrinterActivity activity, int mode) {
        activity.showSettingsForMode(mode);
    }

    public static final void access$saveImageForMode(NewPrinterActivity activity, int mode) {
        activity.saveImageForMode(mode);
    }

    public static final void access$setPickedImage$p(NewPrinterActivity activity, Bitmap bitmap) {
        activity.pickedImage = bitmap;
    }

    public static final void access$setSelectedSpinnerIndex(NewPrinterActivity activity, int index) {
        activity.selectedSpinnerIndex = index;
    }

    public static final void access$setInitialSelection(NewPrinterActivity activity, boolean initialSelection) {
        activity.initialSelection = initialSelection;
    }

    /**
     * Returns null if opening or decoding fails. Any exception is printed and turned into null,
     * and BitmapFactory.decodeStream also yields null for data it cannot decode. onActivityResult
     * therefore stores and shows a possibly null bitmap.
     */
    private final Bitmap decodeBitmapFromUri(Uri uri) {
        Bitmap bitmap;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * The first call resolves the repository through RepositoryLazy. Every later call returns that
     * same cached instance.
     */
    private final PrinterRepository getPrinterRepository() {
        return (PrinterRepository) this.printerRepository$delegate.getValue();
    }

    /**
     * Fills the form in one of two ways. With a printer id extra it copies that printer's stored
     * attributes into the views and into printSettings. Without one it restores the values
     * savePrinter last put in Prefs. When the id is present but the repository has no such
     * printer, the method returns and leaves the form untouched, without using the Prefs values.
     */
    private final void loadSettings() {
        this.printerId = getIntent().getStringExtra("xp.print.printservice.EXTRA_PRINTER_ID");
        if (this.printerId != null) {
            AbstractPrinter printer = getPrinterRepository().getPrinter(this.printerId);
            if (printer != null) {
                BaseFormBinding baseFormBinding = this.bind;
                if (baseFormBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding = null;
                }
                // For an existing printer the name and the connection type are shown read-only.
                baseFormBinding.editTextName.setEnabled(false);
                BaseFormBinding baseFormBinding2 = this.bind;
                if (baseFormBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding2 = null;
                }
                baseFormBinding2.spinnerType.setEnabled(false);
                BaseFormBinding baseFormBinding3 = this.bind;
                if (baseFormBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding3 = null;
                }
                baseFormBinding3.editTextName.setText(printer.getName());
                BaseFormBinding baseFormBinding4 = this.bind;
                if (baseFormBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding4 = null;
                }
                // The stored type number is used directly as the spinner position, the same
                // position savePrinter later reads back as the type.
                baseFormBinding4.spinnerType.setSelection(printer.getAttributes().getType());
                // Type 1 keeps its address in the network address field, and every other type uses
                // the picker-filled address field. This mirrors the choice savePrinter makes when
                // reading the address.
                if (printer.getAttributes().getType() == 1) {
                    BaseFormBinding baseFormBinding5 = this.bind;
                    if (baseFormBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                        baseFormBinding5 = null;
                    }
                    baseFormBinding5.editTextNetworkAddress.setText(printer.getAttributes().getAddress());
                } else {
                    BaseFormBinding baseFormBinding6 = this.bind;
                    if (baseFormBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                        baseFormBinding6 = null;
                    }
                    baseFormBinding6.editTextAddress.setText(printer.getAttributes().getAddress());
                }
                String[] stringArray = getResources().getStringArray(ResArray.mediaNames);
                Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
                BaseFormBinding baseFormBinding7 = this.bind;
                if (baseFormBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding7 = null;
                }
                // savePrinter stores the displayed media text, so the position is found again by
                // searching mediaNames. indexOf gives -1 when the stored name is not in that
                // array.
                baseFormBinding7.spinnerMedia.setSelection(ArraysKt.indexOf(stringArray, printer.getAttributes().getMediaName()));
                BaseFormBinding baseFormBinding8 = this.bind;
                if (baseFormBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding8 = null;
                }
                // Media height is stored in thousandths of an inch and shown in millimetres.
                String mediaHeightText = String.format(Locale.getDefault(), "%d", Integer.valueOf((int) ((printer.getAttributes().getMediaHeight() / 1000.0d) * 25.4d)));
                Intrinsics.checkNotNullExpressionValue(mediaHeightText, "format(...)");
                // Worked example: a stored height of 8268 becomes 8268 / 1000 * 25.4 = 210.007,
                // and the int cast truncates it to 210. savePrinter's ceil turns 210 mm back into
                // 8268.
                baseFormBinding8.editTextMediaHeight.setText(mediaHeightText);
                BaseFormBinding baseFormBinding9 = this.bind;
                if (baseFormBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding9 = null;
                }
                // Compression is stored as the int 1 for on and any other value for off.
                baseFormBinding9.checkBoxCompress.setChecked(printer.getAttributes().getIsCompress() == 1);
                BaseFormBinding baseFormBinding10 = this.bind;
                if (baseFormBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding10 = null;
                }
                // The scaling ratio is stored 1-based while spinner positions are 0-based, so a
                // ratio of 1 selects position 0.
                baseFormBinding10.spinnerScaling.setSelection(printer.getAttributes().getScalingRatio() - 1);
                // From here on, edits change the stored printer's own attribute object, including
                // its slot image file names, and savePrinter saves that same object back.
                this.printSettings = printer.getAttributes();
                // Shows slot 0 (job start), which agrees with the initial selectedSpinnerIndex of
                // 0.
                showSettingsForMode(0);
            }
            // Returning here limits the Prefs defaults below to new printers.
            return;
        }
        BaseFormBinding baseFormBinding11 = this.bind;
        if (baseFormBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding11 = null;
        }
        Prefs prefs = Prefs.INSTANCE;
        // Prefs holds the 1-based ratio as a string. The default "1" maps to spinner position 0.
        baseFormBinding11.spinnerScaling.setSelection(Integer.parseInt(prefs.getString("scaling", "1")) - 1);
        BaseFormBinding baseFormBinding12 = this.bind;
        if (baseFormBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding12 = null;
        }
        baseFormBinding12.checkBoxCompress.setChecked(prefs.getBoolean("isCompress", false));
        BaseFormBinding baseFormBinding13 = this.bind;
        if (baseFormBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding13 = null;
        }
        // savePrinter stores this value as String.valueOf of a double, for example "210.0", and it
        // is shown unchanged.
        baseFormBinding13.editTextMediaHeight.setText(prefs.getString("media_height", "210"));
        BaseFormBinding baseFormBinding14 = this.bind;
        if (baseFormBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding14 = null;
        }
        // "media" holds the spinner position that savePrinter recorded, not the media name.
        baseFormBinding14.spinnerMedia.setSelection(Integer.parseInt(prefs.getString("media", "0")));
        BaseFormBinding baseFormBinding15 = this.bind;
        if (baseFormBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding15 = null;
        }
        // Type 1 keeps its address in the separate network address field.
        (prefs.getString("type", "0").equals("1") ? baseFormBinding15.editTextNetworkAddress : baseFormBinding15.editTextAddress).setText(prefs.getString("address", ""));
        BaseFormBinding baseFormBinding16 = this.bind;
        if (baseFormBinding16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding16 = null;
        }
        // Selecting the type triggers the type listener installed in onCreate. On its first
        // callback initialSelection is still true, so the address set just above is left in place.
        baseFormBinding16.spinnerType.setSelection(Integer.parseInt(prefs.getString("type", "0")));
        BaseFormBinding baseFormBinding17 = this.bind;
        if (baseFormBinding17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding17 = null;
        }
        baseFormBinding17.editTextName.setText(prefs.getString("printerName", ""));
        BaseFormBinding baseFormBinding18 = this.bind;
        if (baseFormBinding18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding18 = null;
        }
        // A new printer starts with 384 in the width field, the same value saveScaledBitmap falls
        // back to when the field is empty.
        String logoWidthText = String.format(Locale.getDefault(), "%d", 384);
        Intrinsics.checkNotNullExpressionValue(logoWidthText, "format(...)");
        baseFormBinding18.editTextDpi.setText(logoWidthText);
    }

    /**
     * Copies the chosen slot's stored logo mode, print model, alignment, width and image into the
     * form. Index 0 reads the job-start fields, 1 page-start, 2 page-end, 3 job-end, and any other
     * index falls back to job-start. For example, index 2 shows getPageEndLogo() and
     * getPageEndLogoWidth(). The shared spinners and pickedImage are overwritten, so the slot
     * being left must already have been saved by saveImageForMode.
     */
    private final void showSettingsForMode(int selectedSpinnerIndex) {
        int logoWidth;
        int logo = selectedSpinnerIndex != 0 ? selectedSpinnerIndex != 1 ? selectedSpinnerIndex != 2 ? selectedSpinnerIndex != 3 ? this.printSettings.getJobStartLogo() : this.printSettings.getJobEndLogo() : this.printSettings.getPageEndLogo() : this.printSettings.getPageStartLogo() : this.printSettings.getJobStartLogo();
        int printModel = selectedSpinnerIndex != 0 ? selectedSpinnerIndex != 1 ? selectedSpinnerIndex != 2 ? selectedSpinnerIndex != 3 ? this.printSettings.getJobStartPrintModel() : this.printSettings.getJobEndPrintModel() : this.printSettings.getPageEndPrintModel() : this.printSettings.getPageStartPrintModel() : this.printSettings.getJobStartPrintModel();
        int alignment = selectedSpinnerIndex != 0 ? selectedSpinnerIndex != 1 ? selectedSpinnerIndex != 2 ? selectedSpinnerIndex != 3 ? this.printSettings.getJobStartAlignment() : this.printSettings.getJobEndAlignment() : this.printSettings.getPageEndAlignment() : this.printSettings.getPageStartAlignment() : this.printSettings.getJobStartAlignment();
        String fileName = selectedSpinnerIndex != 0 ? selectedSpinnerIndex != 1 ? selectedSpinnerIndex != 2 ? selectedSpinnerIndex != 3 ? this.printSettings.getJobStartFileName() : this.printSettings.getJobEndFileName() : this.printSettings.getPageEndFileName() : this.printSettings.getPageStartFileName() : this.printSettings.getJobStartFileName();
        if (selectedSpinnerIndex == 0) {
            logoWidth = this.printSettings.getJobStartLogoWidth();
        } else if (selectedSpinnerIndex == 1) {
            logoWidth = this.printSettings.getPageStartLogoWidth();
        } else if (selectedSpinnerIndex == 2) {
            logoWidth = this.printSettings.getPageEndLogoWidth();
        } else if (selectedSpinnerIndex == 3) {
            logoWidth = this.printSettings.getJobEndLogoWidth();
        } else {
            logoWidth = this.printSettings.getJobStartLogoWidth();
        }
        BaseFormBinding baseFormBinding = this.bind;
        if (baseFormBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding = null;
        }
        // Logo position 1 enables the image button and the width field, positions above 1 enable
        // the print model spinner, and position 0 enables none of them. The logo spinner's
        // listener in onCreate applies the same rule.
        baseFormBinding.buttonPickImage.setEnabled(logo == 1);
        BaseFormBinding baseFormBinding2 = this.bind;
        if (baseFormBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding2 = null;
        }
        baseFormBinding2.spinnerPrintModel.setEnabled(logo > 1);
        BaseFormBinding baseFormBinding3 = this.bind;
        if (baseFormBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding3 = null;
        }
        baseFormBinding3.editTextDpi.setEnabled(logo == 1);
        BaseFormBinding baseFormBinding4 = this.bind;
        if (baseFormBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding4 = null;
        }
        baseFormBinding4.spinnerLogo.setSelection(logo);
        BaseFormBinding baseFormBinding5 = this.bind;
        if (baseFormBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding5 = null;
        }
        baseFormBinding5.spinnerPrintModel.setSelection(printModel);
        BaseFormBinding baseFormBinding6 = this.bind;
        if (baseFormBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding6 = null;
        }
        baseFormBinding6.spinnerAlignment.setSelection(alignment);
        BaseFormBinding baseFormBinding7 = this.bind;
        if (baseFormBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding7 = null;
        }
        // The width field first shows the stored logo width. It is replaced just below by the real
        // image width when the slot has a saved image.
        String logoWidthText = String.format(Locale.getDefault(), "%d", Integer.valueOf(logoWidth));
        Intrinsics.checkNotNullExpressionValue(logoWidthText, "format(...)");
        baseFormBinding7.editTextDpi.setText(logoWidthText);
        // A stored image is loaded only when the slot's logo mode is 1, its file name is non-empty
        // and the file exists. File names are relative to the app's files directory.
        if (logo == 1 && fileName.length() > 0 && new File(getFilesDir().toString(), fileName).exists()) {
            this.pickedImage = BitmapFactory.decodeFile(new File(getFilesDir().toString(), fileName).getAbsolutePath());
            BaseFormBinding baseFormBinding8 = this.bind;
            if (baseFormBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding8 = null;
            }
            Bitmap bitmap = this.pickedImage;
            Intrinsics.checkNotNull(bitmap);
            // saveScaledBitmap scaled the saved image to the width the user entered, so its pixel
            // width is that width.
            String imageWidthText = String.format(Locale.getDefault(), "%d", Integer.valueOf(bitmap.getWidth()));
            Intrinsics.checkNotNullExpressionValue(imageWidthText, "format(...)");
            baseFormBinding8.editTextDpi.setText(imageWidthText);
            BaseFormBinding baseFormBinding9 = this.bind;
            if (baseFormBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding9 = null;
            }
            baseFormBinding9.imageViewLogo.setImageBitmap(this.pickedImage);
            return;
        }
        // With no stored image the slot starts empty. Clearing pickedImage keeps the previous
        // slot's picture from being saved into this slot later.
        this.pickedImage = null;
        BaseFormBinding baseFormBinding10 = this.bind;
        if (baseFormBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding10 = null;
        }
        baseFormBinding10.imageViewLogo.setImageBitmap(null);
    }

    /**
     * Closes the screen without saving anything.
     */
    private static final void onCancelClicked(NewPrinterActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    /**
     * Handles taps on the address field. Type position 0 opens the Bluetooth device picker once
     * every permission in the array is granted, and otherwise asks for them first. Position 2
     * opens the USB device picker. Other positions do nothing; for position 1 this field is hidden
     * and the address is typed.
     */
    private static final void onConnectClicked(NewPrinterActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        BaseFormBinding baseFormBinding = activity.bind;
        if (baseFormBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding = null;
        }
        if (baseFormBinding.spinnerType.getSelectedItemPosition() == 0) {
            if (EasyPermissions.hasPermissions(activity, activity.permissions)) {
                activity.showBluetoothDevicePicker();
                return;
            } else {
                activity.showPermissionDialog();
                return;
            }
        }
        BaseFormBinding baseFormBinding2 = activity.bind;
        if (baseFormBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding2 = null;
        }
        if (baseFormBinding2.spinnerType.getSelectedItemPosition() == 2) {
            UsbPrinterFragment usbPrinterFragment = new UsbPrinterFragment();
            usbPrinterFragment.setOnUsbDeviceClickListener(new UsbDeviceSelectedCallback(activity));
            usbPrinterFragment.show(activity.getSupportFragmentManager(), "USB");
        }
    }

    private static final void onPickImageClicked(NewPrinterActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.pickImage();
    }

    /**
     * Request code 1001 is the value onActivityResult checks before taking the picked image.
     */
    private final void pickImage() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1001);
    }

    /**
     * Moves a file, replacing any existing target. Nothing happens when the source is missing.
     */
    private final void moveFile(File oldFile, File newFile) {
        if (!oldFile.exists()) {
            return;
        }
        if (newFile.exists()) {
            newFile.delete();
        }
        oldFile.renameTo(newFile);
    }

    /**
     * Gives a name prefix to each slot image that still carries the bare name saveImageForMode
     * gives it. For example, for a printer named P1, "_jobStart.jpg" moves to "P1_jobStart.jpg" in
     * the app's files directory and that name is stored. Names that already carry a prefix do not
     * equal the bare names and are left as they are.
     */
    private final void renameJobFiles() {
        if (Intrinsics.areEqual(this.printSettings.getJobStartFileName(), "_jobStart.jpg")) {
            File jobStartFile = this.printSettings.getJobStartFile();
            moveFile(jobStartFile, new File(App.companion.getAppContext().getFilesDir(), this.printSettings.getName() + this.printSettings.getJobStartFileName()));
            this.printSettings.setJobStartFileName(this.printSettings.getName() + this.printSettings.getJobStartFileName());
        }
        if (Intrinsics.areEqual(this.printSettings.getJobEndFileName(), "_jobEnd.jpg")) {
            File jobEndFile = this.printSettings.getJobEndFile();
            moveFile(jobEndFile, new File(App.companion.getAppContext().getFilesDir(), this.printSettings.getName() + this.printSettings.getJobEndFileName()));
            this.printSettings.setJobEndFileName(this.printSettings.getName() + this.printSettings.getJobEndFileName());
        }
        if (Intrinsics.areEqual(this.printSettings.getPageStartFileName(), "_pageStart.jpg")) {
            File pageStartFile = this.printSettings.getPageStartFile();
            moveFile(pageStartFile, new File(App.companion.getAppContext().getFilesDir(), this.printSettings.getName() + this.printSettings.getPageStartFileName()));
            this.printSettings.setPageStartFileName(this.printSettings.getName() + this.printSettings.getPageStartFileName());
        }
        if (Intrinsics.areEqual(this.printSettings.getPageEndFileName(), "_pageEnd.jpg")) {
            File pageEndFile = this.printSettings.getPageEndFile();
            moveFile(pageEndFile, new File(App.companion.getAppContext().getFilesDir(), this.printSettings.getName() + this.printSettings.getPageEndFileName()));
            this.printSettings.setPageEndFileName(this.printSettings.getName() + this.printSettings.getPageEndFileName());
        }
    }

    /**
     * Validation stops at the first failure, shows a toast and keeps the screen open. The checks
     * cover the name, the address and a media height between 80 and 350 mm. Only after all of them
     * pass are the attributes written, the images renamed, the printer saved, the Prefs defaults
     * updated and the activity closed.
     */
    private final void savePrinter() {
        int mediaWidth;
        BaseFormBinding baseFormBinding = this.bind;
        BaseFormBinding baseFormBinding2 = null;
        if (baseFormBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding = null;
        }
        String name = StringsKt.trim(baseFormBinding.editTextName.getText().toString()).toString();
        // The name is checked against the repository only when adding a printer, since editing
        // keeps the existing, read-only name.
        if ((name.length() == 0) || (this.printerId == null && getPrinterRepository().hasPrinter(name))) {
            Toast.makeText(this, ResString.nameRequired, Toast.LENGTH_SHORT).show();
            return;
        }
        BaseFormBinding baseFormBinding3 = this.bind;
        if (baseFormBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding3 = null;
        }
        int type = baseFormBinding3.spinnerType.getSelectedItemPosition();
        if (type == 1) {
            BaseFormBinding baseFormBinding4 = this.bind;
            if (baseFormBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding4 = null;
            }
            Editable text = baseFormBinding4.editTextNetworkAddress.getText();
            Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
            if (StringsKt.trim(text).length() == 0) {
                Toast.makeText(this, ResString.addressError, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String address;
        if (type == 1) {
            BaseFormBinding baseFormBindingAddress = this.bind;
            if (baseFormBindingAddress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBindingAddress = null;
            }
            address = StringsKt.trim(baseFormBindingAddress.editTextNetworkAddress.getText().toString()).toString();
        } else {
            BaseFormBinding baseFormBindingAddress = this.bind;
            if (baseFormBindingAddress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBindingAddress = null;
            }
            address = StringsKt.trim(baseFormBindingAddress.editTextAddress.getText().toString()).toString();
        }
        // This applies to every type. For type 0 the value is the device address filled in by the
        // Bluetooth picker.
        if (address.length() == 0) {
            Toast.makeText(this, ResString.addressError, Toast.LENGTH_SHORT).show();
            return;
        }
        BaseFormBinding baseFormBinding5 = this.bind;
        if (baseFormBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding5 = null;
        }
        double height;
        try {
            height = Double.parseDouble(StringsKt.trim(baseFormBinding5.editTextMediaHeight.getText().toString()).toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, ResString.heightError, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both bounds are inclusive and are in millimetres, as typed.
        if (height < 80.0d || height > 350.0d) {
            Toast.makeText(this, ResString.heightError, Toast.LENGTH_SHORT).show();
            return;
        }
        BaseFormBinding baseFormBinding6 = this.bind;
        if (baseFormBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding6 = null;
        }
        // The spinner position maps to a fixed value passed to updateAttributes(). Positions
        // outside 0..4 get the same value as position 0.
        int mediaPosition = baseFormBinding6.spinnerMedia.getSelectedItemPosition();
        if (mediaPosition == 0) {
            mediaWidth = 1900;
        } else if (mediaPosition == 1) {
            mediaWidth = 2810;
        } else if (mediaPosition == 2) {
            mediaWidth = 2995;
        } else if (mediaPosition == 3) {
            mediaWidth = 3153;
        } else if (mediaPosition != 4) {
            mediaWidth = 1900;
        } else {
            mediaWidth = 4098;
        }
        BaseFormBinding baseFormBinding7 = this.bind;
        if (baseFormBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding7 = null;
        }
        // The displayed text is stored as the media name, and loadSettings looks it up in
        // mediaNames to restore the spinner.
        String mediaName = baseFormBinding7.spinnerMedia.getSelectedItem().toString();
        // Millimetres to thousandths of an inch.
        double heightInches = height / 25.4d;
        // Worked example: 210 mm / 25.4 = 8.26772 inches, times 1000 is 8267.72, and ceil gives
        // 8268. Because ceil is used, a fractional value always rounds up.
        int mediaHeight = (int) Math.ceil(heightInches * 1000);
        BaseFormBinding baseFormBinding8 = this.bind;
        if (baseFormBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding8 = null;
        }
        boolean isCompress = baseFormBinding8.checkBoxCompress.isChecked();
        BaseFormBinding baseFormBinding9 = this.bind;
        if (baseFormBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding9 = null;
        }
        // Converts the 0-based spinner position back to the 1-based scaling ratio stored in the
        // attributes.
        int scalingRatio = baseFormBinding9.spinnerScaling.getSelectedItemPosition() + 1;
        BaseFormBinding baseFormBinding10 = this.bind;
        if (baseFormBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding10 = null;
        }
        // Only the slot on screen still needs saving. Every other slot was saved when the mode
        // spinner moved away from it.
        saveImageForMode(baseFormBinding10.spinnerMode.getSelectedItemPosition());
        // Sets the fields shared by all slots. The slot fields were already written into
        // printSettings by saveImageForMode above.
        this.printSettings.updateAttributes(name, mediaName, mediaWidth, mediaHeight, 203, type, address, isCompress ? 1 : 0, scalingRatio);
        // Must run after updateAttributes() has set the name, because the name becomes the file
        // prefix. It must also run before save(), so the stored file names match the renamed files.
        renameJobFiles();
        getPrinterRepository().save(this.printSettings);
        // The last-used values become the form defaults that loadSettings restores for the next
        // new printer.
        Prefs prefs = Prefs.INSTANCE;
        prefs.putString("scaling", String.valueOf(scalingRatio));
        BaseFormBinding baseFormBinding11 = this.bind;
        if (baseFormBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
        } else {
            baseFormBinding2 = baseFormBinding11;
        }
        prefs.putBoolean("isCompress", baseFormBinding2.checkBoxCompress.isChecked());
        prefs.putString("media_height", String.valueOf(height));
        prefs.putString("media", String.valueOf(mediaPosition));
        prefs.putString("address", address);
        prefs.putString("type", String.valueOf(type));
        prefs.putString("printerName", name);
        // Reached only when every check passed and the printer was saved.
        finish();
    }

    /**
     * Scales the bitmap to the width typed in the width field and writes it as a JPEG into the
     * files directory under fileName. It returns the absolute path, or null if writing failed. An
     * empty field becomes 384, and values are clamped to 10..832, with the corrected value written
     * back so the user sees it. The height keeps the aspect ratio using integer division: a
     * 1000x500 image at width 384 becomes 384x192.
     */
    private final String saveScaledBitmap(Bitmap bitmap, String fileName) {
        BaseFormBinding baseFormBinding = this.bind;
        String absolutePath = null;
        if (baseFormBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding = null;
        }
        String widthText = baseFormBinding.editTextDpi.getText().toString();
        if (widthText.length() == 0) {
            BaseFormBinding baseFormBinding3 = this.bind;
            if (baseFormBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding3 = null;
            }
            baseFormBinding3.editTextDpi.setText("384");
            widthText = "384";
        }
        int width = Integer.parseInt(widthText);
        if (width < 10) {
            BaseFormBinding baseFormBinding4 = this.bind;
            if (baseFormBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding4 = null;
            }
            String minWidthText = String.format(Locale.getDefault(), "%d", 10);
            Intrinsics.checkNotNullExpressionValue(minWidthText, "format(...)");
            baseFormBinding4.editTextDpi.setText(minWidthText);
            width = 10;
        }
        if (width > 832) {
            BaseFormBinding baseFormBinding5 = this.bind;
            if (baseFormBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding5 = null;
            }
            String maxWidthText = String.format(Locale.getDefault(), "%d", 832);
            Intrinsics.checkNotNullExpressionValue(maxWidthText, "format(...)");
            baseFormBinding5.editTextDpi.setText(maxWidthText);
            width = 832;
        }
        // filter=false scales without bilinear smoothing.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, (bitmap.getHeight() * width) / bitmap.getWidth(), false);
        Intrinsics.checkNotNullExpressionValue(scaledBitmap, "createScaledBitmap(...)");
        try {
            File file = new File(getFilesDir(), fileName);
            // Closed also when compressing or flushing fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            // Set only after the write succeeded, so any exception leaves the result null.
            absolutePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return absolutePath;
    }

    /**
     * Writes the form's logo, print model and alignment spinners and pickedImage into one slot of
     * printSettings. Index 0 is job start, 1 page start, 2 page end, and any other index job end.
     * The slot's old image file is deleted first. The slot then gets the bare file name if an
     * image is present, or an empty name if not, and renameJobFiles later adds the printer-name
     * prefix.
     */
    private final void saveImageForMode(int selectedSpinnerIndex) {
        String fileName;
        BaseFormBinding baseFormBinding2 = null;
        if (selectedSpinnerIndex != 0) {
            if (selectedSpinnerIndex != 1) {
                if (selectedSpinnerIndex != 2) {
                    BaseFormBinding baseFormBinding = this.bind;
                    String jobEndFileName = "";
                    if (baseFormBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                        baseFormBinding = null;
                    }
                    this.printSettings.setJobEndLogo(baseFormBinding.spinnerLogo.getSelectedItemPosition());
                    BaseFormBinding baseFormBinding3 = this.bind;
                    if (baseFormBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                        baseFormBinding3 = null;
                    }
                    this.printSettings.setJobEndPrintModel(baseFormBinding3.spinnerPrintModel.getSelectedItemPosition());
                    BaseFormBinding baseFormBinding4 = this.bind;
                    if (baseFormBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                    } else {
                        baseFormBinding2 = baseFormBinding4;
                    }
                    this.printSettings.setJobEndAlignment(baseFormBinding2.spinnerAlignment.getSelectedItemPosition());
                    // An unchanged image is still rewritten, because pickedImage was decoded from
                    // this same file by showSettingsForMode before the delete.
                    if (this.printSettings.getJobEndFileName().length() > 0 && this.printSettings.getJobEndFile().exists()) {
                        this.printSettings.getJobEndFile().delete();
                    }
                    // This name is used for writing only when pickedImage is non-null, matching
                    // the stored name set just below.
                    fileName = "_jobEnd.jpg";
                    if (this.pickedImage != null) {
                        jobEndFileName = "_jobEnd.jpg";
                    }
                    this.printSettings.setJobEndFileName(jobEndFileName);
                } else {
                    BaseFormBinding baseFormBinding5 = this.bind;
                    if (baseFormBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                        baseFormBinding5 = null;
                    }
                    this.printSettings.setPageEndLogo(baseFormBinding5.spinnerLogo.getSelectedItemPosition());
                    BaseFormBinding baseFormBinding6 = this.bind;
                    if (baseFormBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                        baseFormBinding6 = null;
                    }
                    this.printSettings.setPageEndPrintModel(baseFormBinding6.spinnerPrintModel.getSelectedItemPosition());
                    BaseFormBinding baseFormBinding7 = this.bind;
                    if (baseFormBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                    } else {
                        baseFormBinding2 = baseFormBinding7;
                    }
                    this.printSettings.setPageEndAlignment(baseFormBinding2.spinnerAlignment.getSelectedItemPosition());
                    if (this.printSettings.getPageEndFileName().length() > 0 && this.printSettings.getPageEndFile().exists()) {
                        this.printSettings.getPageEndFile().delete();
                    }
                    String pageEndFileName = "";
                    fileName = "_pageEnd.jpg";
                    if (this.pickedImage != null) {
                        pageEndFileName = "_pageEnd.jpg";
                    }
                    this.printSettings.setPageEndFileName(pageEndFileName);
                }
            } else {
                BaseFormBinding baseFormBinding8 = this.bind;
                if (baseFormBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding8 = null;
                }
                this.printSettings.setPageStartLogo(baseFormBinding8.spinnerLogo.getSelectedItemPosition());
                BaseFormBinding baseFormBinding9 = this.bind;
                if (baseFormBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding9 = null;
                }
                this.printSettings.setPageStartPrintModel(baseFormBinding9.spinnerPrintModel.getSelectedItemPosition());
                BaseFormBinding baseFormBinding10 = this.bind;
                if (baseFormBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                } else {
                    baseFormBinding2 = baseFormBinding10;
                }
                this.printSettings.setPageStartAlignment(baseFormBinding2.spinnerAlignment.getSelectedItemPosition());
                if (this.printSettings.getPageStartFileName().length() > 0 && this.printSettings.getPageStartFile().exists()) {
                    this.printSettings.getPageStartFile().delete();
                }
                String pageStartFileName = "";
                fileName = "_pageStart.jpg";
                if (this.pickedImage != null) {
                    pageStartFileName = "_pageStart.jpg";
                }
                this.printSettings.setPageStartFileName(pageStartFileName);
            }
        } else {
            BaseFormBinding baseFormBinding11 = this.bind;
            if (baseFormBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding11 = null;
            }
            this.printSettings.setJobStartLogo(baseFormBinding11.spinnerLogo.getSelectedItemPosition());
            BaseFormBinding baseFormBinding12 = this.bind;
            if (baseFormBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding12 = null;
            }
            this.printSettings.setJobStartPrintModel(baseFormBinding12.spinnerPrintModel.getSelectedItemPosition());
            BaseFormBinding baseFormBinding13 = this.bind;
            if (baseFormBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
            } else {
                baseFormBinding2 = baseFormBinding13;
            }
            this.printSettings.setJobStartAlignment(baseFormBinding2.spinnerAlignment.getSelectedItemPosition());
            if (this.printSettings.getJobStartFileName().length() > 0 && this.printSettings.getJobStartFile().exists()) {
                this.printSettings.getJobStartFile().delete();
            }
            String jobStartFileName = "";
            fileName = "_jobStart.jpg";
            if (this.pickedImage != null) {
                jobStartFileName = "_jobStart.jpg";
            }
            this.printSettings.setJobStartFileName(jobStartFileName);
        }
        // The image is scaled to the width currently in the width field, which the user may have
        // changed since it was shown.
        Bitmap bitmap = this.pickedImage;
        if (bitmap != null) {
            saveScaledBitmap(bitmap, fileName);
        }
    }

    /**
     * The Bluetooth picker writes the chosen device's hardware address into the address field. It
     * does not save anything by itself.
     */
    private final void showBluetoothDevicePicker() {
        BluetoothPrinterFragment bluetoothPrinterFragment = new BluetoothPrinterFragment();
        bluetoothPrinterFragment.setOnDeviceClickListener(new BluetoothPrinterFragment.OnDeviceClickListener() {
            @Override
            public void onDeviceSelected(BluetoothDevice device) {
                Intrinsics.checkNotNullParameter(device, "device");
                BaseFormBinding baseFormBinding = NewPrinterActivity.access$getBind(NewPrinterActivity.this);
                if (baseFormBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    baseFormBinding = null;
                }
                baseFormBinding.editTextAddress.setText(device.getAddress());
            }
        });
        bluetoothPrinterFragment.show(getSupportFragmentManager(), "BT");
    }

    /**
     * Shows a dialog whose positive action asks for the permissions with request code 99. The
     * answer comes back through onRequestPermissionsResult.
     */
    private final void showPermissionDialog() {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setPositiveAction(new Function0() {
            @Override
            public Object invoke() {
                EasyPermissions.requestPermissions(NewPrinterActivity.this, getString(ResString.permissionRationale),
                        99, permissions);
                return Unit.INSTANCE;
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    public void onUsbDeviceSelected(UsbDevice device) {
        Intrinsics.checkNotNullParameter(device, "device");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intrinsics.checkNotNullParameter(perms, "perms");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Intrinsics.checkNotNullParameter(perms, "perms");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pickedImage may end up null if the image cannot be decoded, which leaves the preview
        // empty and no image to save.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A successful pick is expected to carry a data Uri. checkNotNull throws if the Intent
            // or its Uri is missing.
            Intrinsics.checkNotNull(data);
            Uri uri = data.getData();
            Intrinsics.checkNotNull(uri);
            Bitmap bitmap = decodeBitmapFromUri(uri);
            // The picked image is kept only in memory. saveImageForMode writes it to a file when
            // the slot is left or the printer is saved.
            this.pickedImage = bitmap;
            BaseFormBinding baseFormBinding = this.bind;
            if (baseFormBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bind");
                baseFormBinding = null;
            }
            baseFormBinding.imageViewLogo.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which reports it through the PermissionCallbacks
        // methods of this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * bind must be assigned first because every listener and loadSettings read it. loadSettings
     * runs last, after all listeners are installed, so the selections it makes reach the type,
     * mode and logo listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFormBinding binding = DataBindingUtil.inflate(getLayoutInflater(), ResLayout.activityNewPrinter, null, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        this.bind = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            binding = null;
        }
        setContentView(binding.getRoot());
        Toolbar toolbar = findViewById(ResId.idToolbar);
        toolbar.setTitle(ResString.newPrinterTitle);
        // The form menu carries the save item handled in onMenuItemClick.
        toolbar.inflateMenu(ResMenu.formMenu);
        toolbar.setOnMenuItemClickListener(this);
        // The toolbar navigation button leaves without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                NewPrinterActivity.onCancelClicked(NewPrinterActivity.this, v);
            }
        });
        BaseFormBinding baseFormBinding2 = this.bind;
        if (baseFormBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding2 = null;
        }
        // Type position 1 shows the typed network address field. Every other type shows the
        // picker-filled address field.
        baseFormBinding2.spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BaseFormBinding baseFormBinding3 = null;
                if (position == 1) {
                    NewPrinterActivity.access$getBind(NewPrinterActivity.this).editTextAddress.setVisibility(View.GONE);
                    NewPrinterActivity.access$getBind(NewPrinterActivity.this).editTextNetworkAddress.setVisibility(View.VISIBLE);
                } else {
                    NewPrinterActivity.access$getBind(NewPrinterActivity.this).editTextAddress.setVisibility(View.VISIBLE);
                    NewPrinterActivity.access$getBind(NewPrinterActivity.this).editTextNetworkAddress.setVisibility(View.GONE);
                    // Skipped on the first callback so a loaded address survives. Later switches
                    // to a non-network type empty the field, so an address picked for the previous
                    // type is not kept.
                    if (!NewPrinterActivity.this.initialSelection) {
                        BaseFormBinding baseFormBinding4 = NewPrinterActivity.this.bind;
                        if (baseFormBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bind");
                        } else {
                            baseFormBinding3 = baseFormBinding4;
                        }
                        baseFormBinding3.editTextAddress.setText("");
                    }
                }
                // Set after every callback, so only the very first one is treated as the initial
                // selection.
                NewPrinterActivity.this.initialSelection = false;
            }
        });
        BaseFormBinding baseFormBinding3 = this.bind;
        if (baseFormBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding3 = null;
        }
        // Tapping the address field opens a device picker instead of free typing.
        baseFormBinding3.editTextAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPrinterActivity.onConnectClicked(NewPrinterActivity.this, v);
            }
        });
        BaseFormBinding baseFormBinding4 = this.bind;
        if (baseFormBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding4 = null;
        }
        baseFormBinding4.layoutLogo.setVisibility(View.VISIBLE);
        BaseFormBinding baseFormBinding5 = this.bind;
        if (baseFormBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding5 = null;
        }
        // On a slot change, the old slot is saved first, then the new one is shown, then the index
        // is moved. The reverse order would overwrite the shared form values before they are
        // stored. Reselecting the current slot, including the initial position 0, does nothing.
        baseFormBinding5.spinnerMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (NewPrinterActivity.access$getSelectedSpinnerIndex(NewPrinterActivity.this) == position) {
                    return;
                }
                NewPrinterActivity.access$saveImageForMode(NewPrinterActivity.this, NewPrinterActivity.access$getSelectedSpinnerIndex(NewPrinterActivity.this));
                NewPrinterActivity.access$showSettingsForMode(NewPrinterActivity.this, position);
                NewPrinterActivity.access$setSelectedSpinnerIndex(NewPrinterActivity.this, position);
            }
        });
        BaseFormBinding baseFormBinding6 = this.bind;
        if (baseFormBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding6 = null;
        }
        baseFormBinding6.spinnerLogo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BaseFormBinding baseFormBinding7 = null;
                // Any logo mode other than 1 drops the picked image, so the next saveImageForMode
                // stores an empty file name for the slot.
                if (position != 1) {
                    NewPrinterActivity.access$setPickedImage$p(NewPrinterActivity.this, null);
                    NewPrinterActivity.access$getBind(NewPrinterActivity.this).imageViewLogo.setImageBitmap(null);
                }
                BaseFormBinding baseFormBinding8 = NewPrinterActivity.this.bind;
                if (baseFormBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                } else {
                    baseFormBinding7 = baseFormBinding8;
                }
                baseFormBinding7.spinnerPrintModel.setEnabled(position > 1);
                NewPrinterActivity.access$getBind(NewPrinterActivity.this).buttonPickImage.setEnabled(position == 1);
                NewPrinterActivity.access$getBind(NewPrinterActivity.this).editTextDpi.setEnabled(position == 1);
            }
        });
        BaseFormBinding baseFormBinding7 = this.bind;
        if (baseFormBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding7 = null;
        }
        baseFormBinding7.buttonPickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPrinterActivity.onPickImageClicked(NewPrinterActivity.this, v);
            }
        });
        loadSettings();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != ResId.idMenuSave) {
            return false;
        }
        savePrinter();
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
