/*
 * Stand-in for libWormAPIJni: binds the native methods of com.secureflashcard.wormapi.WormAPIJNI to the
 * TSE stand-in of worm.c (see worm.h). Each object handed to Java is a malloc'd copy that the
 * wrapper's delete() frees; a non-zero code from worm.c is thrown as WormException (as
 * WormAuthenticationFailedException for a wrong PIN or PUK).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include "worm.h"

#define PTR(p) ((void *)(intptr_t)(p))
#define HANDLE(p) ((jlong)(intptr_t)(p))
#define STORE ((worm_store *)PTR(p))
#define CHUNK 4096

typedef struct { worm_store *s; size_t i; } cursor;
typedef struct { short spare, erase, retention; } flash;
typedef struct { unsigned char admin_pin[WORM_PIN_LENGTH], admin_puk[WORM_PUK_LENGTH], time_admin_pin[WORM_PIN_LENGTH]; } credentials;
typedef struct { uint64_t first, last; unsigned char state[WORM_INCREMENTAL_STATE_SIZE]; } incremental;

static int fail(JNIEnv *env, int error) {
    if (!error)
        return 0;
    jclass c = (*env)->FindClass(env, error == WORM_ERROR_AUTHENTICATION_FAILED
                                 ? "com/secureflashcard/wormapi/WormAuthenticationFailedException" : "com/secureflashcard/wormapi/WormException");
    if (c) {
        jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(I)V");
        jobject e = init ? (*env)->NewObject(env, c, init, (jint)error) : NULL;
        if (e)
            (*env)->Throw(env, (jthrowable)e);
    }
    return 1;
}

static jbyteArray bytes(JNIEnv *env, const void *b, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize)n);
    if (a && n)
        (*env)->SetByteArrayRegion(env, a, 0, (jsize)n, (const jbyte *)b);
    return a;
}

/* a copy of a Java byte[] (NULL for null), its length in *n */
static unsigned char *copy(JNIEnv *env, jbyteArray a, size_t *n) {
    *n = a ? (size_t)(*env)->GetArrayLength(env, a) : 0;
    unsigned char *b = a ? malloc(*n ? *n : 1) : NULL;
    if (b)
        (*env)->GetByteArrayRegion(env, a, 0, (jsize)*n, (jbyte *)b);
    return b;
}

