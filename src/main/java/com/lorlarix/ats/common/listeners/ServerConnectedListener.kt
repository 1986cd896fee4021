/*
 * Single-method callback for reacting to a server connection.
 */
package com.lorlarix.ats.common.listeners

public interface ServerConnectedListener {
    fun serverConnected()
}
