/*
 * Declares the operation that pushes a varargs list of commands to receivers.
 */
package com.ixvibex.pos.admin.push_notifications;

interface CanBroadcastCommands {

    void broadcastCommands(CommandType... commands);

}
