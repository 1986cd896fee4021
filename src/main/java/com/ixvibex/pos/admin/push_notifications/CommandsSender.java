/*
 * Sends a set of refresh commands to device addresses, one UDP datagram per address, and is run as
 * a Runnable. The commands are merged into one long bitmask, written as eight big-endian bytes,
 * and sent to every receiver on a fixed port. A socket is opened for each run and closed in the
 * finally block once the try block is entered. Receivers whose send failed get one retry pass
 * after the socket is reopened through tryToRecover.
 */
package com.ixvibex.pos.admin.push_notifications;

import android.util.Log;

import com.ixvibex.pos.admin.push_notifications.utils.RunnableWithParams;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class CommandsSender extends RunnableWithParams<CommandType> implements Recoverable {

    /**
     * Used both as the local port the socket binds to and as the destination port on each
     * receiver.
     */
    private static final int UDP_SERVER_PORT = 46578;
    /**
     * An address built from only a port stands for the wildcard local address.
     */
    private static final SocketAddress socketAddress = new InetSocketAddress(UDP_SERVER_PORT);

    /**
     * Eight bytes (Long.SIZE / Byte.SIZE), the same size as the buffer that getByteDataFromBitMask
     * fills.
     */
    private static final int DATAGRAM_LENGTH = CommandType.size();

    private final String TAG = getClass().getSimpleName();
    private DatagramSocket socket;
    /**
     * Kept as given, not copied; when the manager passes the tracker's set, this is that live set.
     */
    private final Set<InetAddress> receivers;

    public CommandsSender(Set<InetAddress> receivers, CommandType... commands) {

        super(commands);

        this.receivers = receivers;

        Thread.currentThread().setName(TAG);
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {
        broadcastCommands();
    }

    public void broadcastCommands() {

        Set<InetAddress> alreadySent;
        Set<InetAddress> failedReceivers;

        // The TreeSet orders commands by enum declaration and drops duplicates, e.g.
        // (REFRESH_ROOMS, REFRESH_TABLES, REFRESH_ROOMS) becomes [REFRESH_TABLES, REFRESH_ROOMS].
        SortedSet<CommandType> commandsToBeSent = Collections.synchronizedSortedSet(new TreeSet<CommandType>());
        Collections.addAll(commandsToBeSent, getParams());

        // Returns before the try block, so no socket is opened or closed; it also keeps toBitMask
        // from throwing on an empty set.
        if(commandsToBeSent.isEmpty()) {
            Log.w(TAG, "received an empty command list");
            return;
        } else {
            Log.i(TAG, "will try to send: " + commandsToBeSent);
        }

        try {

            // When the first open fails, tryToRecover makes two more attempts; if those fail, the
            // thrown SocketException is caught below and only logged.
            if(!openUdpSocket()) {
                if (tryToRecover()) {
                    Log.i(TAG, "Abnormal socket condition has been recovered");
                } else
                    // CommandsSender has failed to be recovered
                    // => no retry will be attempted
                    throw new SocketException("Socket could not be recovered! Sending failed for " + commandsToBeSent);
            }

            alreadySent = broadcastCommands(commandsToBeSent, receivers);

            // With an empty receiver set nothing is sent, and containsAll of an empty set is true,
            // so this path reports success.
            if (alreadySent.containsAll(receivers)) {
                Log.i(TAG, "All commands has been broadcast to each receiver");
                return;
            } else {
                // Holds the receivers whose send threw; only these are retried.
                failedReceivers = new HashSet<>(receivers);
                failedReceivers.removeAll(alreadySent);
            }

            // one o more receivers failed, try to recover this situation

            if (tryToRecover()) {
                Log.w(TAG, "Trying to recover commands broadcast for receivers: " + failedReceivers.toString());
                // The retry reuses the same commands on the socket reopened by tryToRecover, and
                // there is no third pass.
                alreadySent = broadcastCommands(commandsToBeSent, failedReceivers);
            } else {
                // CommandsSender retry failed
                // => no further retry will be attempted
                return;
            }

            if (alreadySent.containsAll(failedReceivers)) {
                Log.i(TAG, "After retry: all commands has been broadcast to each receiver");
            } else {
                failedReceivers.removeAll(alreadySent);
                Log.e(TAG, "Could not broadcast commands for" + failedReceivers);
            }

        } catch (Exception ex) {
            // Every failure, including an unrecovered socket, ends here; nothing is rethrown to
            // the executor.
            Log.e(TAG, ex.getLocalizedMessage());
        } finally {
            // Runs on every path inside the try, including the early returns, so each run releases
            // its socket.
            closeUdpSocket();
        }
    }

    /**
     * Encodes the commands once, e.g. REFRESH_TABLES (1) and REFRESH_ROOMS (8) give bitmask 9 and
     * bytes 00 00 00 00 00 00 00 09, then sends that buffer to each address. A failure for one
     * address is logged and skipped, so later addresses still get the packet; the result holds
     * only the addresses whose send call returned.
     */
    private Set<InetAddress> broadcastCommands(SortedSet<CommandType> commandList, Set<InetAddress> receivers) {

        long commandsBitMask = CommandType.toBitMask(commandList);
        byte[] commandData;

        commandData = CommandType.getByteDataFromBitMask(commandsBitMask);

        Set<InetAddress> alreadySent = new HashSet<>();
        for(InetAddress clientAddress : receivers) {

            try {

                DatagramPacket packet = new DatagramPacket(commandData, DATAGRAM_LENGTH, clientAddress, UDP_SERVER_PORT);

                socket.send(packet);
                alreadySent.add(clientAddress);
                Log.i(TAG, "sent: " + commandList.toString() + " to " + clientAddress.getHostAddress());

            } catch (Exception ex) {

                Log.e(TAG, "could not send " + commandList.toString() + " to " + clientAddress.getHostAddress() + " because of: " + ex.getLocalizedMessage());
            }
        }

        return alreadySent;
    }

    private boolean openUdpSocket() {

        try {
            // Created unbound so that setReuseAddress takes effect before bind.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(socketAddress);
            socket.setTrafficClass(0x04); // IPTOS_RELIABILITY

            Log.i(TAG, "UDP socket has been opened");

            return true;
        } catch (SocketException ex) {
            // tryToRecover closes whatever socket the field holds between its attempts.
            Log.e(TAG, ex.getLocalizedMessage());
        }

        return false;
    }

    @Override
    public boolean tryToRecover() {

        // Runs for retry 1 and 2, so at most two open attempts; after each failed attempt the
        // current socket is closed.
        for(int retry = 1; retry < 3; ++retry) {

            if(openUdpSocket()) {
                return true;
            } else {
                closeUdpSocket();
            }
        }

        Log.e(TAG, "Severe error: UDP Socket could not be opened!");
        return false;
    }

    private void closeUdpSocket() {

        // Reached when no socket is held, e.g. after a failed recovery has already closed and
        // cleared it before the finally block runs.
        if(socket == null) {
            Log.w(TAG, "Could not close a null UDP socket!");
            return;
        }

        if(socket.isConnected())
            socket.disconnect();

        socket.close();
        // Cleared so that a second close only logs a warning and the next open starts from a new
        // socket.
        socket = null;
        Log.i(TAG, "UDP socket has been closed");
    }

}
