package com.ixvibex.pos.admin.push_notifications;

import java.net.InetAddress;

interface ReceiversTracker {

    /**
     * @param receiverToBeAdded Inet address of device to be tracked
     * @return true when receiver has been added to tracking.
     *
     * Use HasReceivers()
     * @see HasReceivers
     *
     */
    boolean maybeAddReceiver(InetAddress receiverToBeAdded);

    /**
     * @param receiverToBeRemoved Inet address of device to be un-tracked
     * @return true when a receiver has been removed.
     *
     */
    boolean maybeRemoveReceiver(InetAddress receiverToBeRemoved);

    /**
     * Removes the persisted receiver list.
     */
    void clear();

}
