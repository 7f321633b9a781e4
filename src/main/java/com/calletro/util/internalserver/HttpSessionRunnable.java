/*
 * Serves one accepted connection of the internal HTTP server on a worker from the server's async
 * runner. It opens the socket's output stream, creates a temp-file manager from the server's
 * factory, and binds an HTTPSession to both streams. It then runs session.execute() repeatedly
 * until the socket reports closed. However the loop ends, the output stream, input stream and
 * socket are then closed.
 */
package com.calletro.util.internalserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class HttpSessionRunnable implements Runnable {

    final SocketAcceptor acceptor;
    final Socket socket;
    final InputStream inputStream;

    HttpSessionRunnable(SocketAcceptor httpHandler, Socket socket, InputStream inputStream) {
        this.acceptor = httpHandler;
        this.socket = socket;
        this.inputStream = inputStream;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            outputStream = this.socket.getOutputStream();
            InternalHttpServer.TempFileManager tempFileManager = this.acceptor.server.tempFileManagerFactory
                    .create();
            InternalHttpServer.HTTPSession session = this.acceptor.server.new HTTPSession(
                    tempFileManager, this.inputStream, outputStream);
            // The loop ends only when the socket is closed or an IOException escapes execute().
            while (!this.socket.isClosed()) {
                session.execute();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // outputStream is still null here if getOutputStream threw.
            InternalHttpServer.safeClose(outputStream);
            InternalHttpServer.safeClose(this.inputStream);
            InternalHttpServer.safeClose(this.socket);
        }
    }
}
