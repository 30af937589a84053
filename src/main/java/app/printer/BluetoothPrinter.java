package app.printer;

import app.printer.data.PrinterAttr;

import util.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

import io.reactivex.rxjava3.schedulers.Schedulers;

import xp.print.printservice.App;

public final class BluetoothPrinter extends AbstractPrinter {
    public static final Companion Companion = new Companion(null);
    /**
     * Standard Bluetooth Serial Port Profile UUID, used to open an RFCOMM socket to the printer.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final String tag;
    /**
     * Extra seconds createStream keeps waiting beyond its base 10 s. Set to 20 when bonding starts
     * and to 0 once the bond succeeds and the connection attempt after it has ended.
     */
    private int scanCountdown;
    private final Object countdownLock = new Object();
    private final BroadcastReceiver bondReceiver;
    private final BroadcastReceiver disconnectReceiver;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public BluetoothPrinter(String name, PrinterAttr attr) {
        super(name, attr);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(attr, "attr");
        this.tag = "BTPrinter";
        this.scanCountdown = 10;
        // Registered only while createStream scans. It bonds with the configured address when that
        // device is found, then connects.
        this.bondReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                String action = intent.getAction();
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (bluetoothDevice == null) {
                    return;
                }
                if (Intrinsics.areEqual(action, "android.bluetooth.device.action.FOUND")) {
                    // Already-bonded devices are skipped; createStream's bonded-device loop
                    // handles those.
                    if (Intrinsics.areEqual(BluetoothPrinter.this.getAttributes().getAddress(), bluetoothDevice.getAddress()) && bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                        Logger.info(BluetoothPrinter.this.tag, "find printer in scan devices, start bond");
                        // Extends the wait so the createStream loop keeps running while pairing
                        // completes.
                        BluetoothPrinter.this.setCountdown(20);
                        bluetoothDevice.createBond();
                    }
                } else if (Intrinsics.areEqual(action, "android.bluetooth.device.action.BOND_STATE_CHANGED") && Intrinsics.areEqual(BluetoothPrinter.this.getAttributes().getAddress(), bluetoothDevice.getAddress()) && intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1) == BluetoothDevice.BOND_BONDED) {
                    Logger.info(BluetoothPrinter.this.tag, "bond printer success");
                    // Discovery slows a connection down, so it stops first, and the blocking
                    // connect runs off the main thread. Connect before clearing the countdown.
                    // Otherwise the wait loop could exit with a null stream after its base 10 s
                    // has run out.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    Schedulers.io().scheduleDirect(() -> {
                        BluetoothPrinter.this.connectDevice(bluetoothDevice);
                        BluetoothPrinter.this.setCountdown(0);
                    });
                }
            }
        };
        // Closes the stream when the printer's ACL link drops, or when the adapter leaves STATE_ON.
        this.disconnectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent != null ? intent.getAction() : null;
                if (Intrinsics.areEqual(action, "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // Throws if an ACL_DISCONNECTED broadcast carries no device extra.
                    Intrinsics.checkNotNull(bluetoothDevice);
                    if (Intrinsics.areEqual(bluetoothDevice.getAddress(), BluetoothPrinter.this.getAttributes().getAddress())) {
                        Logger.info(BluetoothPrinter.this.tag, "Bluetooth disconnect!");
                        BluetoothPrinter.this.closeStream();
                    }
                } else if (Intrinsics.areEqual(action, "android.bluetooth.adapter.action.STATE_CHANGED") && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) != BluetoothAdapter.STATE_ON) {
                    Logger.info(BluetoothPrinter.this.tag, "Bluetooth disable!");
                    BluetoothPrinter.this.closeStream();
                }
            }
        };
    }

    /**
     * On any failure the stream is reset to null, which createStream reports as no connection.
     * socket.connect() blocks; bondReceiver calls this off the main thread.
     */
    private final void connectDevice(BluetoothDevice device) {
        BluetoothSocket socket = null;
        try {
            socket = device.createRfcommSocketToServiceRecord(sppUuid);
            socket.connect();
            setStream(socket.getOutputStream());
            IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            App.companion.getAppContext().registerReceiver(this.disconnectReceiver, intentFilter);
            Logger.info(this.tag, "connect success");
        } catch (Exception e) {
            setStream(null);
            Logger.info(this.tag, "Open Printer fail!" + e.getMessage());
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void closeStream() {
        // unregisterReceiver throws if bondReceiver or disconnectReceiver is not registered; that
        // exception is swallowed.
        super.closeStream();
        try {
            App.companion.getAppContext().unregisterReceiver(this.bondReceiver);
        } catch (Exception e) {
        }
        try {
            App.companion.getAppContext().unregisterReceiver(this.disconnectReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for non-type-0 printers or when the adapter is off. A bonded printer is
     * connected directly. Otherwise this blocks the caller while discovering and bonding.
     */
    @Override
    public OutputStream createStream() {
        if (getAttributes().getType() != 0) {
            Logger.error(this.tag, getName() + " is not BT type");
            return null;
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!defaultAdapter.isEnabled()) {
            return null;
        }
        Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();
        Intrinsics.checkNotNullExpressionValue(bondedDevices, "getBondedDevices(...)");
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (Intrinsics.areEqual(bluetoothDevice.getAddress(), getAttributes().getAddress())) {
                Logger.info(this.tag, "find printer in bonded devices:" + bluetoothDevice.getAddress());
                Intrinsics.checkNotNull(bluetoothDevice);
                connectDevice(bluetoothDevice);
                return getStreamRaw();
            }
        }
        Logger.info(this.tag, "find printer through scan");
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        App.companion.getAppContext().registerReceiver(this.bondReceiver, intentFilter);
        // Reset so a value left from an earlier call cannot stretch this wait.
        this.scanCountdown = 0;
        defaultAdapter.startDiscovery();
        // Wait up to 10 s for a connection, and longer while a bond is in progress.
        int secondsLeft = 10;
        // Waits while the base time remains with no stream, or while a bond countdown runs.
        // Example: a bond starting at second 4 sets the countdown to 20, so without a success
        // broadcast the loop ends near second 24.
        while ((secondsLeft > 0 && getStreamRaw() == null) || this.scanCountdown > 0) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // Discovery and the receiver are released first. The thread's interrupt flag is
                // already cleared when this rethrows.
                defaultAdapter.cancelDiscovery();
                try {
                    App.companion.getAppContext().unregisterReceiver(this.bondReceiver);
                } catch (Exception ignored) {
                }
                throw sneakyThrow(e);
            }
            if (secondsLeft > 0) {
                secondsLeft--;
            }
            // Under the same lock as setCountdown, so a bond's 0 is not overwritten.
            synchronized (this.countdownLock) {
                if (this.scanCountdown > 0) {
                    this.scanCountdown--;
                }
            }
        }
        defaultAdapter.cancelDiscovery();
        // Pairs with the registration above; discovery is stopped first. closeStream may have
        // unregistered it already, which is swallowed.
        try {
            App.companion.getAppContext().unregisterReceiver(this.bondReceiver);
        } catch (Exception e) {
        }
        return getStreamRaw();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        try {
            App.companion.getAppContext().unregisterReceiver(this.bondReceiver);
        } catch (Exception e) {
        }
        try {
            App.companion.getAppContext().unregisterReceiver(this.disconnectReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void startPrinter() {
        Logger.info(this.tag, "startTrackPrinterState");
    }

    @Override
    public void stopPrinter() {
        Logger.info(this.tag, "stopTrackPrinterState");
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    public final void setCountdown(int seconds) {
        synchronized (this.countdownLock) {
            this.scanCountdown = seconds;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
