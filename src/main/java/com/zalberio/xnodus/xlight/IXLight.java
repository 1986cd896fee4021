package com.zalberio.xnodus.xlight;

import com.zalberio.xnodus.IXNodusDevCtxBase;
import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.util.ByteUtils;

/**
 * Provides XLight java wrapper interface
 */
@SuppressWarnings("SpellCheckingInspection")
public interface IXLight extends IXNodusDevCtxBase {

    // -- Classes -------------------------------------------------------------

    /**
     * Container for XLight generated RSA public / private keys
     */
    class PubPrivKey {
        /**
         * Both arrays are copied on construction, so later changes to the caller's buffers do not
         * reach this object; the fields are final, but their contents can still be modified
         * through the exposed arrays.
         */
        public final byte[] public_key;
        public final byte[] private_key;
        public PubPrivKey(byte[] pub_key, byte[] priv_key) {
            public_key = ByteUtils.cloneArray(pub_key);
            private_key = ByteUtils.cloneArray(priv_key);
        }
    }

    /**
     * Container for non-secure XLight Bank information
     */
    class LockedBankInfo {
        /**
         * Plain snapshot of a locked bank as reported by get_info_from_locked_bank; building one
         * sends nothing to the device.
         */
        public final int bank; // selected bank
        public final long counter; // counter value for next valid operation
        public final int serial;
        public final int group_number;
        /**
         * Copied from the argument, so the caller can reuse or clear its own buffer afterwards.
         */
        public final byte[] usable_data; // data portion that can be used by application
        public LockedBankInfo(int bank, long counter, int serial, int group, byte[] usable_data) {
            this.bank = bank;
            this.counter = counter;
            this.serial = serial;
            this.group_number = group;
            this.usable_data = ByteUtils.cloneArray(usable_data);
        }
    }

    /**
     * Container for XLight information
     */
    class XLightInfo {
        /**
         * Values are stored exactly as given; version is the number to compare against the
         * XLightFeaturesInVersion minimum-version tables.
         */
        public final int version;
        public final int model;
        public final int flags;
        public final int serial;
        public final byte[] label;
        public XLightInfo(int version, int model, int flags, int serial, byte[] label) {
            this.version = version;
            this.model = model;
            this.flags = flags;
            this.serial = serial;
            // The label is copied here; getLabelAsString reads this copy, not the caller's array.
            this.label = ByteUtils.cloneArray(label);
        }
        // -- Functions -------------------------------------------------------

        public String getLabelAsString() {
            // Text ends at the first NUL byte, so a label buffer padded with zeros to LABEL_SIZE
            // yields only its used part.
            return ByteUtils.toStringUntilNul(label);
        }
    }

    /**
     * Both sizes are counted in blocks, not bytes.
     */
    class StorageMemSize {
        public final int mem_size_in_blocks;
        public final int enc_mem_size_in_blocks;
        public StorageMemSize(int mem_size_in_blocks, int enc_mem_size_in_blocks) {
            this.mem_size_in_blocks = mem_size_in_blocks;
            this.enc_mem_size_in_blocks = enc_mem_size_in_blocks;
        }
    }

    // -- Functions -----------------------------------------------------------


    /**
     * Performs setup of the device.
     *
     * @param virgil_password - secret password of the application.
     * @param label - label stored on the device.
     * @param application_specific_data - arbitrary data stored on the device.
     * @param set_exp_time_cmd - command that sets the expiration date for this setup.
     * @throws XndXltException in case of error.
     */
    void setup(byte[] virgil_password, byte[] label, byte[] application_specific_data, byte[] set_exp_time_cmd) throws XndXltException;

    /**
     * String variant of setup.
     * @see #setup(byte[], byte[], byte[], byte[]) for additional details
     *
     * @param virgil_password - secret password of the application.
     * @param label - label stored on the device.
     * @param application_specific_data - arbitrary data stored on the device.
     * @param set_exp_time_cmd - command that sets the expiration date for this setup.
     * @throws XndXltException in case of error.
     */
    void setup(String virgil_password, String label, byte[] application_specific_data, byte[] set_exp_time_cmd) throws XndXltException;