static jstring string(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

static void *alloc(JNIEnv *env, size_t n) {
    void *p = calloc(1, n);
    if (!p)
        fail(env, WORM_ERROR_OUTOFMEM);
    return p;
}

/* ---- WormStore ---- */

static jlong store_new(JNIEnv *env, jclass c, jstring path) {
    worm_store *s = NULL;
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    int r = worm_open(p, &s);
    if (p)
        (*env)->ReleaseStringUTFChars(env, path, p);
    return fail(env, r) ? 0 : HANDLE(s);
}

/* the store lives on for the mount point: nothing to free */
static void store_delete(JNIEnv *env, jclass c, jlong p) {
}

static jlong entry_cursor(JNIEnv *env, worm_store *s, size_t i) {
    cursor *k = alloc(env, sizeof *k);
    if (!k)
        return 0;
    k->s = s;
    k->i = i;
    return HANDLE(k);
}

static jlong store_firstEntry(JNIEnv *env, jclass c, jlong p, jobject o) {
    return entry_cursor(env, STORE, 0);
}

static jlong store_lastEntry(JNIEnv *env, jclass c, jlong p, jobject o) {
    size_t n = worm_entry_count(STORE);
    return entry_cursor(env, STORE, n ? n - 1 : 0);
}

static jlong store_entryForId(JNIEnv *env, jclass c, jlong p, jobject o, jlong id) {
    long i = worm_entry_index(STORE, (uint64_t)id);
    return entry_cursor(env, STORE, i < 0 ? SIZE_MAX : (size_t)i);
}

static void store_updateTime(JNIEnv *env, jclass c, jlong p, jobject o, jlong t) {
    fail(env, worm_update_time(STORE, t));
}

/* calls f(store, client) with the string's UTF-8 chars */
static void with_client(JNIEnv *env, jlong p, jstring client, int (*f)(worm_store *, const char *)) {
    const char *s = client ? (*env)->GetStringUTFChars(env, client, NULL) : NULL;
    int r = f(STORE, s);
    if (s)
        (*env)->ReleaseStringUTFChars(env, client, s);
    fail(env, r);
}

static void store_runSelfTest(JNIEnv *env, jclass c, jlong p, jobject o, jstring client) {
    with_client(env, p, client, worm_self_test);
}

static void store_registerClient(JNIEnv *env, jclass c, jlong p, jobject o, jstring client) {
    with_client(env, p, client, worm_register_client);
}

static void store_deregisterClient(JNIEnv *env, jclass c, jlong p, jobject o, jstring client) {
    with_client(env, p, client, worm_deregister_client);
}

static jobjectArray store_listRegisteredClients(JNIEnv *env, jclass c, jlong p, jobject o) {
    const char *names[WORM_MAX_CLIENTS];
    size_t n;
    worm_list_clients(STORE, names, WORM_MAX_CLIENTS, &n);
    jobjectArray a = (*env)->NewObjectArray(env, (jsize)n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (size_t i = 0; a && i < n; i++)
        (*env)->SetObjectArrayElement(env, a, (jsize)i, string(env, names[i]));
    return a;
}

static void store_disableExportIfCspTestFails(JNIEnv *env, jclass c, jlong p, jobject o) {
    fail(env, worm_set_export_if_csp_fails(STORE, 0));
}

static void store_enableExportIfCspTestFails(JNIEnv *env, jclass c, jlong p, jobject o) {
    fail(env, worm_set_export_if_csp_fails(STORE, 1));
}

static void store_ctss_disable(JNIEnv *env, jclass c, jlong p, jobject o) {
    fail(env, worm_set_ctss(STORE, 0));
}

static void store_ctss_enable(JNIEnv *env, jclass c, jlong p, jobject o) {
    fail(env, worm_set_ctss(STORE, 1));
}

static void store_factoryReset(JNIEnv *env, jclass c, jlong p, jobject o) {
    fail(env, worm_factory_reset(STORE));
}

static void store_firmwareUpdate(JNIEnv *env, jclass c, jlong p, jobject o, jbyteArray image) {
    size_t n;
    unsigned char *b = copy(env, image, &n);
    int r = worm_firmware_update(STORE, b, n);
    free(b);
    fail(env, r);
}

static void store_decommission(JNIEnv *env, jclass c, jlong p, jobject o) {
    fail(env, worm_decommission(STORE));
}

static void store_initialize(JNIEnv *env, jclass c, jlong p, jobject o) {
    fail(env, worm_initialize(STORE));
}

static void store_login(JNIEnv *env, jclass c, jlong p, jobject o, jint user, jbyteArray pin) {
    size_t n;
    unsigned char *b = copy(env, pin, &n);
    int r = worm_login(STORE, user, b, n);
    free(b);
    fail(env, r);
}

static void store_logout(JNIEnv *env, jclass c, jlong p, jobject o, jint user) {
    fail(env, worm_logout(STORE, user));
}

/* user < 0: the PUK change, else f's PIN change or unblock for that user */
static void two_secrets(JNIEnv *env, jlong p, jint user, jbyteArray old, jbyteArray new,
                        int (*f)(worm_store *, int, const unsigned char *, size_t, const unsigned char *, size_t)) {
    size_t n, m;
    unsigned char *a = copy(env, old, &n), *b = copy(env, new, &m);
    int r = user < 0 ? worm_change_puk(STORE, a, n, b, m) : f(STORE, user, a, n, b, m);
    free(a);
    free(b);
    fail(env, r);
}

static void store_change_puk(JNIEnv *env, jclass c, jlong p, jobject o, jbyteArray puk, jbyteArray newPuk) {
    two_secrets(env, p, -1, puk, newPuk, NULL);
}

static void store_change_pin(JNIEnv *env, jclass c, jlong p, jobject o, jint user, jbyteArray pin, jbyteArray newPin) {
    two_secrets(env, p, user, pin, newPin, worm_change_pin);
}

static void store_unblock(JNIEnv *env, jclass c, jlong p, jobject o, jint user, jbyteArray puk, jbyteArray newPin) {
    two_secrets(env, p, user, puk, newPin, worm_unblock);
}

/* hands the TAR to the callback through WormAPIJNI's SwigDirector_ methods, one chunk at a time */
static void stream(JNIEnv *env, jclass c, jobject callback, int incremental, const unsigned char *tar, size_t len) {
    jmethodID m = incremental
        ? (*env)->GetStaticMethodID(env, c, "SwigDirector_WormExportTarIncrementalCallback_onNewData",
                                    "(Lcom/secureflashcard/wormapi/WormExportTarIncrementalCallback;[BJJ)I")
        : (*env)->GetStaticMethodID(env, c, "SwigDirector_WormExportTarCallback_onNewData",
                                    "(Lcom/secureflashcard/wormapi/WormExportTarCallback;[B)I");
    for (size_t done = 0; m && done < len;) {
        size_t n = len - done < CHUNK ? len - done : CHUNK;
        jbyteArray chunk = bytes(env, tar + done, n);
        if (!chunk)
            return;
        done += n;
        jint r = incremental
            ? (*env)->CallStaticIntMethod(env, c, m, callback, chunk, (jlong)done, (jlong)len)
            : (*env)->CallStaticIntMethod(env, c, m, callback, chunk);
        (*env)->DeleteLocalRef(env, chunk);
        if (r != 0 || (*env)->ExceptionCheck(env))
            return;
    }
}

static void export(JNIEnv *env, jclass c, jlong p, int filter, jlong from, jlong to, jstring client, jobject callback) {
    if (!callback) {
        fail(env, WORM_ERROR_INVALID_PARAMETER);
        return;
    }
    const char *s = client ? (*env)->GetStringUTFChars(env, client, NULL) : NULL;
    unsigned char *tar = NULL;
    size_t len = 0;
    uint64_t first, last;
    int r = worm_export(STORE, filter, (uint64_t)from, (uint64_t)to, s, &tar, &len, &first, &last);
    if (s)
        (*env)->ReleaseStringUTFChars(env, client, s);
    if (!fail(env, r))
        stream(env, c, callback, 0, tar, len);
    free(tar);
}

static void store_export_tar(JNIEnv *env, jclass c, jlong p, jobject o, jlong cb, jobject callback) {
    export(env, c, p, WORM_EXPORT_ALL, 0, 0, NULL, callback);
}

static void store_export_tar_filtered_time(JNIEnv *env, jclass c, jlong p, jobject o, jlong from, jlong to,
                                           jstring client, jlong cb, jobject callback) {
    export(env, c, p, WORM_EXPORT_TIME, from, to, client, callback);
}

static void store_export_tar_filtered_transaction(JNIEnv *env, jclass c, jlong p, jobject o, jlong from, jlong to,
                                                  jstring client, jlong cb, jobject callback) {
    export(env, c, p, WORM_EXPORT_TRANSACTIONS, from, to, client, callback);
}

static void store_export_deleteStoredData(JNIEnv *env, jclass c, jlong p, jobject o) {
    fail(env, worm_delete_stored(STORE));
}

/* the state holds the last signature counter exported, big-endian, in its first 8 bytes */
static jlong store_export_tar_incremental(JNIEnv *env, jclass c, jlong p, jobject o, jbyteArray state, jlong cb,
                                          jobject callback) {
    size_t n;
    unsigned char *b = copy(env, state, &n);
    uint64_t after = 0;
    if (b && n != WORM_INCREMENTAL_STATE_SIZE) {
        free(b);
        fail(env, WORM_ERROR_INCREMENTAL_EXPORT_INVALID_STATE);
        return 0;
    }
    for (size_t i = 0; b && i < 8; i++)
        after = after << 8 | b[i];
    free(b);
    if (!callback) {
        fail(env, WORM_ERROR_INVALID_PARAMETER);
        return 0;
    }
    unsigned char *tar = NULL;
    size_t len = 0;
    incremental *res = alloc(env, sizeof *res);
    if (!res)
        return 0;
    if (fail(env, worm_export(STORE, WORM_EXPORT_AFTER_COUNTER, after, 0, NULL, &tar, &len, &res->first, &res->last))) {
        free(res);
        return 0;
    }
    for (int i = 0; i < 8; i++)
        res->state[i] = (unsigned char)(res->last >> (56 - 8 * i));
    stream(env, c, callback, 1, tar, len);
    free(tar);
    return HANDLE(res);
}

static jstring store_version(JNIEnv *env, jclass c) {
    return string(env, "WORM API stand-in 1.0");
}

static jstring store_signatureAlgorithm(JNIEnv *env, jclass c) {
    return string(env, "ecdsa-plain-SHA256");
}

static jlong store_info(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_info *i = alloc(env, sizeof *i);
    if (i)
        worm_info_read(STORE, i);
    return HANDLE(i);
}

/* wear grows with the share of the capacity written */
static jlong store_flashHealthSummary(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_info i;
    flash *f = alloc(env, sizeof *f);
    if (!f)
        return 0;
    worm_info_read(STORE, &i);
    f->spare = f->retention = 100;
    f->erase = (short)(100 - i.size * 100 / WORM_CAPACITY);
    return HANDLE(f);
}

static jbyteArray store_getLogMessageCertificate(JNIEnv *env, jclass c, jlong p, jobject o) {
    unsigned char key[WORM_KEY_SIZE];
    worm_certificate(STORE, key);
    return bytes(env, key, WORM_KEY_SIZE);
}

static jlong transaction(JNIEnv *env, jlong p, int op, jstring client, jlong number, jbyteArray data, jstring type) {
    size_t n;
    unsigned char *b = copy(env, data, &n);
    const char *cl = client ? (*env)->GetStringUTFChars(env, client, NULL) : NULL;
    const char *ty = type ? (*env)->GetStringUTFChars(env, type, NULL) : NULL;
    worm_response *res = alloc(env, sizeof *res);
    int r = res ? worm_transaction(STORE, op, cl, (uint64_t)number, b, n, ty, res) : 0;
    if (cl)
        (*env)->ReleaseStringUTFChars(env, client, cl);
    if (ty)
        (*env)->ReleaseStringUTFChars(env, type, ty);
    free(b);
    if (fail(env, r)) {
        free(res);
        return 0;
    }
    return HANDLE(res);
}

static jlong store_transaction_start(JNIEnv *env, jclass c, jlong p, jobject o, jstring client, jbyteArray data, jstring type) {
    return transaction(env, p, WORM_TX_START, client, 0, data, type);
}

static jlong store_transaction_update(JNIEnv *env, jclass c, jlong p, jobject o, jstring client, jlong number,
                                      jbyteArray data, jstring type) {
    return transaction(env, p, WORM_TX_UPDATE, client, number, data, type);
}

static jlong store_transaction_finish(JNIEnv *env, jclass c, jlong p, jobject o, jstring client, jlong number,
                                      jbyteArray data, jstring type) {
    return transaction(env, p, WORM_TX_FINISH, client, number, data, type);
}

static jlongArray started(JNIEnv *env, jlong p, jstring client) {
    uint64_t numbers[WORM_MAX_STARTED];
    jlong out[WORM_MAX_STARTED];
    size_t n;
    const char *s = client ? (*env)->GetStringUTFChars(env, client, NULL) : NULL;
    worm_started(STORE, s, numbers, WORM_MAX_STARTED, &n);
    if (s)
        (*env)->ReleaseStringUTFChars(env, client, s);
    for (size_t i = 0; i < n; i++)
        out[i] = (jlong)numbers[i];
    jlongArray a = (*env)->NewLongArray(env, (jsize)n);
    if (a && n)
        (*env)->SetLongArrayRegion(env, a, 0, (jsize)n, out);
    return a;
}

static jlongArray store_listStartedTransactions_client(JNIEnv *env, jclass c, jlong p, jobject o, jstring client) {
    return started(env, p, client);
}

static jlongArray store_listStartedTransactions(JNIEnv *env, jclass c, jlong p, jobject o) {
    return started(env, p, NULL);
}

static jlong store_lastResponse(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_response *res = alloc(env, sizeof *res);
    if (res && fail(env, worm_last_response(STORE, res))) {
        free(res);
        return 0;
    }
    return HANDLE(res);
}

static jlong store_deriveInitialCredentials(JNIEnv *env, jclass c, jlong p, jobject o, jbyteArray seed) {
    size_t n;
    unsigned char *b = copy(env, seed, &n);
    credentials *cr = alloc(env, sizeof *cr);
    int r = cr ? worm_derive(STORE, b, n, cr->admin_pin, cr->admin_puk, cr->time_admin_pin) : 0;
    free(b);
    if (fail(env, r)) {
        free(cr);
        return 0;
    }
    return HANDLE(cr);
}

/* ---- WormEntry ---- */

/* the entry under the cursor, or one with no data when it is past the end */
static worm_entry entry(jlong p) {
    cursor *k = PTR(p);
    worm_entry e;
    if (!k || worm_entry_at(k->s, k->i, &e) != 0)
        memset(&e, 0, sizeof e);
    return e;
}

static void entry_delete(JNIEnv *env, jclass c, jlong p) {
    free(PTR(p));
}

static jboolean entry_isValid(JNIEnv *env, jclass c, jlong p, jobject o) {
    cursor *k = PTR(p);
    return k && k->i < worm_entry_count(k->s);
}

static jlong entry_id(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_entry e = entry(p);
    worm_entry_free(&e);
    return (jlong)e.id;
}

static jint entry_type(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_entry e = entry(p);
    worm_entry_free(&e);
    return e.type;
}

static jlong entry_logMessageLength(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_entry e = entry(p);
    worm_entry_free(&e);
    return (jlong)e.log_len;
}

static jbyteArray entry_readLogMessage(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_entry e = entry(p);
    jbyteArray a = bytes(env, e.log, e.log_len);
    worm_entry_free(&e);
    return a;
}

static jlong entry_processDataLength(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_entry e = entry(p);
    worm_entry_free(&e);
    return (jlong)e.data_len;
}

static jbyteArray entry_readProcessData(JNIEnv *env, jclass c, jlong p, jobject o) {
    worm_entry e = entry(p);
    jbyteArray a = bytes(env, e.data, e.data_len);
    worm_entry_free(&e);
    return a;
}

static void entry_next(JNIEnv *env, jclass c, jlong p, jobject o) {
    cursor *k = PTR(p);
    if (k && k->i != SIZE_MAX)
        k->i++;
}

/* ---- the objects handed out: WormInformation, responses, credentials, health, callbacks ---- */

static void free_handle(JNIEnv *env, jclass c, jlong p) {
    free(PTR(p));
}

#define GETTER(name, jtype, type, expr) \
    static jtype name(JNIEnv *env, jclass c, jlong p, jobject o) { type *x = PTR(p); (void)x; return (jtype)(expr); }
#define BYTES(name, type, field, n) \
    static jbyteArray name(JNIEnv *env, jclass c, jlong p, jobject o) { type *x = PTR(p); return bytes(env, x->field, n); }

static jstring info_formFactor(JNIEnv *env, jclass c, jlong p, jobject o) {
    return string(env, "stand-in");
}

static jstring info_tseDescription(JNIEnv *env, jclass c, jlong p, jobject o) {
    return string(env, "TSE stand-in (no security module)");
}

static jbyteArray info_customizationIdentifier(JNIEnv *env, jclass c, jlong p, jobject o) {
    return bytes(env, "stand-in", 8);
}

GETTER(info_hardwareVersion, jlong, worm_info, 0x10000)
GETTER(info_softwareVersion, jlong, worm_info, 0x10000)
GETTER(info_isDevelopmentFirmware, jboolean, worm_info, 1)
GETTER(info_isDataImportInProgress, jboolean, worm_info, 0)
BYTES(info_tseSerialNumber, worm_info, serial, WORM_SERIAL_SIZE)
BYTES(info_tsePublicKey, worm_info, public_key, WORM_KEY_SIZE)
GETTER(info_hasValidTime, jboolean, worm_info, x->has_valid_time)
GETTER(info_certificateExpirationDate, jlong, worm_info, x->certificate_expiration)
GETTER(info_maxUpdateDelay, jlong, worm_info, WORM_MAX_UPDATE_DELAY)
GETTER(info_maxTimeSynchronizationDelay, jlong, worm_info, WORM_MAX_TIME_SYNC_DELAY)
GETTER(info_tarExportSize, jlong, worm_info, x->tar_export_size)
GETTER(info_tarExportSizeInSectors, jlong, worm_info, (x->tar_export_size + 511) / 512)
GETTER(info_maxRegisteredClients, jlong, worm_info, WORM_MAX_CLIENTS)
GETTER(info_registeredClients, jlong, worm_info, x->registered_clients)
GETTER(info_maxSignatures, jlong, worm_info, WORM_MAX_SIGNATURES)
GETTER(info_remainingSignatures, jlong, worm_info, WORM_MAX_SIGNATURES - x->created_signatures)
GETTER(info_createdSignatures, jlong, worm_info, x->created_signatures)
GETTER(info_initializationState, jint, worm_info, x->init_state)
GETTER(info_maxStartedTransactions, jlong, worm_info, WORM_MAX_STARTED)
GETTER(info_startedTransactions, jlong, worm_info, x->started_transactions)
GETTER(info_isCtssInterfaceActive, jboolean, worm_info, x->ctss_active)
GETTER(info_isExportEnabledIfCspTestFails, jboolean, worm_info, x->export_if_csp_fails)
GETTER(info_size, jlong, worm_info, x->size)
GETTER(info_capacity, jlong, worm_info, WORM_CAPACITY)
GETTER(info_hasPassedSelfTest, jboolean, worm_info, x->self_test_passed)
GETTER(info_timeUntilNextSelfTest, jlong, worm_info, WORM_SELF_TEST_PERIOD)
GETTER(info_hasChangedPuk, jboolean, worm_info, x->puk_changed)
GETTER(info_hasChangedAdminPin, jboolean, worm_info, x->admin_pin_changed)
GETTER(info_hasChangedTimeAdminPin, jboolean, worm_info, x->time_admin_pin_changed)

GETTER(flash_needsReplacement, jboolean, flash, x->erase <= 10)
GETTER(flash_spare, jshort, flash, x->spare)
GETTER(flash_erase, jshort, flash, x->erase)
GETTER(flash_retention, jshort, flash, x->retention)
GETTER(flash_eccErrors, jlong, flash, 0)

GETTER(response_logTime, jlong, worm_response, x->log_time)
BYTES(response_serialNumber, worm_response, serial, WORM_SERIAL_SIZE)
GETTER(response_signatureCounter, jlong, worm_response, x->signature_counter)
BYTES(response_signature, worm_response, signature, WORM_SIGNATURE_SIZE)
GETTER(response_transactionNumber, jlong, worm_response, x->transaction_number)

BYTES(incremental_newState, incremental, state, WORM_INCREMENTAL_STATE_SIZE)

BYTES(credentials_adminPin, credentials, admin_pin, WORM_PIN_LENGTH)
BYTES(credentials_adminPuk, credentials, admin_puk, WORM_PUK_LENGTH)
BYTES(credentials_timeAdminPin, credentials, time_admin_pin, WORM_PIN_LENGTH)

/* the callbacks need no native state: each export is handed its callback object */
static jlong callback_new(JNIEnv *env, jclass c) {
    return HANDLE(alloc(env, 1));
}

static void callback_connect(JNIEnv *env, jclass c, jobject o, jlong p, jboolean own, jboolean weak) {
}

static jint callback_onNewData(JNIEnv *env, jclass c, jlong p, jobject o, jbyteArray data) {
    return 0;
}

static jint incremental_onNewData(JNIEnv *env, jclass c, jlong p, jobject o, jbyteArray data, jlong done, jlong total) {
    return 0;
}

#define P "com/secureflashcard/wormapi/"
#define STORE_ "J" "L" P "WormStore;"
#define N(name, sig, fn) {name, sig, (void *)fn}

static JNINativeMethod methods[] = {
    N("delete_WormEntry", "(J)V", entry_delete),
    N("WormEntry_isValid", "(JL" P "WormEntry;)Z", entry_isValid),
    N("WormEntry_id", "(JL" P "WormEntry;)J", entry_id),
    N("WormEntry_type", "(JL" P "WormEntry;)I", entry_type),
    N("WormEntry_logMessageLength", "(JL" P "WormEntry;)J", entry_logMessageLength),
    N("WormEntry_readLogMessage", "(JL" P "WormEntry;)[B", entry_readLogMessage),
    N("WormEntry_processDataLength", "(JL" P "WormEntry;)J", entry_processDataLength),
    N("WormEntry_readProcessData", "(JL" P "WormEntry;)[B", entry_readProcessData),
    N("WormEntry_next", "(JL" P "WormEntry;)V", entry_next),
    N("delete_WormStore", "(J)V", store_delete),
    N("new_WormStore", "(Ljava/lang/String;)J", store_new),
    N("WormStore_firstEntry", "(" STORE_ ")J", store_firstEntry),
    N("WormStore_lastEntry", "(" STORE_ ")J", store_lastEntry),
    N("WormStore_entryForId", "(" STORE_ "J)J", store_entryForId),
    N("WormStore_tse_updateTime", "(" STORE_ "J)V", store_updateTime),
    N("WormStore_tse_runSelfTest", "(" STORE_ "Ljava/lang/String;)V", store_runSelfTest),
    N("WormStore_tse_registerClient", "(" STORE_ "Ljava/lang/String;)V", store_registerClient),
    N("WormStore_tse_deregisterClient", "(" STORE_ "Ljava/lang/String;)V", store_deregisterClient),
    N("WormStore_tse_listRegisteredClients", "(" STORE_ ")[Ljava/lang/String;", store_listRegisteredClients),
    N("WormStore_tse_disableExportIfCspTestFails", "(" STORE_ ")V", store_disableExportIfCspTestFails),
    N("WormStore_tse_enableExportIfCspTestFails", "(" STORE_ ")V", store_enableExportIfCspTestFails),
    N("WormStore_tse_ctss_disable", "(" STORE_ ")V", store_ctss_disable),
    N("WormStore_tse_ctss_enable", "(" STORE_ ")V", store_ctss_enable),
    N("WormStore_tse_factoryReset", "(" STORE_ ")V", store_factoryReset),
    N("WormStore_tse_firmwareUpdate", "(" STORE_ "[B)V", store_firmwareUpdate),
    N("WormStore_tse_decommission", "(" STORE_ ")V", store_decommission),
    N("WormStore_tse_initialize", "(" STORE_ ")V", store_initialize),
    N("WormStore_user_login", "(" STORE_ "I[B)V", store_login),
    N("WormStore_user_logout", "(" STORE_ "I)V", store_logout),
    N("WormStore_user_change_puk", "(" STORE_ "[B[B)V", store_change_puk),
    N("WormStore_user_change_pin", "(" STORE_ "I[B[B)V", store_change_pin),
    N("WormStore_user_unblock", "(" STORE_ "I[B[B)V", store_unblock),
    N("WormStore_export_tar", "(" STORE_ "JL" P "WormExportTarCallback;)V", store_export_tar),
    N("WormStore_export_tar_filtered_time", "(" STORE_ "JJLjava/lang/String;JL" P "WormExportTarCallback;)V",
      store_export_tar_filtered_time),
    N("WormStore_export_tar_filtered_transaction", "(" STORE_ "JJLjava/lang/String;JL" P "WormExportTarCallback;)V",
      store_export_tar_filtered_transaction),
    N("WormStore_export_deleteStoredData", "(" STORE_ ")V", store_export_deleteStoredData),
    N("WormStore_export_tar_incremental", "(" STORE_ "[BJL" P "WormExportTarIncrementalCallback;)J",
      store_export_tar_incremental),
    N("WormStore_version", "()Ljava/lang/String;", store_version),
    N("WormStore_signatureAlgorithm", "()Ljava/lang/String;", store_signatureAlgorithm),
    N("WormStore_info", "(" STORE_ ")J", store_info),
    N("WormStore_flashHealthSummary", "(" STORE_ ")J", store_flashHealthSummary),
    N("WormStore_getLogMessageCertificate", "(" STORE_ ")[B", store_getLogMessageCertificate),
    N("WormStore_transaction_start", "(" STORE_ "Ljava/lang/String;[BLjava/lang/String;)J", store_transaction_start),
    N("WormStore_transaction_update", "(" STORE_ "Ljava/lang/String;J[BLjava/lang/String;)J", store_transaction_update),
    N("WormStore_transaction_finish", "(" STORE_ "Ljava/lang/String;J[BLjava/lang/String;)J", store_transaction_finish),
    N("WormStore_transaction_listStartedTransactions__SWIG_0", "(" STORE_ "Ljava/lang/String;)[J",
      store_listStartedTransactions_client),
    N("WormStore_transaction_listStartedTransactions__SWIG_1", "(" STORE_ ")[J", store_listStartedTransactions),
    N("WormStore_transaction_lastResponse__SWIG_1", "(" STORE_ ")J", store_lastResponse),
    N("WormStore_user_deriveInitialCredentials", "(" STORE_ "[B)J", store_deriveInitialCredentials),
    N("delete_WormInformation", "(J)V", free_handle),
    N("WormInformation_formFactor", "(JL" P "WormInformation;)Ljava/lang/String;", info_formFactor),
    N("WormInformation_hardwareVersion", "(JL" P "WormInformation;)J", info_hardwareVersion),
    N("WormInformation_softwareVersion", "(JL" P "WormInformation;)J", info_softwareVersion),
    N("WormInformation_isDevelopmentFirmware", "(JL" P "WormInformation;)Z", info_isDevelopmentFirmware),
    N("WormInformation_isDataImportInProgress", "(JL" P "WormInformation;)Z", info_isDataImportInProgress),
    N("WormInformation_customizationIdentifier", "(JL" P "WormInformation;)[B", info_customizationIdentifier),
    N("WormInformation_tseDescription", "(JL" P "WormInformation;)Ljava/lang/String;", info_tseDescription),
    N("WormInformation_tseSerialNumber", "(JL" P "WormInformation;)[B", info_tseSerialNumber),
    N("WormInformation_tsePublicKey", "(JL" P "WormInformation;)[B", info_tsePublicKey),
    N("WormInformation_hasValidTime", "(JL" P "WormInformation;)Z", info_hasValidTime),
    N("WormInformation_certificateExpirationDate", "(JL" P "WormInformation;)J", info_certificateExpirationDate),
    N("WormInformation_maxUpdateDelay", "(JL" P "WormInformation;)J", info_maxUpdateDelay),
    N("WormInformation_maxTimeSynchronizationDelay", "(JL" P "WormInformation;)J", info_maxTimeSynchronizationDelay),
    N("WormInformation_tarExportSize", "(JL" P "WormInformation;)J", info_tarExportSize),
    N("WormInformation_tarExportSizeInSectors", "(JL" P "WormInformation;)J", info_tarExportSizeInSectors),
    N("WormInformation_maxRegisteredClients", "(JL" P "WormInformation;)J", info_maxRegisteredClients),
    N("WormInformation_registeredClients", "(JL" P "WormInformation;)J", info_registeredClients),
    N("WormInformation_maxSignatures", "(JL" P "WormInformation;)J", info_maxSignatures),
    N("WormInformation_remainingSignatures", "(JL" P "WormInformation;)J", info_remainingSignatures),
    N("WormInformation_createdSignatures", "(JL" P "WormInformation;)J", info_createdSignatures),
    N("WormInformation_initializationState", "(JL" P "WormInformation;)I", info_initializationState),
    N("WormInformation_maxStartedTransactions", "(JL" P "WormInformation;)J", info_maxStartedTransactions),
    N("WormInformation_startedTransactions", "(JL" P "WormInformation;)J", info_startedTransactions),
    N("WormInformation_isCtssInterfaceActive", "(JL" P "WormInformation;)Z", info_isCtssInterfaceActive),
    N("WormInformation_isExportEnabledIfCspTestFails", "(JL" P "WormInformation;)Z", info_isExportEnabledIfCspTestFails),
    N("WormInformation_size", "(JL" P "WormInformation;)J", info_size),
    N("WormInformation_capacity", "(JL" P "WormInformation;)J", info_capacity),
    N("WormInformation_hasPassedSelfTest", "(JL" P "WormInformation;)Z", info_hasPassedSelfTest),
    N("WormInformation_timeUntilNextSelfTest", "(JL" P "WormInformation;)J", info_timeUntilNextSelfTest),
    N("WormInformation_hasChangedPuk", "(JL" P "WormInformation;)Z", info_hasChangedPuk),
    N("WormInformation_hasChangedAdminPin", "(JL" P "WormInformation;)Z", info_hasChangedAdminPin),
    N("WormInformation_hasChangedTimeAdminPin", "(JL" P "WormInformation;)Z", info_hasChangedTimeAdminPin),
    N("WormFlashHealthSummary_needsReplacement", "(JL" P "WormFlashHealthSummary;)Z", flash_needsReplacement),
    N("WormFlashHealthSummary_percentageRemainingSpareBlocks", "(JL" P "WormFlashHealthSummary;)S", flash_spare),
    N("WormFlashHealthSummary_percentageRemainingEraseCounts", "(JL" P "WormFlashHealthSummary;)S", flash_erase),
    N("WormFlashHealthSummary_percentageRemainingTenYearsDataRetention", "(JL" P "WormFlashHealthSummary;)S",
      flash_retention),
    N("WormFlashHealthSummary_uncorrectableEccErrors", "(JL" P "WormFlashHealthSummary;)J", flash_eccErrors),
    N("delete_WormFlashHealthSummary", "(J)V", free_handle),
    N("WormTransactionResponse_logTime", "(JL" P "WormTransactionResponse;)J", response_logTime),
    N("WormTransactionResponse_serialNumber", "(JL" P "WormTransactionResponse;)[B", response_serialNumber),
    N("WormTransactionResponse_signatureCounter", "(JL" P "WormTransactionResponse;)J", response_signatureCounter),
    N("WormTransactionResponse_signature", "(JL" P "WormTransactionResponse;)[B", response_signature),
    N("WormTransactionResponse_transactionNumber", "(JL" P "WormTransactionResponse;)J", response_transactionNumber),
    N("delete_WormTransactionResponse", "(J)V", free_handle),
    N("WormExportTarIncrementalResponse_newState", "(JL" P "WormExportTarIncrementalResponse;)[B", incremental_newState),
    N("delete_WormExportTarIncrementalResponse", "(J)V", free_handle),
    N("delete_WormInitialCredentials", "(J)V", free_handle),
    N("WormInitialCredentials_adminPin", "(JL" P "WormInitialCredentials;)[B", credentials_adminPin),
    N("WormInitialCredentials_adminPuk", "(JL" P "WormInitialCredentials;)[B", credentials_adminPuk),
    N("WormInitialCredentials_timeAdminPin", "(JL" P "WormInitialCredentials;)[B", credentials_timeAdminPin),
    N("new_WormExportTarCallback", "()J", callback_new),
    N("delete_WormExportTarCallback", "(J)V", free_handle),
    N("WormExportTarCallback_onNewData", "(JL" P "WormExportTarCallback;[B)I", callback_onNewData),
    N("WormExportTarCallback_director_connect", "(L" P "WormExportTarCallback;JZZ)V", callback_connect),
    N("new_WormExportTarIncrementalCallback", "()J", callback_new),
    N("delete_WormExportTarIncrementalCallback", "(J)V", free_handle),
    N("WormExportTarIncrementalCallback_onNewData", "(JL" P "WormExportTarIncrementalCallback;[BJJ)I",
      incremental_onNewData),
    N("WormExportTarIncrementalCallback_director_connect", "(L" P "WormExportTarIncrementalCallback;JZZ)V",
      callback_connect),
};

/* WormAPIJNI's static initializer calls this once both libraries are loaded */
JNIEXPORT void JNICALL Java_com_secureflashcard_wormapi_WormAPIJNI_swig_1module_1init(JNIEnv *env, jclass c) {
    (*env)->RegisterNatives(env, c, methods, (jint)(sizeof methods / sizeof methods[0]));
}
