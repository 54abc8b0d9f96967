/*
 * Tracks USB attach and detach broadcasts and the answers to permission requests, and calls its
 * listener when a device may be used or has gone. The static context, set in the constructor, is
 * used by the static helpers, so a receiver must be built before getDeviceList or
 * requestPermission is called. A device attached without permission leads to a request whose
 * answer arrives as ACTION_USB_PERMISSION_DEVICE, and only a granted answer reaches the listener.
 */
package com.soldelio.pocket.ui.base.usbserial;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashMap;

/**
 * Follows USB devices being attached and detached, asks for permission to use an attached device
 * and tells the listener once a device may be used.
 */
public class UsbBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_USB_PERMISSION_DEVICE = "com.soldelio.pocket.usb.USB_PERMISSION_DEVICE";
    public static final String ACTION_USB_PERMISSION_ACCESSORY = "com.soldelio.pocket.usbserial.USB_PERMISSION_ACCESSORY";

    public interface UsbDeviceListener {
        void onDeviceAttached(UsbDevice device);

        void onDeviceDetached();
    }

    public static Context context;
    public UsbDeviceListener listener;

    public UsbBroadcastReceiver(Context context) {
        // The application context is kept rather than the caller's, because the field is static
        // and outlives any one screen.
        UsbBroadcastReceiver.context = context.getApplicationContext();
    }

    private static UsbManager usbManager() {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** The attached devices by name; empty without a USB host. */
    public static HashMap<String, UsbDevice> getDeviceList() {
        UsbManager manager = usbManager();
        HashMap<String, UsbDevice> devices = manager == null ? null : manager.getDeviceList();
        return devices == null ? new HashMap<String, UsbDevice>() : devices;
    }

    /** Asks the user for permission to use the device, unless it is already given. */
    public static void requestPermission(UsbDevice device) {
        UsbManager manager = usbManager();
        // When permission is already held nothing is asked, so no dialog appears for such a
        // device.
        if (device == null || manager == null || manager.hasPermission(device)) return;
        // The broadcast is limited to this app's package; the system adds the device and the
        // granted flag to it when the user answers.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_USB_PERMISSION_DEVICE).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        manager.requestPermission(device, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            UsbManager manager = usbManager();
            if (device != null && manager != null && manager.hasPermission(device)) {
                if (listener != null) listener.onDeviceAttached(device);
            } else {
                requestPermission(device);
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)
                || UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
            // Device and accessory detach both end here, and no device is passed on.
            if (listener != null) listener.onDeviceDetached();
        } else if (ACTION_USB_PERMISSION_DEVICE.equals(action)) {
            // A denied answer, or one without a device, does nothing.
            if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && listener != null) {
                listener.onDeviceAttached(device);
            }
        }
    }
}