    /**
     * Opens a session with the device.
     *
     * @param password - current device password
     * @return true if the session was opened
     * @throws XndXltException in case of error.
     */
    boolean c_open_session(byte[] password) throws XndXltException;

    /**
     * Closes the current session.
     *
     * @throws XndXltException in case of error.
     */
    void c_close_session() throws XndXltException;

    /**
     * Sends a challenge to the device.
     *
     * @param challenge_data - challenge to send
     * @return response of the device
     * @throws XndXltException in case of error.
     */
    byte[] challenge(byte[] challenge_data) throws XndXltException;

    /**
     * Reads protected data from the device.
     *
     * @param virgil_password - current device password
     * @param virgil_data_struct_id - index of the data struct to read
     * @return data that was read
     * @throws XndXltException in case of error.
     */
    byte[] read(byte[] virgil_password, int virgil_data_struct_id) throws XndXltException;

    /**
     * String variant of read(byte[], int)
     *
     * @param virgil_password - current device password
     * @param virgil_data_struct_id - index of the data struct to read
     * @return data that was read
     * @throws XndXltException in case of error.
     */
    byte[] read(String virgil_password, int virgil_data_struct_id) throws XndXltException ;

    /**
     * Reads non-secure data
     *
     * @param bank - Index of bank number
     * @return Non-secure data that was read.
     * @throws XndXltException in case of error.
     */
    byte[] read_locked(int bank) throws XndXltException;

    /**
     * Extracts the information from data read from a locked bank
     *
     * @param secret - data read from a locked bank
     * @return LockedBankInfo object that contains the bank information.
     * @throws XndXltException in case of error.
     */
    LockedBankInfo get_info_from_locked_bank(byte[] secret) throws XndXltException;

    /**
     * Stores secret data on the device.
     *
     * @param virgil_password - current device password
     * @param virgil_data_struct_id - index of the data struct to write
     * @param data_struct - application specific data to store
     * @throws XndXltException in case of error.
     */
    void write(byte[] virgil_password, int virgil_data_struct_id, byte[] data_struct) throws XndXltException;

    /**
     * String variant of write(byte[], int, byte[])
     * @param password - current device password
     * @param virgil_data_struct_id - index of the data struct to write
     * @param data_struct - Data struct to be written to device.
     * @throws XndXltException in case of error.
     */
    void write(String password, int virgil_data_struct_id, byte[] data_struct) throws XndXltException;

    /**
     * Writes data to a locked bank
     *
     * @param bank - Index of bank number
     * @param data - data to write
     * @throws XndXltException in case of error.
     */
    void write_locked(int bank, byte[] data) throws XndXltException;

    /**
     * Generates private and public keys with specified key size
     *
     * @param keySize - Size of the key in bits
     * @return a PubPrivKey object which contains both private and public key
     * @throws XndXltException in case of error.
     */
    PubPrivKey rsa_generate_key(int keySize) throws XndXltException;

    /**
     * Sets the private key used for decryption
     *
     * @param privateKey - private key in byte array format
     * @throws XndXltException in case of error.
     */
    void rsa_set_privkey(byte[] privateKey) throws XndXltException;

    /**
     * @param data - RSA encrypted data
     * @return decrypted data
     * @throws XndXltException in case of error.
     */
    byte[] rsa_decrypt(byte[] data) throws XndXltException;

    /**
     * @param privateKey - Private key to wrap
     * @param challenge - challenge data
     * @return wrapped private key
     * @throws XndXltException in case of error.
     */
    byte[] rsa_wrap_privkey(byte[] privateKey, byte[] challenge) throws XndXltException;

    /**
     * @param privateKey - Private key to wrap
     * @param challenge - challenge data
     * @param serial - serial number of the device
     * @return wrapped private key
     * @throws XndXltException in case of error.
     */
    byte[] rsa_wrap_privkey_sn(byte[] privateKey, byte[] challenge, int serial) throws XndXltException;


