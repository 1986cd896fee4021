/*
 * Runs a TCP server on a fixed port that keeps one open socket per client identifier and
 * broadcasts a single byte to the stored sockets. connect starts a background thread that accepts
 * connections, reads a UTF string from each new socket as its key and stores the socket in the
 * shared clients map, replacing any earlier entry for that key. sendMessage writes the value to
 * each stored socket on a new thread, or only starts the server when no server socket exists.
 * disconnect clears the flag and closes the server socket, which ends the accept thread.
 */
package com.ixvibex.pos.admin.autoreport;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class AutoReportSocket {

    private static final int PORT = 6868;
    /**
     * Created on the first getInstance call; the constructor is private, so this is the only way
     * to get an instance.
     */
    private static AutoReportSocket instance = null;

    private ServerSocket serverSocket;
    /**
     * Loop flag for the accept thread; disconnect sets it to false.
     */
    private boolean connect;
    /**
     * Keyed by the identifier each client sends first, so it holds at most one socket per key.
     */
    private final Map<String, Socket> clients;

    private AutoReportSocket() {
        connect = true;
        clients = new HashMap<>();
    }

    public static AutoReportSocket getInstance() {
        if (instance == null)
            instance = new AutoReportSocket();

        return instance;
    }

    public void connect() {
        Thread thread = new Thread(() -> {
            // Drops sockets from any earlier run before new connections are accepted.
            clients.clear();

            try {
                serverSocket = new ServerSocket(PORT);

                while (connect) {
                    // accept a connection from a client
                    Socket socket = serverSocket.accept();

                    DataInputStream unsyncInput = new DataInputStream(socket.getInputStream());
                    // Blocks on the accept thread until this client sends its identifier, so no
                    // other client is accepted in the meantime.
                    String operatorIdentifier = unsyncInput.readUTF();

                    addClient(operatorIdentifier, socket);
                }
            } catch (IOException e) {
                // Any IOException ends the loop and the thread, including the one accept throws
                // when disconnect closes the server socket.
                e.printStackTrace();
            }
        });
        thread.start();
    }

    public void disconnect() {
        connect = false;
        try {
            clients.clear();
            // Closing the socket makes the pending accept in the connect thread throw, which stops
            // that thread.
            serverSocket.close();
            serverSocket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addClient(String operatorLogin, Socket socket) {
        // The earlier socket for this key is only taken out of the map, not closed.
        clients.remove(operatorLogin);
        clients.put(operatorLogin, socket);
    }

    public void sendMessage(int message) {
        // With no server socket, this call only starts the server and the message value is not
        // sent.
        if (serverSocket == null) {
            connect();
        }else {
            Thread thread = new Thread(() -> {
                for (Map.Entry<String, Socket> client : clients.entrySet()) {
                    Socket socket = client.getValue();
                    if (socket != null && socket.isConnected()) {
                        try {
                            // OutputStream.write(int) sends only the low eight bits, so 300 goes
                            // out as 44.
                            socket.getOutputStream().write(message);
                            socket.getOutputStream().flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        }
    }

}
