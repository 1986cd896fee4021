/*
 * Implements IXLight over a DeviceTransport bound to one slot. get_info, read and write each build
 * a request that starts with a big-endian command word and leaves bytes 4 to 11 for the
 * transport's header. Each sends its request in mode 0 with 5000 timeouts through transceive and
 * reads fixed fields from the reply. transceive passes every reply to checkResponse, which turns
 * the device's leading big-endian status word into an XndXltException code or lets the reply
 * through. Request and reply arrays are zeroed in finally blocks once the needed fields have been
 * read.
 */
package com.zalberio.xnodus.device2;

import com.zalberio.xnodus.IXNodusDeviceContext;
import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.channel.Session2;
import com.zalberio.xnodus.device.DeviceTransport;
import com.zalberio.xnodus.util.ByteUtils;
import com.zalberio.xnodus.xlight.IXLight;
import com.zalberio.xnodus.xlight.XLightDateData;
import com.zalberio.xnodus.xlight.XLightDateInfo;
import com.zalberio.xnodus.xlight.XLightDateLog;
import com.zalberio.xnodus.xlight.XLightTCItem;
import com.zalberio.xnodus.xlight.XLightTimerCounterInfo;
import com.zalberio.xnodus.xnodus.IXNodusKeyData;

public class XLightDevice implements IXLight {
    private final int slot;
    private final DeviceTransport channel;

    public XLightDevice(DeviceTransport transport, int slot) {
        this.slot = slot;
        channel = transport;
    }

    /**
     * Returns the session details for this object's slot; get_info reads its index and type.
     */
    private Session2 slotInfo() throws XndXltException {
        return channel.openChannel(slot);
    }

    /**
     * Any reply returned from here has passed checkResponse, so its leading status word is 0 or
     * 0x26.
     */
    private byte[] transceive(int command, byte[] request, int responseLength, int firstTimeout, int secondTimeout, int mode) throws XndXltException {
        byte[] response = channel.transfer(command, request, responseLength, firstTimeout, secondTimeout, mode);
        checkResponse(response);
        return response;
    }

    /**
     * Reads the big-endian int at offset 0 and maps it to an error code; a null reply or one under
     * 4 bytes gives -4. For example, bytes 00 00 00 11 read as 0x11 and throw -1050.
     */
    void checkResponse(byte[] response) throws XndXltException {
        if (response == null || response.length < 4) {
            throw new XndXltException(-4);
        }

        int status = ByteUtils.readIntBe(response, 0);
        // Several statuses share a code: 0x02, 0x0e, 0x24 and 0x10 all give -2, and 0x09 and 0x1a
        // both give -20.
        if (status == 0x00) {
            // success
        }
        else if (status == 0x02 || status == 0x0e || status == 0x24) {
            throw new XndXltException(-2);
        }
        else if (status == 0x01 || status == 0x03) {
            throw new XndXltException(-3);
        }
        else if (status == 0x04) {
            throw new XndXltException(-4);
        }
        else if (status == 0x05 || status == 0x20008) {
            throw new XndXltException(-6);
        }
        else if (status == 0x06) {
            throw new XndXltException(-7);
        }
        else if (status == 0x07 || status == 0x08 || status == 0x0b) {
            throw new XndXltException(-8);
        }
        else if (status == 0x0c || status == 0x0f) {
            throw new XndXltException(-9);
        }
        else if (status == 0x10) {
            throw new XndXltException(-2);
        }
        else if (status == 0x09) {
            throw new XndXltException(-20);
        }
        else if (status == 0x0a) {
            throw new XndXltException(-11);
        }
        else if (status == 0x0d) {
            throw new XndXltException(-12);
        }
        else if (status == 0x11) {
            throw new XndXltException(-1050);
        }
        else if (status == 0x20002 || status == 0x20007) {
            // Statuses above one byte are matched too: 0x20002 and 0x20007 give -14, and 0x20008
            // shares -6 with 0x05 above.
            throw new XndXltException(-14);
        }
        else if (status == 0x12) {
            throw new XndXltException(-1052);
        }
        else if (status == 0x13) {
            throw new XndXltException(-1051);
        }
        else if (status == 0x14) {
            throw new XndXltException(-15);
        }
        else if (status == 0x15) {
            throw new XndXltException(-16);
        }
        else if (status == 0x16 || status == 0x17) {
            throw new XndXltException(-17);
        }
        else if (status == 0x18) {
            throw new XndXltException(-18);
        }
        else if (status == 0x19) {
            throw new XndXltException(-19);
        }
        else if (status == 0x1a) {
            throw new XndXltException(-20);
        }
        else if (status == 0x1b || status == 0x1c) {
            throw new XndXltException(-21);
        }
        else if (status == 0x1d) {
            throw new XndXltException(-22);
        }
        else if (status == 0x1e) {
            throw new XndXltException(-23);
        }
        else if (status == 0x1f) {
            throw new XndXltException(-24);
        }
        else if (status == 0x20) {
            throw new XndXltException(-25);
        }
        else if (status == 0x21) {
            throw new XndXltException(-26);
        }
        else if (status == 0x22) {
            throw new XndXltException(-27);
        }
        else if (status == 0x23) {
            throw new XndXltException(-28);
        }
        else if (status == 0x26) {
            // accepted as success
        }
        else if (status == 0x27) {
            throw new XndXltException(-70);
        }
        else if (status == 0x28) {
            throw new XndXltException(-71);
        }
        else if (status >= 0x41 && status <= 0x47) {
            // Any status from 0x41 to 0x47 inclusive gives -29; for example, 0x43 throws -29.
            throw new XndXltException(-29);
        }
        else if (status == 0x48) {
            throw new XndXltException(-80);
        }
        else if (status == 0x30) {
            throw new XndXltException(-110);
        }
        else if (status == 0x31) {
            throw new XndXltException(-111);
        }
        else if (status == 0x32) {
            throw new XndXltException(-112);
        }
        else if (status == 0x33) {
            throw new XndXltException(-113);
        }
        else if (status == 0x34) {
            throw new XndXltException(-114);
        }
        else if (status == 0x35) {
            throw new XndXltException(-115);
        }
        else if (status == 0x36) {
            throw new XndXltException(-116);
        }
        else if (status == 0x37) {
            throw new XndXltException(-117);
        }
        else if (status == 0x38) {
            throw new XndXltException(-118);
        }
        else {
            // Statuses not listed above, such as 0x25, 0x29 or 0x40, all give -3.
            throw new XndXltException(-3);
        }
    }