    /**
     * It is strongly advised not to use it.
     *
     * @param privateKey - The private key that will be in use
     * @param data - The data to be decrypted
     * @return decrypted data
     * @throws XndXltException in case of error.
     */
    byte [] never_use_this_rsa_sw_decrypt(byte[] privateKey, byte[] data) throws XndXltException;

    /**
     * It is strongly advised not to use it.
     *
     * @param privateKey - private key in byte array format
     * @param data - the data to be encrypted
     * @return encrypted data
     * @throws XndXltException in case of error.
     */
    byte[] never_use_this_rsa_encrypt(byte[] privateKey, byte[] data) throws XndXltException;

    /**
     * Returns current counter value for given counter id
     *
     * @param counter - Counter ID whose value is to be queried
     * @param init_value - initial value of the counter
     * @return counter value
     * @throws XndXltException in case of error.
     */
    long update_get_counter(long counter, long init_value) throws XndXltException;

    /**
     * @param virgil_password - Password of the device
     * @param key
     * @param bank
     * @param group_number - Group check number
     * @param add_bank_arr
     * @return
     * @throws XndXltException in case of error.
     */
    byte[] set_write_locked2_group_check(byte[] virgil_password, int key, long bank, int group_number, byte[] add_bank_arr) throws XndXltException;

    /**
     * @param virgil_password - Password of the device
     * @param key
     * @param bank
     * @param serial_number
     * @param add_bank_arr
     * @return
     * @throws XndXltException in case of error
     */
    byte[] set_write_locked2_serial_check(byte[] virgil_password, int key, long bank, int serial_number, byte[] add_bank_arr) throws XndXltException;

    /**
     * @param virgil_password - Password of the device
     * @param key
     * @param group_number
     * @param serial_number
     * @param add_bank_arr
     * @return
     * @throws XndXltException
     */
    byte[] set_write_locked_group_check(byte[] virgil_password, int key, long group_number, int serial_number, byte[] add_bank_arr) throws XndXltException;

    /**
     * @param virgil_password - Device password
     * @param key
     * @param bank
     * @param serial_number
     * @param add_bank_arr
     * @return
     * @throws XndXltException
     */
    byte[] set_write_locked_serial_check(byte[] virgil_password, int key, long bank, int serial_number, byte[] add_bank_arr) throws XndXltException;

    /**
     * Returns XLight serial, version, model number, and label
     *
     * @return XLightInfo object that contains the device information
     * @throws XndXltException
     */
    XLightInfo get_info() throws XndXltException;

    /**
     * Writes a disk encryption password.
     *
     * @param password_index - index of the password
     * @param virgil_password - current valid password
     * @param enc_password - encrypted password
     * @throws XndXltException
     */
    void storage_set(int password_index, byte[] virgil_password, byte[] enc_password) throws XndXltException;
    /**
     * @param virgil_password - secret password of application
     * @throws XndXltException in case of error
     */
    void storage_lock(byte[] virgil_password) throws XndXltException;

    /**
     * @param virgil_password - secret password of application
     * @throws XndXltException in case of error
     */
    void storage_unlock(byte[] virgil_password) throws XndXltException;

    /**
     * Read-only variant of storage_unlock
     *
     * @param virgil_password - secret password of application
     * @throws XndXltException in case of error
     */
    void storage_unlock_ro(byte[] virgil_password) throws XndXltException;

    /**
     * Retrieves the memory sizes of the device
     *
     * @return StorageMemSize object that contains mem_size_in_blocks and enc_mem_size_in_blocks
     * @throws XndXltException in case of error
     */
    StorageMemSize storage_get_mem_size() throws XndXltException;

    /**
     * XLight Session Functions
     * Sets encryption key for session.
     *
     * @param key_id - key id
     * @param enc_key - encrypted key value
     * @throws XndXltException in case of error
     */
    void session_set_key(int key_id, byte[] enc_key) throws XndXltException;

    /**
     * XLight Session Functions
     * Wraps a session key.
     *
     * @param challenge - challenge data
     * @param should_enc - key data
     * @return wrapped key
     * @throws XndXltException in case of error
     */
    byte[] session_wrap_key(byte [] challenge, byte[] should_enc) throws XndXltException;

