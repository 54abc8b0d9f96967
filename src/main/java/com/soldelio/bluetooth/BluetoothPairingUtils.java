package com.soldelio.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.soldelio.pocket.common.log.Log2;

import java.lang.reflect.Method;

/**
 * Class for confirming pairing and manually setting up PIN codes.
 */
public final class BluetoothPairingUtils {

    private static String TAG = "ClsUtils";


    /**
     * Confirm the pairing with the device.
     *
     * @param bluetoothDeviceClass Class that contains
     *                             setPairingConfirmation(boolean).
     * @param device               The {@link BluetoothDevice} to
     *                             be paired with.
     */
    public static void confirmPairing(final Class<?> bluetoothDeviceClass,
                                    final BluetoothDevice device)
            throws Exception {
        // getDeclaredMethod only finds methods declared on this exact class, not inherited ones; a
        // missing method throws to the caller.
        final Method confirmPairing = bluetoothDeviceClass.getDeclaredMethod(
                "setPairingConfirmation",
                boolean.class);
        // Always passes true, so this accepts the pairing; invocation exceptions propagate.
        confirmPairing.invoke(device, true);
    }

    /**
     * Set up pin by reflectively invoking setPin(byte[]) of the given
     * {@link BluetoothDevice} class.
     *
     * @param bluetoothDeviceClass The {@link Class} that contains
     *                             setPin(byte[]).
     * @param device               The {@link BluetoothDevice} to set the PIN on.
     * @param pin                  The PIN to be set up.
     */
    public static boolean setPin(Class<? extends BluetoothDevice> bluetoothDeviceClass,
                                 BluetoothDevice device,
                                 String pin) throws Exception {
        boolean result = false;
        try {
            Method setPinMethod = bluetoothDeviceClass.getDeclaredMethod("setPin", byte[].class);
            // The PIN is encoded with the platform default charset; a null pin throws inside the
            // try and is only logged.
            Boolean returnValue = (Boolean) setPinMethod.invoke(device, new Object[]{pin.getBytes()});
            Log2.logTagged("returnValue", String.valueOf(returnValue));
            result = Boolean.TRUE.equals(returnValue);
        } catch (SecurityException e) {
            Log2.logException(e);
        } catch (IllegalArgumentException e) {
            Log2.logException(e);
        } catch (Exception e) {
            Log2.logException(e);
        }

        // Returns true only if the reflective call returned true; false if it returned false or threw.
        return result;
    }
}
