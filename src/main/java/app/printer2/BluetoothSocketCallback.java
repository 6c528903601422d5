/*
 * Callback that receives the Bluetooth socket a status task ended with.
 */
package app.printer2;

import android.bluetooth.BluetoothSocket;

public interface BluetoothSocketCallback {
    void onSocketConnected(BluetoothSocket socket);
}
