/*
 * Exposes the set of network addresses that commands are sent to.
 */
package com.ixvibex.pos.admin.push_notifications;

import java.net.InetAddress;
import java.util.Set;

public interface HasReceivers {

    Set<InetAddress> getReceivers();

}
