/*
 * Wraps each device exchange in AES-CBC. process looks up the slot's session and refuses one
 * session type, then runCipher pads and encrypts the request, sends it through the Device2's
 * readReport, checks and decrypts the reply, and returns it sized to the requested length. Device
 * errors become XndXltException codes through checkStatus, and bad reply sizes through
 * checkLength. Both working buffers are zeroed before runCipher returns or throws.
 */
package com.zalberio.xnodus.device2;

import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.channel.Device2;
import com.zalberio.xnodus.channel.DeviceException;
import com.zalberio.xnodus.channel.Session2;
import com.zalberio.xnodus.util.AesCipher;
import com.zalberio.xnodus.util.ByteUtils;
import com.zalberio.xnodus.util.CbcModes;

public class CipherEngine {
    private final Device2 cipher;

    public CipherEngine(Device2 device) {
        cipher = device;
    }

    /**
     * Rejects with -4 a null reply, one under 32 bytes, or one that is not a whole number of
     * 16-byte blocks; for example 40 bytes fails (40 % 16 = 8) while 48 passes.
     */
    private void checkLength(byte[] response) throws XndXltException {
        if (response == null || response.length < 32 || response.length % 16 != 0) {
            throw new XndXltException(-4);
        }
    }

    /**
     * Maps a device error code: -3 becomes -5, -1 stays -1, any other nonzero code becomes -4, and
     * 0 returns without throwing.
     */
    private void checkStatus(int status) throws XndXltException {
        if (status == -3) {
            throw new XndXltException(-5);
        }
        else if (status == -1) {
            throw new XndXltException(-1);
        }
        else if (status != 0) {
            throw new XndXltException(-4);
        }
    }

    private byte[] runCipher(int slot, byte[] request, int responseLength, int firstTimeout, int secondTimeout) throws XndXltException {
        byte[] buffer = null, response = null;
        try {
            // Request and expected reply sizes both go through roundUp with 32, and the padded
            // reply size is what readReport is asked for.
            int paddedLength = ByteUtils.roundUp(request.length, 32);
            int paddedResponseLength = ByteUtils.roundUp(responseLength, 32);
            buffer = ByteUtils.copyOfLength(request, paddedLength);
            AesCipher aes = AesCipher.create(cipher.getCipher());
            int[] keyWords = cipher.getKeyWords();
            // Each CBC pass is bracketed by two toggleKey calls with the same key words, so keep
            // these calls paired around both encrypt and decrypt.
            aes.toggleKey(keyWords);
            CbcModes.encrypt(aes, buffer, 0, paddedLength, buffer, 0);
            aes.toggleKey(keyWords);
            try {
                response = cipher.readReport(slot, buffer, paddedResponseLength, secondTimeout, firstTimeout);
            }
            catch(DeviceException err) {
                // If the error code is 0, checkStatus returns, response stays null, and
                // checkLength below reports -4.
                checkStatus(err.code);
            }
            checkLength(response);
            aes.toggleKey(keyWords);
            CbcModes.decrypt(aes, response, 0, response.length, response, 0);
            aes.toggleKey(keyWords);
            // A reply whose length differs from the padded expected length is passed on only when
            // its leading big-endian word is nonzero, so the caller can read that word as a
            // status.
            if (paddedResponseLength != response.length) {
                int status = ByteUtils.readIntBe(response, 0);
                if (status == 0) {
                    throw new XndXltException(-4);
                }
            }
            // The result is built by copyOfLength from responseLength, not from the padded size.
            return ByteUtils.copyOfLength(response, responseLength);
        }
        finally {
            // Runs on return and on throw, zeroing the encrypted request buffer and the decrypted
            // reply.
            ByteUtils.fillRepeating(buffer, (byte) 0x00);
            ByteUtils.fillRepeating(response, (byte) 0x00);
        }
    }

    /**
     * Package-visible so DeviceChannel.openChannel can use it; any DeviceException from findFilter
     * becomes -1.
     */
    Session2 fetchInfo(int slot) throws XndXltException {
        try {
            return cipher.findFilter(slot);
        }
        catch (DeviceException err) {
            throw new XndXltException(-1);
        }
    }

    public byte[] process(int slot, byte[] request, int responseLength, int firstTimeout, int secondTimeout) throws XndXltException {
        Session2 session = fetchInfo(slot);

        // Sessions of type 33793 are refused with -1 before anything is encrypted or sent.
        if (session.type == 33793) {
            throw new XndXltException(-1);
        }

        return runCipher(slot, request, responseLength, firstTimeout, secondTimeout);
    }
}
