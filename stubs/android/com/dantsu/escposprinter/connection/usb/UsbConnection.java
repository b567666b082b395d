/*
 * Stand-in for the ESC/POS printer library's USB connection: a printer whose first interface takes
 * bytes on a bulk OUT endpoint.
 */
package com.dantsu.escposprinter.connection.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;

public class UsbConnection extends DeviceConnection {
    private final UsbManager usbManager;
    private final UsbDevice usbDevice;
    private UsbDeviceConnection usbConnection;
    private UsbEndpoint endpoint;

    public UsbConnection(UsbManager usbManager, UsbDevice usbDevice) {
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
    }

    @Override
    public void connect() throws IOException {
        UsbInterface usbInterface = usbDevice.getInterface(0);
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint candidate = usbInterface.getEndpoint(i);
            if (candidate.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && candidate.getDirection() == UsbConstants.USB_DIR_OUT) {
                endpoint = candidate;
            }
        }
        usbConnection = usbManager.openDevice(usbDevice);
        if (endpoint == null || usbConnection == null || !usbConnection.claimInterface(usbInterface, true)) {
            throw new IOException("Cannot open the USB printer");
        }
        link = usbConnection::close;
    }

    /**
     * Writing sends the bytes at once; in the library, write only buffers them until send().
     */
    @Override
    public void write(byte[] bytes) throws IOException {
        if (usbConnection.bulkTransfer(endpoint, bytes, bytes.length, 5000) < 0) {
            throw new IOException("The USB printer took no bytes");
        }
    }
}