    @Override
    public void apply_date_enc_cmd(byte[] command) throws XndXltException {
    }

    @Override
    public void bank_freeze(String password, int bank) throws XndXltException {
    }

    @Override
    public void bank_freeze(byte[] password, int bank) throws XndXltException {
    }

    @Override
    public void bank_lock(String password, int bank, int mode) throws XndXltException {
    }

    @Override
    public void bank_lock(byte[] password, int bank, int mode) throws XndXltException {
    }

    @Override
    public void bank_lock2(String password, int bank, int mode) throws XndXltException {
    }

    @Override
    public void bank_lock2(byte[] password, int bank, int mode) throws XndXltException {
    }

    @Override
    public void c_close_session() throws XndXltException {
    }

    @Override
    public boolean c_open_session(byte[] key) throws XndXltException {
        return false;
    }

    @Override
    public byte[] challenge(byte[] data) throws XndXltException {
        return new byte[0];
    }

    @Override
    public void config_modules_apply(byte[] command) throws XndXltException {
    }

    @Override
    public byte[] config_modules_cmd_wrap(long serial, byte[] key, long value, int mode) throws XndXltException {
        return new byte[0];
    }

    @Override
    public XLightDateInfo date_enc_retrieve(byte[] data, byte[] key) throws XndXltException {
        return null;
    }

    @Override
    public byte[] date_get_challenge() throws XndXltException {
        return new byte[0];
    }

    @Override
    public void date_manage(int first, int second, int third, String password, byte[] data) throws XndXltException {
    }

    @Override
    public XLightDateLog[] date_manage_get_log_records(int start, int count) throws XndXltException {
        return new XLightDateLog[0];
    }

    @Override
    public int date_manage_get_num_log_records() throws XndXltException {
        return 0;
    }

