/*
 * Stand-in for the ESC/POS printer library (com.dantsu.escposprinter), which no package registry
 * here serves: a printer reached through a connection that takes bytes.
 */
package com.dantsu.escposprinter.connection;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

public abstract class DeviceConnection {
    protected OutputStream outputStream;
    protected Closeable link;

    /** Opens the link and sets outputStream, unless a subclass writes in its own way. */
    public abstract void connect() throws IOException;

    /**
     * Writes and flushes at once here, whereas the library's connection buffers written bytes
     * until send() is called.
     */
    public void write(byte[] bytes) throws IOException {
        outputStream.write(bytes);
        outputStream.flush();
    }

    public void disconnect() throws IOException {
        if (link != null) {
            link.close();
            link = null;
        }
    }
}
