/*
 * Holds one print job's settings for AsyncEscPosPrint: the device connection, the printer dpi, the
 * paper width in millimetres and the characters per line, all fixed at construction. It also holds
 * the formatted text, which is set afterwards.
 */
package com.app.frpos.async;

import com.dantsu.escposprinter.connection.DeviceConnection;

/**
 * What AsyncEscPosPrint needs to print: the connection, the paper and the text.
 */
public class AsyncEscPosPrinter {
    private final DeviceConnection printerConnection;
    private final int printerDpi;
    private final float printerWidthMM;
    private final int printerNbrCharactersPerLine;
    /**
     * Starts empty, so a job built without setTextToPrint passes an empty string rather than null.
     */
    private String textToPrint = "";

    /**
     * The connection may be null. AsyncBluetoothEscPosPrint replaces a null one, and
     * AsyncEscPosPrint otherwise reports that no printer was found.
     */
    public AsyncEscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerConnection = printerConnection;
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
    }

    /**
     * Returns the same object, so the call can be chained onto the constructor.
     */
    public AsyncEscPosPrinter setTextToPrint(String textToPrint) {
        this.textToPrint = textToPrint;
        return this;
    }

    public DeviceConnection getPrinterConnection() {
        return printerConnection;
    }

    public int getPrinterDpi() {
        return printerDpi;
    }

    public float getPrinterWidthMM() {
        return printerWidthMM;
    }

    public int getPrinterNbrCharactersPerLine() {
        return printerNbrCharactersPerLine;
    }

    public String getTextToPrint() {
        return textToPrint;
    }
}
