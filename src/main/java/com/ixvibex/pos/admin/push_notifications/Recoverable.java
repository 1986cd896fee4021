package com.ixvibex.pos.admin.push_notifications;

/**
 * Something that can put itself back into a working state after a failure, such as a sender
 * reopening its socket.
 */
public interface Recoverable {

    /**
     * Returns true when the working state has been restored.
     */
    boolean tryToRecover();

}
