/*
 * Implements DeviceTransport by preparing each request's header and handing the request to a
 * CipherEngine built on the Device2 returned by services.getLogService(). The constructor throws
 * -2 unless the context data is a DeviceContextDataImpl with a non-null XLight context. transfer
 * clones the request and fills bytes 4 to 11 through fillHeader unless mode is 1. It then sends
 * the clone with process, checks the reply header when mode is 0, and zeroes the clone. Both
 * header helpers read the slot's stored bytes from the ChannelTable while holding that slot's
 * lock.
 */
package com.zalberio.xnodus.device2;

import com.zalberio.xnodus.IXNodusDeviceContextData;
import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.channel.ChannelTable;
import com.zalberio.xnodus.channel.Device2;
import com.zalberio.xnodus.channel.Session2;
import com.zalberio.xnodus.device.DeviceContextDataImpl;
import com.zalberio.xnodus.device.DeviceServices;
import com.zalberio.xnodus.device.DeviceTransport;
import com.zalberio.xnodus.util.ByteUtils;

public class DeviceChannel implements DeviceTransport {
    private final int flags;
    private final int slot;
    private final SessionKey keys;
    private final Device2 context;
    private final DeviceServices transport;
    private final CipherEngine engine;
    private int sequence;

    public DeviceChannel(DeviceServices services, int slot, int flags, IXNodusDeviceContextData data) throws XndXltException {
        transport = services;
        this.slot = slot;
        this.flags = flags;
        context = services.getLogService();
        if (data == null) {
            throw new XndXltException(-2);
        }

        // isAssignableFrom also accepts subclasses of DeviceContextDataImpl, so the cast below
        // cannot fail.
        if (!DeviceContextDataImpl.class.isAssignableFrom(data.getClass())) {
            throw new XndXltException(-2);
        }

        keys = ((DeviceContextDataImpl) data).getXLightContext();
        if (keys == null) {
            throw new XndXltException(-2);
        }

        engine = new CipherEngine(context);
        sequence = 0;
    }

    /**
     * A reply needs at least 12 bytes, else -3; when the slot has stored bytes, the little-endian
     * word at offset 8 must also be nonzero, else -72.
     */
    private void verifyHeader(byte[] response) throws XndXltException {
        if (response == null || response.length < 12) {
            throw new XndXltException(-3);
        }

        ChannelTable channels = context.getChannels();
        // The lock is held only while the stored bytes are fetched, not while they are used.
        channels.lock(slot);
        byte[] stored = channels.getBytes(slot);
        channels.unlock(slot);
        if (stored != null) {
            int value = ByteUtils.readIntLe(response, 8);
            if (value == 0) {
                throw new XndXltException(-72);
            }

        }
    }

    /**
     * With no stored bytes, length random bytes go at offset; with stored bytes, only an 8-byte
     * header is allowed (-3 otherwise), and stored must hold at least 4 bytes for the copy.
     */
    private void fillHeader(byte[] buffer, int offset, int length) throws XndXltException {
        ChannelTable channels = context.getChannels();
        channels.lock(slot);
        byte[] stored = channels.getBytes(slot);
        channels.unlock(slot);
        if (stored == null) {
            ByteUtils.fillRandom(buffer, offset, length);
        }
        else {
            if (length != 8) {
                throw new XndXltException(-3);
            }

            // part random, part taken from the channel's stored bytes
            ByteUtils.fillRandom(buffer, offset, 4);
            // The copy target is index 4, which matches the offset that transfer passes.
            System.arraycopy(stored, 0, buffer, 4, 4);
        }
    }

    @Override
    public Session2 openChannel(int channelIndex) throws XndXltException {
        return engine.fetchInfo(channelIndex);
    }

    @Override
    public byte[] transfer(int command, byte[] request, int responseLength, int firstTimeout, int secondTimeout, int mode) throws XndXltException {
        // Header bytes are written into this clone rather than the caller's array, and the clone
        // is zeroed after the exchange.
        byte[] buffer = ByteUtils.cloneArray(request);

        // In mode 1 the header bytes go out as the caller wrote them.
        if (mode != 1) {
            fillHeader(buffer, 4, 8);
        }

        if (sequence != 0) {
            buffer[8] = (byte) sequence;
        }

        byte[] response = engine.process(slot, buffer, responseLength, firstTimeout, secondTimeout);
        // Only mode 0 checks the reply header; the reply is returned unwiped, so clearing it is
        // left to the caller.
        if (mode == 0) {
            verifyHeader(response);
        }

        if (buffer != null) {
            ByteUtils.fillRepeating(buffer, (byte) 0x00);
        }

        return response;
    }
}
