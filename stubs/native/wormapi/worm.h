/*
 * Stand-in for the TSE (the security module on a card) and its native library libWormAPI, which
 * no registry serves. One store per mount point, kept in memory for the life of the process: it
 * checks PUK and PINs, registers clients, keeps each transaction and system event as a log entry
 * with the signature counter, signed ecdsa-plain-SHA256 with a P-256 key of its own made by
 * OpenSSL's libcrypto (no certificate: the export holds the public key), and exports them as a
 * TAR. libWormAPIJni (wormjni.c) binds it to com.secureflashcard.wormapi.WormAPIJNI.
 */
#ifndef WORM_H
#define WORM_H

#include <stddef.h>
#include <stdint.h>

/* error codes, as com.secureflashcard.wormapi.WormError */
#define WORM_ERROR_NOERROR 0x0
#define WORM_ERROR_INVALID_PARAMETER 0x1
#define WORM_ERROR_NO_WORM_CARD 0x2
#define WORM_ERROR_OUTOFMEM 0x5
#define WORM_ERROR_INCREMENTAL_EXPORT_INVALID_STATE 0xB
#define WORM_ERROR_INCREMENTAL_EXPORT_NO_DATA 0xC
#define WORM_ERROR_NO_TIME_SET 0x1002
#define WORM_ERROR_TSE_INVALID_PARAMETER 0x1007
#define WORM_ERROR_TRANSACTION_NOT_STARTED 0x1008
#define WORM_ERROR_MAX_PARALLEL_TRANSACTIONS 0x1009
#define WORM_ERROR_NO_LAST_TRANSACTION 0x100C
#define WORM_ERROR_MAX_REGISTERED_CLIENTS_REACHED 0x1010
#define WORM_ERROR_CLIENT_NOT_REGISTERED 0x1011
#define WORM_ERROR_EXPORT_UNACKNOWLEDGED_DATA 0x1012
#define WORM_ERROR_CLIENT_HAS_UNFINISHED_TRANSACTIONS 0x1013
#define WORM_ERROR_WRONG_STATE_NEEDS_PUK_CHANGE 0x1050
#define WORM_ERROR_WRONG_STATE_NEEDS_PIN_CHANGE 0x1051
#define WORM_ERROR_WRONG_STATE_NEEDS_SELF_TEST 0x1054
#define WORM_ERROR_WRONG_STATE_NEEDS_SELF_TEST_PASSED 0x1055
#define WORM_ERROR_FWU_WRONG_FORMAT 0x1064
#define WORM_ERROR_TSE_ALREADY_INITIALIZED 0x10FD
#define WORM_ERROR_TSE_DECOMMISSIONED 0x10FE
#define WORM_ERROR_TSE_NOT_INITIALIZED 0x10FF
#define WORM_ERROR_AUTHENTICATION_FAILED 0x1100
#define WORM_ERROR_AUTHENTICATION_PIN_BLOCKED 0x1201
#define WORM_ERROR_AUTHENTICATION_USER_NOT_LOGGED_IN 0x1202

/* as WormUserId, WormInitializationState, WormEntryType */
enum { WORM_USER_UNAUTHENTICATED, WORM_USER_ADMIN, WORM_USER_TIME_ADMIN };
enum { WORM_INIT_UNINITIALIZED, WORM_INIT_INITIALIZED, WORM_INIT_DECOMMISSIONED };
enum { WORM_ENTRY_TYPE_TRANSACTION, WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE };
enum { WORM_TX_START, WORM_TX_UPDATE, WORM_TX_FINISH };
/* which log entries an export takes */
enum { WORM_EXPORT_ALL, WORM_EXPORT_TIME, WORM_EXPORT_TRANSACTIONS, WORM_EXPORT_AFTER_COUNTER };

