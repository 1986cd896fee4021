/*
 * Channel layer contract: openChannel returns a Session2 for an id, and transfer sends the offset
 * and length slice of data over a channel id with a timeout and flags, returning bytes.
 */
package com.zalberio.xnodus.device;

import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.channel.Session2;

public interface DeviceTransport {
    Session2 openChannel(int id) throws XndXltException;
    byte[] transfer(int channelId, byte[] data, int offset, int length, int timeout, int flags) throws XndXltException;
}
