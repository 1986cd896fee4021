/*
 * Builds request frames with buildRequest and feeds their bytes to parseBytes, checking the
 * validity flag, result code, answer type, error fields and payload of the parsed reply.
 */
package com.ixvibex.pos.fiscal.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Reply frames of the RCH printer: checksum, answer type and payload.
 */
public class RCHProtocolFrameTest {

    /**
     * Wraps data in a request frame and parses that frame's buffer as a received reply, so one
     * call shows how the parser reads what the builder writes.
     */
    private static RCHProtocolFrame reply(byte[] data) {
        RCHProtocolFrame request = new RCHProtocolFrame();
        request.buildRequest(data, 3);
        RCHProtocolFrame reply = new RCHProtocolFrame();
        reply.parseBytes(request.buffer);
        return reply;
    }

    @Test
    public void readsAPayloadWithCharactersAbove0x7F() {
        // "Xcaffè" in CP1252: the checksum covers a byte 0xE8
        RCHProtocolFrame reply = reply(new byte[]{'X', 'c', 'a', 'f', 'f', (byte) 0xE8});

        assertTrue(reply.valid);
        assertEquals(0, reply.cmdResult);
        // The leading 'X' is not part of the payload, which keeps only the text after it.
        assertEquals(2, reply.dataAnswerType);
        assertEquals("caff\u00e8", reply.payload);
    }

    @Test
    public void readsAnErrorAnswer() {
        // E, family P, code 0021, receipt state 03, follow flag 1
        RCHProtocolFrame reply = reply("EP0021031".getBytes());

        // A reply starting with E gives a non-zero result, here 203, and the error fields are read
        // from the characters that follow.
        assertEquals(203, reply.cmdResult);
        assertEquals('P', reply.errorFamily);
        assertEquals("0021", reply.errorCode);
        assertEquals(1, reply.flagSegue);
    }

    @Test
    public void readsAReplyAfterALeadingAck() {
        RCHProtocolFrame request = new RCHProtocolFrame();
        request.buildRequest("O".getBytes(), 1);
        byte[] withAck = new byte[request.buffer.length + 1];
        // 0x06 is the ASCII ACK byte, which the parser skips before the frame.
        withAck[0] = 0x06;
        System.arraycopy(request.buffer, 0, withAck, 1, request.buffer.length);

        RCHProtocolFrame reply = new RCHProtocolFrame();
        reply.parseBytes(withAck);
        assertTrue(reply.valid);
        assertEquals(0, reply.cmdResult);
    }

    @Test
    public void refusesAFrameWithAWrongChecksum() {
        RCHProtocolFrame request = new RCHProtocolFrame();
        request.buildRequest("O".getBytes(), 1);
        // Flips the low bit of the second-to-last byte, so the checksum no longer matches.
        request.buffer[request.buffer.length - 2] ^= 1;

        RCHProtocolFrame reply = new RCHProtocolFrame();
        reply.parseBytes(request.buffer);
        assertFalse(reply.valid);
        // A rejected frame is invalid and has a result of 1.
        assertEquals(1, reply.cmdResult);
    }
}
