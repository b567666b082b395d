/*
 * Stand-in for the ESC/POS printer library's Bluetooth connection: a paired printer reached over
 * Android's Bluetooth serial port profile.
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;
import java.util.UUID;

public class BluetoothConnection extends DeviceConnection {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothDevice device;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    /** The first paired device, or null when there is none or no Bluetooth at all. */
    public static BluetoothConnection selectFirstPaired() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getBondedDevices() == null) {
            return null;
        }
        // Takes the first bonded device without trying it, whereas the library's
        // BluetoothPrintersConnections.selectFirstPaired returns the first paired printer that
        // connects.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            return new BluetoothConnection(device);
        }
        return null;
    }

    @Override
    public void connect() throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        link = socket;
        socket.connect();
        outputStream = socket.getOutputStream();
    }
}
