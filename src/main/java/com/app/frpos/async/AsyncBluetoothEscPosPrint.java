/*
 * Gives the job a Bluetooth connection before printing when the caller supplied none, then hands
 * over to the base task's printing and result toast. The replacement printer data copies the dpi,
 * paper width, characters per line and text, and changes only the connection.
 */
package com.app.frpos.async;

import android.content.Context;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;

/**
 * Prints on the first paired Bluetooth printer when the printer data carries no connection.
 */
public class AsyncBluetoothEscPosPrint extends AsyncEscPosPrint {

    public AsyncBluetoothEscPosPrint(Context context) {
        super(context);
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... printersData) {
        AsyncEscPosPrinter printerData = printersData[0];
        // Should selectFirstPaired return null, the copy still has no connection and the base task
        // answers FINISH_NO_PRINTER.
        if (printerData.getPrinterConnection() == null) {
            printerData = new AsyncEscPosPrinter(BluetoothConnection.selectFirstPaired(), printerData.getPrinterDpi(),
                    printerData.getPrinterWidthMM(), printerData.getPrinterNbrCharactersPerLine())
                    .setTextToPrint(printerData.getTextToPrint());
        }
        return super.doInBackground(printerData);
    }
}