    /**
     * XLight Session Functions
     * Encrypt using session key
     *
     * @param key_id - key id
     * @param input - plaintext value
     * @return cipher text of input.
     * @throws XndXltException in case of error
     */

    byte[] session_encrypt(int key_id, byte[] input) throws XndXltException;

    /**
     * XLight Session Functions
     * Decrypt using session key
     *
     * @param key_id - key id
     * @param input - cipher text of plaintext
     * @return plaintext of input cipher.
     * @throws XndXltException in case of error
     */

    byte[] session_decrypt(int key_id, byte[] input) throws XndXltException;

    /**
     * XLight Encryption Functions
     *
     * @param data - plaintext value
     * @return cipher text of input.
     * @throws XndXltException in case of error
     */
    byte[] encrypt(byte[] data) throws XndXltException;

    /**
     * XLight Encryption Functions
     *
     * @param data - cipher text of plaintext
     * @return plaintext of input cipher.
     * @throws XndXltException in case of error
     */
    byte[] decrypt(byte[] data) throws XndXltException;

    /**
     * XLight Date functions
     *
     * @return date challenge
     * @throws XndXltException in case of error
     */
    byte[] date_get_challenge() throws XndXltException;

    /**
     *  XLight Date functions
     *
     * @param date_set_exp_time_cmd - encrypted date command to apply
     * @throws XndXltException in case of error
     */
    void apply_date_enc_cmd(byte[] date_set_exp_time_cmd) throws XndXltException;

    /**
     * XLight Date functions
     *
     * @param current_time - current time
     * @param challenge - challenge data
     * @param extra_data - additional data
     * @return signed date command
     * @throws XndXltException in case of error
     */
    byte[] generate_signed_date_cmd(long current_time, byte[] challenge, byte[] extra_data) throws XndXltException;

    /**
     * XLight Date functions
     *
     * @return XLightDateData struct that contains information regarding application time usage
     * @throws XndXltException in case of error
     */
    XLightDateData read_date() throws XndXltException;

    /**
     * XLight Date functions
     *
     * @param time - date to set
     * @throws XndXltException in case of error
     */
    void set_date(long time) throws XndXltException;


    /**
     * XLight Date functions
     *
     * @param challenge - challenge data
     * @param date_info_data_box - data received from key about date status
     * @return XLightDateInfo object that contains type and date data
     * @throws XndXltException in case of error
     */
    XLightDateInfo date_enc_retrieve(byte[] challenge, byte[] date_info_data_box) throws XndXltException;

    /**
     * Date Manager API
     * @param action - date manager action
     * @param custom_val1
     * @param custom_val2
     * @param custom_val3
     * @param optional_data
     * @throws XndXltException in case of error
     */
    void date_manage(int action, int custom_val1, int custom_val2, String custom_val3, byte[] optional_data) throws XndXltException;

    /**
     * Date Manager API
     * @return number of log records stored in the date manager
     * @throws XndXltException in case of error
     */
    int date_manage_get_num_log_records() throws XndXltException;

    /**
     * Date Manager API
     * @param first_record - first record
     * @param num_records - number of required records
     * @return date manager log records
     * @throws XndXltException in case of error
     */
    XLightDateLog[] date_manage_get_log_records(int first_record, int num_records) throws XndXltException;


    /**
     * XLight Timer functions
     *
     * @return timer value
     * @throws XndXltException in case of error
     */
    long get_timer() throws XndXltException;

    /**
     * XLight Timer functions
     * @return encrypted timer
     * @throws XndXltException in case of error
     */
    byte [] enc_read_timer() throws XndXltException;

    /**
     * XLight Timer functions
     * @return encrypted counters
     * @throws XndXltException in case of error
     */
    byte[] enc_read_counters() throws XndXltException;

    /**
     * XLight Timer functions
     *
     * @return encrypted date
     * @throws XndXltException in case of error
     */
    byte[] enc_read_date() throws XndXltException;

