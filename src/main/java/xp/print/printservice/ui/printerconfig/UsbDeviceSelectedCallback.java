/*
 * Receives the device clicked in UsbPrinterFragment's list and puts that device's address into the
 * address field of the form held by the activity given at construction. The form binding is
 * fetched from the activity on each click, so it must be set by then.
 */
package xp.print.printservice.ui.printerconfig;

import app.ui.binding.BaseFormBinding;

import kotlin.jvm.internal.Intrinsics;

import android.hardware.usb.UsbDevice;

/**
 * Writes the chosen USB device into the activity's address field.
 */
public final class UsbDeviceSelectedCallback implements UsbPrinterFragment.OnUsbDeviceClickListener {
    final NewPrinterActivity activity;

    UsbDeviceSelectedCallback(NewPrinterActivity newPrinterActivity) {
        this.activity = newPrinterActivity;
    }

    @Override
    public void onUsbDeviceSelected(UsbDevice device) {
        Intrinsics.checkNotNullParameter(device, "device");
        // The address is built as "productId&vendorId". Product 8211 and vendor 1305 give
        // "8211&1305".
        String address = device.getProductId() + "&" + device.getVendorId();
        BaseFormBinding baseFormBinding = NewPrinterActivity.access$getBind(this.activity);
        // A null binding throws here instead of writing.
        if (baseFormBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bind");
            baseFormBinding = null;
        }
        baseFormBinding.editTextAddress.setText(address);
    }
}
