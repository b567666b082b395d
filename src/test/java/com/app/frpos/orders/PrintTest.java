package com.app.frpos.orders;

import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.app.frpos.AppTest;
import com.app.frpos.R;
import com.app.frpos.async.AsyncEscPosPrinter;
import com.app.frpos.async.AsyncTcpEscPosPrint;
import com.app.frpos.async.AsyncUsbEscPosPrint;
import com.dantsu.escposprinter.connection.tcp.TcpConnection;
import com.dantsu.escposprinter.connection.usb.UsbConnection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** Printing an order on ESC/POS printers; bytes are read back where the printer would take them. */
public class PrintTest extends AppTest {
    private static final String CUT = "\u001dV\u0001";
    private final Context context = RuntimeEnvironment.getApplication();
    private final BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");

    /** The printed lines without their ESC/POS commands, read up to the cut that ends a print. */
    private static List<String> read(InputStream in) throws IOException {
        StringBuilder printed = new StringBuilder();
        for (int b; !printed.toString().endsWith(CUT) && (b = in.read()) >= 0; ) {
            printed.append((char) b);
        }
        List<String> lines = Arrays.asList(printed.toString().replaceAll("\u001b(@|-.)|" + CUT, "").split("\n"));
        for (String line : lines) {
            assertTrue(line, line.length() <= 32);
        }
        return lines;
    }

    private OrderDetailsActivity details(String... granted) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(printer));
        return OrderDetailsTest.details(server.table("order").get(0));
    }

    private List<String> printedOnBluetooth() throws Exception {
        List<String> lines = read(shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink());
        waitFor(() -> context.getString(R.string.printed).equals(toast()));
        return lines;
    }

    @Test
    public void theBluetoothReceiptPrintsTheShopTheItemsAndTheTotal() throws Exception {
        details(BLUETOOTH, BLUETOOTH_CONNECT).findViewById(R.id.btn_bluetooth_receipt).performClick();
        List<String> lines = printedOnBluetooth();
        assertTrue(lines.contains("        Warung Sejahtera        "));
        assertTrue(lines.contains("  (2x25,000)           N/A50,000"));
        assertTrue(lines.contains("         Total :       N/A66,000"));
    }

    @Test
    public void theKitchenPrintWaitsForTheBluetoothPermission() throws Exception {
        OrderDetailsActivity details = details(BLUETOOTH_CONNECT);
        details.findViewById(R.id.btn_bluetooth_kitchen).performClick();
        assertEquals(OrderDetailsActivity.PERMISSION_BLUETOOTH, shadowOf(details).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH);
        details.onRequestPermissionsResult(OrderDetailsActivity.PERMISSION_BLUETOOTH, new String[]{BLUETOOTH},
                new int[]{PackageManager.PERMISSION_GRANTED});
        List<String> lines = printedOnBluetooth();
        assertTrue(lines.contains("Nasi Goreng                    2"));
        assertFalse(lines.contains("         Total :       N/A66,000"));
    }

    @Test
    public void withoutAPairedPrinterTheUserIsTold() throws Exception {
        OrderDetailsActivity details = details(BLUETOOTH, BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of());
        details.findViewById(R.id.btn_bluetooth_receipt).performClick();
        waitFor(() -> context.getString(R.string.no_printer_found).equals(toast()));
    }

    private static AsyncEscPosPrinter hello(com.dantsu.escposprinter.connection.DeviceConnection connection) {
        return new AsyncEscPosPrinter(connection, 203, 48f, 32).setTextToPrint("[C]Hello");
    }

    @Test
    public void tcpPrintsOnASocketAndARefusedConnectionIsTold() throws Exception {
        int port;
        try (ServerSocket tcpPrinter = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = tcpPrinter.getLocalPort();
            new AsyncTcpEscPosPrint(context).execute(hello(new TcpConnection("localhost", port)));
            try (Socket socket = tcpPrinter.accept()) {
                assertEquals("             Hello              ", read(socket.getInputStream()).get(0));
            }
        }
        waitFor(() -> context.getString(R.string.printed).equals(toast()));

        new AsyncTcpEscPosPrint(context).execute(hello(new TcpConnection("localhost", port)));
        waitFor(() -> context.getString(R.string.printer_connection_failed).equals(toast()));
    }

    @Test
    public void usbPrintsThroughTheBulkOutEndpoint() throws Exception {
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mInterfaces", new UsbInterface[]{usbInterface});
        UsbDeviceConnection[] opened = new UsbDeviceConnection[1];
        UsbManager usbManager = new UsbManager(context, null) {
            @Override
            public UsbDeviceConnection openDevice(UsbDevice usbDevice) {
                return opened[0] = super.openDevice(usbDevice);
            }
        };
        new AsyncUsbEscPosPrint(context).execute(hello(new UsbConnection(usbManager, device)));
        waitFor(() -> context.getString(R.string.printed).equals(toast()));
        assertEquals("             Hello              ", read(shadowOf(opened[0]).getOutgoingDataStream()).get(0));
    }
}
