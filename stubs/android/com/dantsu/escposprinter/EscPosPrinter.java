/*
 * Stand-in for the ESC/POS printer library's printer: lays formatted text out in the paper's
 * columns and sends it through a connection as ESC/POS bytes.
 */
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class EscPosPrinter {
    private static final String INIT = "\u001b@";
    private static final String FEED_AND_CUT = "\n\n\n\u001dV\u0001";
    private final DeviceConnection printerConnection;
    private final int printerNbrCharactersPerLine;

    /** dpi and width only matter for images, which this stand-in does not print. */
    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerConnection = printerConnection;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
    }

    /**
     * Each line holds parts that start with [L], [C] or [R]; the parts share the line's columns
     * equally and are aligned left, centred or right in their share. <u> and <u type='double'>
     * underline their text.
     */
    public void printFormattedText(String text) throws IOException {
        StringBuilder out = new StringBuilder(INIT);
        for (String line : text.split("\n")) {
            String[] parts = line.startsWith("[") ? line.substring(1).split("\\[") : new String[]{"L]" + line};
            int width = printerNbrCharactersPerLine / parts.length;
            for (int i = 0; i < parts.length; i++) {
                int columns = i == parts.length - 1 ? printerNbrCharactersPerLine - width * i : width;
                out.append(align(parts[i].charAt(0), parts[i].substring(2), columns));
            }
            out.append('\n');
        }
        out.append(FEED_AND_CUT);
        byte[] bytes = out.toString().replace("<u type='double'>", "\u001b-\u0002").replace("<u>", "\u001b-\u0001")
                .replace("</u>", "\u001b-\u0000").getBytes(StandardCharsets.ISO_8859_1);
        printerConnection.connect();
        try {
            printerConnection.write(bytes);
        } finally {
            printerConnection.disconnect();
        }
    }

    private static String align(char alignment, String part, int columns) {
        int space = Math.max(0, columns - part.replaceAll("<[^>]*>", "").length());
        int before = alignment == 'R' ? space : alignment == 'C' ? space / 2 : 0;
        return " ".repeat(before) + part + " ".repeat(space - before);
    }
}
