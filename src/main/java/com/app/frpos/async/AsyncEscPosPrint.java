/*
 * Runs one print job on an AsyncTask. doInBackground builds an EscPosPrinter from the job's
 * connection, dpi, width and characters per line, prints its formatted text, and returns one of
 * three result codes. onPostExecute then turns that code into a short toast on the main thread.
 * Subclasses can supply a connection before calling the base doInBackground.
 */
package com.app.frpos.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.app.frpos.R;
import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;

/**
 * Prints an AsyncEscPosPrinter's text through its connection away from the main thread, then tells
 * the user how it went.
 */
public class AsyncEscPosPrint extends AsyncTask<AsyncEscPosPrinter, Integer, Integer> {
    protected static final int FINISH_SUCCESS = 1;
    protected static final int FINISH_NO_PRINTER = 2;
    protected static final int FINISH_PRINTER_DISCONNECTED = 3;

    protected final Context context;

    public AsyncEscPosPrint(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... printersData) {
        // Only the first argument is printed, and any further printer data passed to execute is
        // ignored.
        AsyncEscPosPrinter printerData = printersData[0];
        DeviceConnection connection = printerData.getPrinterConnection();
        if (connection == null) {
            return FINISH_NO_PRINTER;
        }
        try {
            new EscPosPrinter(connection, printerData.getPrinterDpi(), printerData.getPrinterWidthMM(),
                    printerData.getPrinterNbrCharactersPerLine()).printFormattedText(printerData.getTextToPrint());
        } catch (IOException e) {
            // An IOException while connecting or printing is reported as a disconnected printer.
            return FINISH_PRINTER_DISCONNECTED;
        }
        return FINISH_SUCCESS;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Any code other than success or no printer shows the connection-failed message.
        int message = result == FINISH_SUCCESS ? R.string.printed
                : result == FINISH_NO_PRINTER ? R.string.no_printer_found : R.string.printer_connection_failed;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