    @Override
    public byte[] decrypt(byte[] data) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] decrypt_locked2_data(byte[] data, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] decrypt_locked_data(byte[] data, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public void enc_apply_timer_counter(byte[] command) throws XndXltException {
    }

    @Override
    public byte[] enc_read_counters() throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] enc_read_date() throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] enc_read_timer() throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] encrypt(byte[] data) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] generate_signed_date_cmd(long date, byte[] challenge, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] generate_tc_settings(XLightTCItem item, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public int getDeviceContextType() throws XndXltException {
        return 0;
    }

    @Override
    public int getDeviceIndex() {
        return 0;
    }

    @Override
    public XLightInfo get_info() throws XndXltException {
        byte[] request = null, response = null;
        try {
            // Twelve bytes: command word 2 at offset 0, with bytes 4 to 11 left zero for the
            // transport to fill as the header.
            request = new byte[12];
            ByteUtils.writeIntBe(request, 0, 2);
            // Asks for 88 reply bytes; mode 0 makes the transport check the reply header before
            // checkResponse checks the status.
            response = transceive(2, request, 88, 5000, 5000, 0);
            Session2 session = slotInfo();
            int index = session.index;
            int flag = session.type;
            // The reported flag is 1 only for session type 33793 and 0 for any other type.
            if (flag == 33793) {
                flag = 1;
            }
            else {
                flag = 0;
            }
            // Fields start after the 12-byte status and header area: a little-endian int at 12, a
            // big-endian int at 16, then 64 payload bytes at offsets 20 to 83, inside the 88 bytes
            // requested.
            int first = ByteUtils.readIntLe(response, 12);
            int second = ByteUtils.readIntBe(response, 16);
            byte[] payload = ByteUtils.copyRange(response, 20, 64);
            XLightInfo info = new XLightInfo(index, flag, first, second, payload);
            return info;
        }
        finally {
            // The reply is zeroed only after every field has been read from it.
            ByteUtils.fillRepeating(request, (byte) 0x00);
            ByteUtils.fillRepeating(response, (byte) 0x00);
        }
    }

    @Override
    public LockedBankInfo get_info_from_locked_bank(byte[] data) throws XndXltException {
        return null;
    }

    @Override
    public long get_timer() throws XndXltException {
        return 0;
    }

    @Override
    public boolean isSessionOpen() {
        return false;
    }

    @Override
    public byte[] moduleChallenge(int module, byte[] data, int mode) throws XndXltException {
        return new byte[0];
    }

    @Override
    public IXNodusDeviceContext moduleDeviceContextCreate(int module) throws XndXltException {
        return null;
    }

    @Override
    public void moduleDeviceContextRelease() throws XndXltException {
    }

    @Override
    public int moduleGetIndex() throws XndXltException {
        return 0;
    }

    @Override
    public void neverUseModuleVerify(int module, byte[] challenge, byte[] response, int mode, byte[] key) throws XndXltException {
    }

    @Override
    public byte[] never_use_this_rsa_encrypt(byte[] data, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] never_use_this_rsa_sw_decrypt(byte[] data, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] read(String password, int bank) throws XndXltException {
        // The text password becomes a byte array from toLatin1Fixed with size 32 and goes through
        // the byte overload, whose 32-byte rule then applies.
        return read(ByteUtils.toLatin1Fixed(password, 32), bank);
    }

    @Override
    public byte[] read(byte[] password, int bank) throws XndXltException {
        byte[] request = null, response = null;
        try {
            // Layout: command word at 0, header at 4 to 11, and a 32-byte password at 12 to 43,
            // making 44 bytes in all.
            request = new byte[44];
            // The bank is added to 256; bank 3 gives command 259, written big-endian as 00 00 01
            // 03.
            int command = bank + 256;
            ByteUtils.writeIntBe(request, 0, command);
            if (password == null) {
                // no password: send all 0xff
                byte[] filler = new byte[32];
                ByteUtils.fillRepeating(filler, (byte) 0xff);
                System.arraycopy(filler, 0, request, 12, 32);
            }
            else if (password.length != 32) {
                throw new XndXltException(-2);
            }
            else {
                System.arraycopy(password, 0, request, 12, 32);
            }
            // The 76-byte reply holds the 12-byte status and header area followed by the 64 bank
            // bytes copied out below.
            response = transceive(2, request, 76, 5000, 5000, 0);
            byte[] data = ByteUtils.copyRange(response, 12, 64);
            return data;
        }
        finally {
            ByteUtils.fillRepeating(request, (byte) 0x00);
            ByteUtils.fillRepeating(response, (byte) 0x00);
        }
    }

    @Override
    public XLightDateData read_date() throws XndXltException {
        return null;
    }

    @Override
    public byte[] read_locked(int bank) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] rsa_decrypt(byte[] data) throws XndXltException {
        return new byte[0];
    }

    @Override
    public PubPrivKey rsa_generate_key(int bits) throws XndXltException {
        return null;
    }

    @Override
    public void rsa_set_privkey(byte[] key) throws XndXltException {
    }

    @Override
    public byte[] rsa_wrap_privkey(byte[] privateKey, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] rsa_wrap_privkey_sn(byte[] privateKey, byte[] key, int serial) throws XndXltException {
        return new byte[0];
    }

    @Override
    public void sessionClose() throws XndXltException {
    }

    @Override
    public void sessionKeepAlive() throws XndXltException {
    }

    @Override
    public void sessionOpen() throws XndXltException {
    }

    @Override
    public void sessionOpen(IXNodusKeyData keyData) throws XndXltException {
    }

    @Override
    public void sessionOpen(String key) throws XndXltException {
    }

    @Override
    public void sessionOpen(byte[] key) throws XndXltException {
    }

    @Override
    public byte[] session_decrypt(int keyIndex, byte[] data) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] session_encrypt(int keyIndex, byte[] data) throws XndXltException {
        return new byte[0];
    }

    @Override
    public void session_set_key(int keyIndex, byte[] key) throws XndXltException {
    }

    @Override
    public byte[] session_wrap_key(byte[] sessionKey, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public void set_date(long date) throws XndXltException {
    }

    @Override
    public void set_modules_key_apply(byte[] command) throws XndXltException {
    }

    @Override
    public byte[] set_modules_key_cmd_wrap(int module, byte[] newKey, byte[] key, int mode) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] set_write_locked2_group_check(byte[] data, int bank, long group, int mode, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] set_write_locked2_serial_check(byte[] data, int bank, long serial, int mode, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] set_write_locked_group_check(byte[] data, int bank, long group, int mode, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public byte[] set_write_locked_serial_check(byte[] data, int bank, long serial, int mode, byte[] key) throws XndXltException {
        return new byte[0];
    }

    @Override
    public void setup(String readPassword, String writePassword, byte[] first, byte[] second) throws XndXltException {
    }

    @Override
    public void setup(byte[] readPassword, byte[] writePassword, byte[] first, byte[] second) throws XndXltException {
    }

    @Override
    public StorageMemSize storage_get_mem_size() throws XndXltException {
        return null;
    }

    @Override
    public void storage_lock(byte[] key) throws XndXltException {
    }

    @Override
    public void storage_set(int mode, byte[] first, byte[] second) throws XndXltException {
    }

    @Override
    public void storage_unlock(byte[] key) throws XndXltException {
    }

    @Override
    public void storage_unlock_ro(byte[] key) throws XndXltException {
    }

    @Override
    public XLightTimerCounterInfo timer_counters_retrieve(byte[] data, byte[] key) throws XndXltException {
        return null;
    }

    @Override
    public long update_get_counter(long first, long second) throws XndXltException {
        return 0;
    }

    @Override
    public void virg_demo() throws XndXltException {
    }

    @Override
    public void write(String password, int bank, byte[] data) throws XndXltException {
        // Uses the same 32-byte toLatin1Fixed conversion as the text overload of read.
        write(ByteUtils.toLatin1Fixed(password, 32), bank, data);
    }

    @Override
    public void write(byte[] password, int bank, byte[] data) throws XndXltException {
        byte[] request = null, response = null;
        try {
            // Layout: command at 0, header at 4 to 11, password at 12 to 43, and 64 data bytes at
            // 44 to 107.
            request = new byte[108];
            // Data must be exactly 64 bytes and the bank must be from 0 to 6; otherwise -2 is
            // thrown before the request is filled.
            if ((data == null || data.length != 64) || (bank < 0 || bank >= 7)) {
                throw new XndXltException(-2);
            }
            // Write commands are the bank plus 512, so bank 6 gives 518.
            int command = bank + 512;
            ByteUtils.writeIntBe(request, 0, command);
            // Data is placed before the password is checked; if the password length then fails,
            // the finally block still zeroes the request that holds the data.
            System.arraycopy(data, 0, request, 44, data.length);
            if (password == null) {
                // no password: send all 0xff
                byte[] filler = new byte[32];
                ByteUtils.fillRepeating(filler, (byte) 0xff);
                System.arraycopy(filler, 0, request, 12, 32);
            }
            else if (password.length != 32) {
                throw new XndXltException(-2);
            }
            else {
                System.arraycopy(password, 0, request, 12, password.length);
            }
            // Only a 12-byte reply is asked for; transceive checks its status, and nothing from it
            // is returned.
            response = transceive(4, request, 12, 5000, 5000, 0);
        }
        finally {
            ByteUtils.fillRepeating(request, (byte) 0x00);
            ByteUtils.fillRepeating(response, (byte) 0x00);
        }

    }

    @Override
    public void write_locked(int bank, byte[] data) throws XndXltException {
    }
}
