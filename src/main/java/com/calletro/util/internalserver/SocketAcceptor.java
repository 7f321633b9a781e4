/*
 * Runs the server's accept loop. Each accepted socket with a non-null input stream is handed, with
 * that stream, to a new HttpSessionRunnable on the server's asyncRunner; otherwise the socket is
 * closed. IOExceptions are swallowed, and the loop stops once the server socket is closed.
 */
package com.calletro.util.internalserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class SocketAcceptor implements Runnable {
    final InternalHttpServer server;

    SocketAcceptor(InternalHttpServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        // Accept is attempted at least once. If the server socket is closed elsewhere, accept
        // throws, the exception is swallowed, and the check below ends the loop.
        do {
            try {
                Socket finalAccept = server.serverSocket.accept();
                InputStream inputStream = finalAccept.getInputStream();
                if (inputStream == null) {
                    InternalHttpServer.safeClose(finalAccept);
                } else {
                    this.server.asyncRunner.exec(new HttpSessionRunnable(this, finalAccept, inputStream));
                }
            } catch (IOException e) {
            }
        } while (!server.serverSocket.isClosed());
    }
}