    /**
     * XLight Timer functions
     *
     * @param enc_tc_item_data_received_from_app - encrypted timer / counter data to apply
     * @throws XndXltException in case of error
     */
    void enc_apply_timer_counter(byte[] enc_tc_item_data_received_from_app) throws XndXltException;

    /**
     * XLight Timer functions
     * @param challenge - challenge data
     * @param tc_data - timer and counters data.
     * @return
     * @throws XndXltException in case of error
     */
    XLightTimerCounterInfo timer_counters_retrieve(byte[] challenge, byte[] tc_data) throws XndXltException;

    /**
     * XLight Timer functions
     *
     * @param tc_item - counter or timer property to update,
     * @param super_password - super password of the linked application,
     * @return timer / counter settings data
     * @throws XndXltException in case of error
     */
    byte [] generate_tc_settings(XLightTCItem tc_item, byte[] super_password) throws XndXltException;


    /**
     * @param virgil_password - current device password
     * @param bank - bank index
     * @param lock_mode
     * @throws XndXltException in case of error
     */
    void bank_lock(byte[] virgil_password, int bank, int lock_mode) throws XndXltException;

    /**
     * @param virgil_password - current device password
     * @param bank - bank index
     * @param lock_mode
     * @throws XndXltException in case of error
     */
    void bank_lock(String virgil_password, int bank, int lock_mode) throws XndXltException;

    /**
     * RW locked2 functions
     *
     * @param virgil_password - current device password
     * @param bank - bank index
     * @param lock_mode
     * @throws XndXltException in case of error
     */
    void bank_lock2(byte[] virgil_password, int bank, int lock_mode) throws XndXltException;

    /**
     * RW locked2 functions
     *
     * @param virgil_password - current device password
     * @param bank - bank index
     * @param lock_mode
     * @throws XndXltException in case of error
     */
    void bank_lock2(String virgil_password, int bank, int lock_mode) throws XndXltException;

    /**
     * @param virgil_password - current device password
     * @param bank - bank index
     * @throws XndXltException in case of error
     */
    void bank_freeze(byte[] virgil_password, int bank) throws XndXltException;

    /**
     * @param virgil_password - current device password
     * @param bank - bank index
     * @throws XndXltException in case of error
     */
    void bank_freeze(String virgil_password, int bank) throws XndXltException;


    /**
     *
     * @param bank_data
     * @param bank_number
     * @return
     * @throws XndXltException in case of error
     */
    byte[] decrypt_locked_data(byte[] bank_data, byte[] bank_number) throws XndXltException;

    /**
     *
     * @param bank_data
     * @param bank_number
     * @return
     * @throws XndXltException in case of error
     */
    byte[] decrypt_locked2_data(byte[] bank_data, byte[] bank_number) throws XndXltException;

    /**
     * @throws XndXltException in case of error
     */
    void virg_demo() throws XndXltException;

    /**
     * Applies new modules key to the device.
     *
     * @param apply_data - data from set_modules_key_cmd_wrap
     * @throws XndXltException in case of error
     */
    void set_modules_key_apply(byte[] apply_data) throws XndXltException;

    /**
    * Returns data to apply to the device to set new modules key.
    *
    * @param new_key - new module key
    * @param challenge - challenge data
    * @param counter - command counter
    * @param max_commands - maximum number of commands
    * @throws XndXltException in case of error
    */
    byte[] set_modules_key_cmd_wrap(int new_key, byte[] challenge, byte[] counter, int max_commands) throws XndXltException;

    /**
     * Applies data from config_modules_cmd_wrap.
     *
     * @param apply_data - data to apply to the device
     * @throws XndXltException in case of error
     */
    void config_modules_apply(byte[] apply_data) throws XndXltException;

    /**
     *  Returns data that can be applied with config_modules_apply.
     *
     * @param counter_index
     * @param config_data
     * @param new_counter
     * @param commands
     * @throws XndXltException in case of error
     */
    byte[] config_modules_cmd_wrap(long counter_index, byte[] config_data, long new_counter, int commands) throws XndXltException;
}
