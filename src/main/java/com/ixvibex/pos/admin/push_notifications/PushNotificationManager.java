/*
 * Entry point for push notifications. It tracks receiver addresses, turns POS notification masks
 * into commands, and queues CommandsSender tasks that transmit them. A single-thread executor runs
 * those tasks one at a time, in submission order, off the calling thread. Add, remove and clear
 * calls go straight to the tracker built from the same Context.
 */
package com.ixvibex.pos.admin.push_notifications;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PushNotificationManager implements ReceiversTracker,
                                                CanBroadcastCommands,
                                                CanMapPosNotifications {

    /**
     * Static, so every manager instance shares one stateless mapper.
     */
    private static final PosNotificationMapper posNotificationMapper = new PosNotificationMapper();
    private final ReceiversTrackerImpl receiversTracker;
    /**
     * Has one worker thread, so a slow broadcast delays the ones queued after it.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private Context context;

    public PushNotificationManager(Context context) {
        receiversTracker = new ReceiversTrackerImpl(context);
        this.context = context;
    }

    @Override
    public void broadcastCommands(CommandType... commands) {
        // Hands over the tracker's live set; the sending happens later on the executor.
        CommandsSender commandSender = new CommandsSender(receiversTracker.getReceivers(), commands);
        executor.execute(commandSender);
    }

    public void broadcastCommandsToSingleDevice(String ipAddress, CommandType... commands) {
        try {
            // A literal IP parses without a lookup; a hostname may be resolved through DNS on the
            // calling thread, and if that fails nothing is sent.
            InetAddress inetAddress = InetAddress.getByName(ipAddress);
            Set<InetAddress> receivers = new HashSet<>();
            receivers.add(inetAddress);
            CommandsSender commandSender = new CommandsSender(receivers, commands);
            executor.execute(commandSender);

            new ReceiversTrackerImpl(context);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CommandType[] mapPosNotificationToCommands(int posNotificationMask) {

        SortedSet<CommandType> commandList = Collections.synchronizedSortedSet(new TreeSet<CommandType>());
        commandList.addAll(posNotificationMapper.mapPosNotificationToCommands(posNotificationMask));

        // Example: a mapped set {REFRESH_ROOMS, REFRESH_TABLES} becomes [REFRESH_TABLES,
        // REFRESH_ROOMS]; an empty set becomes an empty array.
        return commandList.toArray( new CommandType[0]);
    }

    @Override
    public boolean maybeAddReceiver(InetAddress receiverToBeAdded) {
        return receiversTracker.maybeAddReceiver(receiverToBeAdded);
    }

    @Override
    public boolean maybeRemoveReceiver(InetAddress receiverToBeRemoved) {
        return receiversTracker.maybeRemoveReceiver(receiverToBeRemoved);
    }

    @Override
    public void clear() {
        // Removes only the persisted copy; the tracker's in-memory set keeps its addresses.
        receiversTracker.clear();
    }

}
