/*
 * Stand-in for the ESC/POS printer library's TCP connection: a printer listening on a socket.
 */
package com.dantsu.escposprinter.connection.tcp;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpConnection extends DeviceConnection {
    private final String address;
    private final int port;

    public TcpConnection(String address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public void connect() throws IOException {
        Socket socket = new Socket();
        link = socket;
        socket.connect(new InetSocketAddress(address, port), 5000);
        outputStream = socket.getOutputStream();
    }
}
