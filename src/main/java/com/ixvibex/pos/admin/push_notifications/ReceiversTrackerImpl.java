/*
 * Keeps the receiver addresses in memory and mirrors them to storage through SerializableManager,
 * keyed by HashSet.class. The constructor loads any saved set, and each successful add or remove
 * rewrites the stored copy.
 */
package com.ixvibex.pos.admin.push_notifications;

import android.content.Context;

import com.ixvibex.pos.admin.push_notifications.utils.SerializableManager;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

class ReceiversTrackerImpl implements HasReceivers, ReceiversTracker {

    private Set<InetAddress> receivers = new HashSet<>();
    private final Context context;

    public ReceiversTrackerImpl(Context context) {

        this.context = context;

        // If nothing is saved, the empty set is written so that a stored copy exists; otherwise
        // the loaded set replaces the field.
        HashSet<InetAddress> serializedReceivers = SerializableManager.readSerializable(context, HashSet.class);
        if(serializedReceivers == null)
            SerializableManager.saveSerializable(context, HashSet.class, (HashSet<InetAddress>) receivers);
        else
            receivers = serializedReceivers;
    }

    @Override
    public boolean maybeAddReceiver(InetAddress receiverToBeAdded) {

        // A duplicate address returns false and skips the write.
        boolean isAdded = receivers.add(receiverToBeAdded);
        if(isAdded) persist(receivers);

        return isAdded;
    }

    @Override
    public boolean maybeRemoveReceiver(InetAddress receiverToBeRemoved) {

        boolean isRemoved = receivers.remove(receiverToBeRemoved);
        if(isRemoved) persist(receivers);

        return isRemoved;
    }

    @Override
    public void clear() {
        SerializableManager.removeSerializable(context, HashSet.class);
    }

    private void persist(Set<InetAddress> receivers) {

        SerializableManager.saveSerializable(context, HashSet.class, (HashSet<InetAddress>) receivers);
    }

    @Override
    public Set<InetAddress> getReceivers() {
        // Returns the live set, not a copy, so callers see later changes.
        return receivers;
    }

}