#define WORM_PIN_LENGTH 5
#define WORM_PUK_LENGTH 6
#define WORM_PIN_RETRIES 3
#define WORM_MAX_CLIENTS 100
#define WORM_MAX_STARTED 512
#define WORM_MAX_SIGNATURES 20000000ULL
#define WORM_CAPACITY 0x80000000ULL
#define WORM_SELF_TEST_PERIOD 90000
#define WORM_MAX_UPDATE_DELAY 45
#define WORM_MAX_TIME_SYNC_DELAY 300
#define WORM_INCREMENTAL_STATE_SIZE 16
#define WORM_SERIAL_SIZE 32
#define WORM_KEY_SIZE 65
#define WORM_SIGNATURE_SIZE 64

typedef struct worm_store worm_store;

typedef struct {
    int init_state, has_valid_time, self_test_passed, ctss_active, export_if_csp_fails;
    int puk_changed, admin_pin_changed, time_admin_pin_changed;
    uint64_t created_signatures, registered_clients, started_transactions, size, tar_export_size;
    int64_t certificate_expiration;
    unsigned char serial[WORM_SERIAL_SIZE], public_key[WORM_KEY_SIZE];
} worm_info;

typedef struct {
    int64_t log_time;
    uint64_t signature_counter, transaction_number;
    unsigned char serial[WORM_SERIAL_SIZE], signature[WORM_SIGNATURE_SIZE];
} worm_response;

typedef struct {
    uint64_t id;
    int type;
    unsigned char *log, *data;  /* the log message, which ends with the process data */
    size_t log_len, data_len;
} worm_entry;

int worm_open(const char *path, worm_store **out);
int worm_info_read(worm_store *s, worm_info *out);
void worm_certificate(worm_store *s, unsigned char key[WORM_KEY_SIZE]);

int worm_login(worm_store *s, int user, const unsigned char *pin, size_t len);
int worm_logout(worm_store *s, int user);
int worm_change_puk(worm_store *s, const unsigned char *puk, size_t len, const unsigned char *new_puk, size_t new_len);
int worm_change_pin(worm_store *s, int user, const unsigned char *pin, size_t len, const unsigned char *new_pin, size_t new_len);
int worm_unblock(worm_store *s, int user, const unsigned char *puk, size_t len, const unsigned char *new_pin, size_t new_len);
int worm_derive(worm_store *s, const unsigned char *seed, size_t len, unsigned char admin_pin[WORM_PIN_LENGTH],
                unsigned char admin_puk[WORM_PUK_LENGTH], unsigned char time_admin_pin[WORM_PIN_LENGTH]);

int worm_update_time(worm_store *s, int64_t t);
int worm_self_test(worm_store *s, const char *client);
int worm_register_client(worm_store *s, const char *client);
int worm_deregister_client(worm_store *s, const char *client);
/* copies up to max client names (owned by the store) into out, sets *n to the count */
int worm_list_clients(worm_store *s, const char **out, size_t max, size_t *n);
int worm_set_ctss(worm_store *s, int on);
int worm_set_export_if_csp_fails(worm_store *s, int on);
int worm_initialize(worm_store *s);
int worm_decommission(worm_store *s);
int worm_factory_reset(worm_store *s);
int worm_firmware_update(worm_store *s, const unsigned char *image, size_t len);

int worm_transaction(worm_store *s, int op, const char *client, uint64_t number, const unsigned char *data, size_t len,
                     const char *type, worm_response *out);
int worm_last_response(worm_store *s, worm_response *out);
/* client NULL: all clients */
int worm_started(worm_store *s, const char *client, uint64_t *out, size_t max, size_t *n);

size_t worm_entry_count(worm_store *s);
/* copies of entry i, freed with worm_entry_free; returns WORM_ERROR_INVALID_PARAMETER past the end */
int worm_entry_at(worm_store *s, size_t i, worm_entry *out);
void worm_entry_free(worm_entry *e);
/* index of the entry with that id, or -1 */
long worm_entry_index(worm_store *s, uint64_t id);

/* builds the TAR in *tar (free it); from/to are log times, transaction numbers or, for
   WORM_EXPORT_AFTER_COUNTER, the last signature counter already exported */
int worm_export(worm_store *s, int filter, uint64_t from, uint64_t to, const char *client,
                unsigned char **tar, size_t *len, uint64_t *first_counter, uint64_t *last_counter);
int worm_delete_stored(worm_store *s);

#endif
