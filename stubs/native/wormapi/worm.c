/*
 * Stand-in for the TSE behind libWormAPI (see worm.h): the store itself.
 */
#include "worm.h"

#include <openssl/core_names.h>
#include <openssl/ecdsa.h>
#include <openssl/evp.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

typedef struct {
    uint64_t counter, number;
    int64_t time;
    char *client, *name;  /* name: the file name in a TAR export */
    worm_entry e;
} log_entry;

struct worm_store {
    struct worm_store *next;
    char *path;
    unsigned char serial[WORM_SERIAL_SIZE], key[WORM_KEY_SIZE];
    EVP_PKEY *pkey;  /* the signing key (P-256) whose public point is key */
    int64_t certificate_expiration;
    int init_state;
    unsigned char *factory_seed;  /* the seed the factory PUK and PINs come from */
    size_t factory_seed_len;
    unsigned char puk[WORM_PUK_LENGTH], pin[3][WORM_PIN_LENGTH];
    int puk_changed, pin_changed[3], retries[3], logged_in[3];
    int time_set;
    int64_t time_base;
    time_t time_set_at;
    int self_test_passed, ctss_active, export_if_csp_fails;
    char *clients[WORM_MAX_CLIENTS];
    size_t n_clients;
    struct { uint64_t number; char *client; } started[WORM_MAX_STARTED];
    size_t n_started;
    uint64_t signature_counter, transaction_counter, exported_counter;
    log_entry *log;
    size_t n_log, cap_log;
    worm_response last;
    int has_last;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static worm_store *stores;

static int unlock(int r) {
    pthread_mutex_unlock(&lock);
    return r;
}

/* A 256-bit digest made of four FNV-1a lanes: it derives the factory credentials, it signs nothing. */
typedef struct { uint64_t h[4]; } digest;

static void dg_init(digest *d) {
    for (int i = 0; i < 4; i++)
        d->h[i] = 0xcbf29ce484222325ULL ^ (0x9e3779b97f4a7c15ULL * (uint64_t)(i + 1));
}

static void dg_add(digest *d, const void *p, size_t n) {
    const unsigned char *b = p;
    for (size_t k = 0; k < n; k++)
        for (int i = 0; i < 4; i++)
            d->h[i] = (d->h[i] ^ b[k]) * 0x100000001b3ULL;
}

static void dg_out(const digest *d, unsigned char *out, size_t n) {
    for (size_t k = 0; k < n; k++)
        out[k] = (unsigned char)(d->h[k / 8 % 4] >> (8 * (k % 8)));
}

static void hex(const unsigned char *b, size_t n, char *out) {
    for (size_t i = 0; i < n; i++)
        sprintf(out + 2 * i, "%02x", b[i]);
}

static char *dup(const char *s) {
    char *d = malloc(strlen(s) + 1);
    return d ? strcpy(d, s) : NULL;
}

static void clear_log(worm_store *s) {
    for (size_t i = 0; i < s->n_log; i++) {
        free(s->log[i].e.log);
        free(s->log[i].client);
        free(s->log[i].name);
    }
    s->n_log = 0;
}

/* back to the factory state; serial number and key stay */
static void reset(worm_store *s) {
    clear_log(s);
    for (size_t i = 0; i < s->n_clients; i++)
        free(s->clients[i]);
    for (size_t i = 0; i < s->n_started; i++)
        free(s->started[i].client);
    free(s->factory_seed);
    s->factory_seed = NULL;
    s->factory_seed_len = 0;
    s->n_clients = s->n_started = 0;
    s->init_state = WORM_INIT_UNINITIALIZED;
    s->puk_changed = s->time_set = s->self_test_passed = s->ctss_active = s->export_if_csp_fails = s->has_last = 0;
    for (int u = 0; u < 3; u++) {
        s->pin_changed[u] = s->logged_in[u] = 0;
        s->retries[u] = WORM_PIN_RETRIES;
    }
    s->signature_counter = s->transaction_counter = s->exported_counter = 0;
}

int worm_open(const char *path, worm_store **out) {
    struct stat st;
    if (!path || stat(path, &st) != 0 || !S_ISDIR(st.st_mode))
        return WORM_ERROR_NO_WORM_CARD;
    pthread_mutex_lock(&lock);
    worm_store *s;
    for (s = stores; s; s = s->next)
        if (strcmp(s->path, path) == 0)
            break;
    if (!s) {
        s = calloc(1, sizeof *s);
        if (!s || !(s->path = dup(path))) {
            free(s);
            return unlock(WORM_ERROR_OUTOFMEM);
        }
        /* a key pair of its own, the public point uncompressed; the serial number is its SHA-256 */
        size_t n;
        if (!(s->pkey = EVP_PKEY_Q_keygen(NULL, NULL, "EC", "P-256"))
            || !EVP_PKEY_get_octet_string_param(s->pkey, OSSL_PKEY_PARAM_ENCODED_PUBLIC_KEY, s->key, WORM_KEY_SIZE, &n)
            || !EVP_Digest(s->key, WORM_KEY_SIZE, s->serial, NULL, EVP_sha256(), NULL)) {
            EVP_PKEY_free(s->pkey);
            free(s->path);
            free(s);
            return unlock(WORM_ERROR_OUTOFMEM);
        }
        s->certificate_expiration = (int64_t)time(NULL) + 5LL * 365 * 86400;
        reset(s);
        s->next = stores;
        stores = s;
    }
    *out = s;
    return unlock(0);
}

static int64_t now(worm_store *s) {
    return s->time_set ? s->time_base + (int64_t)(time(NULL) - s->time_set_at) : 0;
}

static int registered(worm_store *s, const char *client) {
    for (size_t i = 0; client && i < s->n_clients; i++)
        if (strcmp(s->clients[i], client) == 0)
            return (int)i + 1;
    return 0;
}

static const char *tx_names[] = {"Start", "Update", "Finish"};

/* ecdsa-plain-SHA256 (BSI TR-03111) of head and data: r and s, 32 bytes each */
static int sign(worm_store *s, const void *head, size_t n, const void *data, size_t len, unsigned char sig[WORM_SIGNATURE_SIZE]) {
    unsigned char der[80];
    size_t der_len = sizeof der;
    const unsigned char *p = der;
    const BIGNUM *r, *sv;
    ECDSA_SIG *es = NULL;
    EVP_MD_CTX *c = EVP_MD_CTX_new();
    int ok = c && EVP_DigestSignInit(c, NULL, EVP_sha256(), NULL, s->pkey) && EVP_DigestSignUpdate(c, head, n)
             && (!len || EVP_DigestSignUpdate(c, data, len)) && EVP_DigestSignFinal(c, der, &der_len)
             && (es = d2i_ECDSA_SIG(NULL, &p, (long)der_len));
    if (ok) {
        ECDSA_SIG_get0(es, &r, &sv);
        ok = BN_bn2binpad(r, sig, WORM_SIGNATURE_SIZE / 2) > 0 && BN_bn2binpad(sv, sig + WORM_SIGNATURE_SIZE / 2, WORM_SIGNATURE_SIZE / 2) > 0;
    }
    ECDSA_SIG_free(es);
    EVP_MD_CTX_free(c);
    return ok;
}

/* signs and keeps one log entry; client is NULL for a system log message */
static int add_entry(worm_store *s, const char *operation, int op, const char *client, uint64_t number,
                     const unsigned char *data, size_t len, const char *type, worm_response *out) {
    if (s->n_log == s->cap_log) {
        size_t cap = s->cap_log ? 2 * s->cap_log : 64;
        log_entry *l = realloc(s->log, cap * sizeof *l);
        if (!l)
            return WORM_ERROR_OUTOFMEM;
        s->log = l;
        s->cap_log = cap;
    }
    log_entry *e = &s->log[s->n_log];
    memset(e, 0, sizeof *e);
    e->counter = ++s->signature_counter;
    e->number = number;
    e->time = now(s);
    char serial[2 * WORM_SERIAL_SIZE + 1], signature[2 * WORM_SIGNATURE_SIZE + 1], head[1024], name[256];
    hex(s->serial, WORM_SERIAL_SIZE, serial);
    int n;
    if (client) {
        n = snprintf(head, sizeof head, "TSE stand-in log message\noperation: %sTransaction\nserialNumber: %s\n"
                     "signatureCounter: %llu\nlogTime: %lld\nclientId: %s\ntransactionNumber: %llu\nprocessType: %s\n",
                     tx_names[op], serial, (unsigned long long)e->counter, (long long)e->time, client,
                     (unsigned long long)number, type ? type : "");
        snprintf(name, sizeof name, "Unixt_%lld_Sig-%llu_Log-Tra_No-%llu_%s_Client-%s.log", (long long)e->time,
                 (unsigned long long)e->counter, (unsigned long long)number, tx_names[op], client);
    } else {
        n = snprintf(head, sizeof head, "TSE stand-in log message\noperation: %s\nserialNumber: %s\n"
                     "signatureCounter: %llu\nlogTime: %lld\n",
                     operation, serial, (unsigned long long)e->counter, (long long)e->time);
        snprintf(name, sizeof name, "Unixt_%lld_Sig-%llu_Log-Sys_%s.log", (long long)e->time,
                 (unsigned long long)e->counter, operation);
    }
    if (n < 0 || (size_t)n >= sizeof head)
        n = sizeof head - 1;
    unsigned char sig[WORM_SIGNATURE_SIZE];
    if (!sign(s, head, (size_t)n, data, len, sig)) {
        s->signature_counter--;
        return WORM_ERROR_OUTOFMEM;
    }
    hex(sig, WORM_SIGNATURE_SIZE, signature);
    size_t tail = strlen("signature: \n\n") + 2 * WORM_SIGNATURE_SIZE;
    e->e.log_len = (size_t)n + tail + len;
    e->e.log = malloc(e->e.log_len + 1);
    e->name = dup(name);
    e->client = client ? dup(client) : NULL;
    if (!e->e.log || !e->name || (client && !e->client)) {
        free(e->e.log);
        free(e->name);
        free(e->client);
        s->signature_counter--;
        return WORM_ERROR_OUTOFMEM;
    }
    memcpy(e->e.log, head, (size_t)n);
    sprintf((char *)e->e.log + n, "signature: %s\n\n", signature);
    if (len)
        memcpy(e->e.log + n + tail, data, len);
    e->e.data = e->e.log + n + tail;
    e->e.data_len = len;
    e->e.id = e->counter;
    e->e.type = client ? WORM_ENTRY_TYPE_TRANSACTION : WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE;
    s->n_log++;
    if (out) {
        out->log_time = e->time;
        out->signature_counter = e->counter;
        out->transaction_number = number;
        memcpy(out->serial, s->serial, WORM_SERIAL_SIZE);
        memcpy(out->signature, sig, WORM_SIGNATURE_SIZE);
    }
    return 0;
}

static int system_log(worm_store *s, const char *operation) {
    return add_entry(s, operation, 0, NULL, 0, NULL, 0, NULL, NULL);
}

static int derive(worm_store *s, const unsigned char *seed, size_t len, unsigned char admin_pin[WORM_PIN_LENGTH],
                  unsigned char admin_puk[WORM_PUK_LENGTH], unsigned char time_admin_pin[WORM_PIN_LENGTH]) {
    struct { const char *label; unsigned char *out; size_t n; } parts[] = {
        {"adminPin", admin_pin, WORM_PIN_LENGTH}, {"adminPuk", admin_puk, WORM_PUK_LENGTH},
        {"timeAdminPin", time_admin_pin, WORM_PIN_LENGTH}};
    if (!s->factory_seed && len) {
        /* the stand-in has no factory seed of its own: the first one asked for becomes it */
        if (!(s->factory_seed = malloc(len)))
            return WORM_ERROR_OUTOFMEM;
        memcpy(s->factory_seed, seed, len);
        s->factory_seed_len = len;
    }
    for (int i = 0; i < 3; i++) {
        digest d;
        unsigned char b[WORM_PUK_LENGTH];
        dg_init(&d);
        dg_add(&d, seed, len);
        dg_add(&d, s->serial, WORM_SERIAL_SIZE);
        dg_add(&d, parts[i].label, strlen(parts[i].label));
        dg_out(&d, b, parts[i].n);
        for (size_t k = 0; k < parts[i].n; k++)
            parts[i].out[k] = (unsigned char)('0' + b[k] % 10);
    }
    return 0;
}

/* which: 0 the PUK, else the PIN of that user; NULL while unknown (no seed derived yet) */
static const unsigned char *secret(worm_store *s, int which, unsigned char tmp[WORM_PUK_LENGTH]) {
    if (which == 0 ? s->puk_changed : s->pin_changed[which])
        return which == 0 ? s->puk : s->pin[which];
    if (!s->factory_seed)
        return NULL;
    unsigned char pin[WORM_PIN_LENGTH], tpin[WORM_PIN_LENGTH];
    derive(s, s->factory_seed, s->factory_seed_len, pin, tmp, tpin);
    if (which == WORM_USER_ADMIN)
        memcpy(tmp, pin, WORM_PIN_LENGTH);
    else if (which == WORM_USER_TIME_ADMIN)
        memcpy(tmp, tpin, WORM_PIN_LENGTH);
    return tmp;
}

static int matches(worm_store *s, int which, const unsigned char *given, size_t len) {
    unsigned char tmp[WORM_PUK_LENGTH];
    const unsigned char *want = secret(s, which, tmp);
    return want && len == (which == 0 ? WORM_PUK_LENGTH : WORM_PIN_LENGTH) && memcmp(want, given, len) == 0;
}

static int valid_user(int user) {
    return user == WORM_USER_ADMIN || user == WORM_USER_TIME_ADMIN;
}

static int need_admin(worm_store *s) {
    if (!s->logged_in[WORM_USER_ADMIN])
        return WORM_ERROR_AUTHENTICATION_USER_NOT_LOGGED_IN;
    if (!s->pin_changed[WORM_USER_ADMIN])
        return WORM_ERROR_WRONG_STATE_NEEDS_PIN_CHANGE;
    return 0;
}

int worm_derive(worm_store *s, const unsigned char *seed, size_t len, unsigned char admin_pin[WORM_PIN_LENGTH],
                unsigned char admin_puk[WORM_PUK_LENGTH], unsigned char time_admin_pin[WORM_PIN_LENGTH]) {
    pthread_mutex_lock(&lock);
    return unlock(derive(s, seed, len, admin_pin, admin_puk, time_admin_pin));
}

int worm_login(worm_store *s, int user, const unsigned char *pin, size_t len) {
    pthread_mutex_lock(&lock);
    if (!valid_user(user))
        return unlock(WORM_ERROR_INVALID_PARAMETER);
    if (!s->puk_changed)
        return unlock(WORM_ERROR_WRONG_STATE_NEEDS_PUK_CHANGE);
    if (s->retries[user] == 0)
        return unlock(WORM_ERROR_AUTHENTICATION_PIN_BLOCKED);
    if (!matches(s, user, pin, len)) {
        s->retries[user]--;
        return unlock(WORM_ERROR_AUTHENTICATION_FAILED);
    }
    s->retries[user] = WORM_PIN_RETRIES;
    s->logged_in[user] = 1;
    return unlock(0);
}

int worm_logout(worm_store *s, int user) {
    pthread_mutex_lock(&lock);
    if (!valid_user(user))
        return unlock(WORM_ERROR_INVALID_PARAMETER);
    s->logged_in[user] = 0;
    return unlock(0);
}

int worm_change_puk(worm_store *s, const unsigned char *puk, size_t len, const unsigned char *new_puk, size_t new_len) {
    pthread_mutex_lock(&lock);
    if (!matches(s, 0, puk, len))
        return unlock(WORM_ERROR_AUTHENTICATION_FAILED);
    if (new_len != WORM_PUK_LENGTH || memcmp(puk, new_puk, new_len) == 0)
        return unlock(WORM_ERROR_TSE_INVALID_PARAMETER);
    memcpy(s->puk, new_puk, WORM_PUK_LENGTH);
    s->puk_changed = 1;
    return unlock(0);
}

int worm_change_pin(worm_store *s, int user, const unsigned char *pin, size_t len, const unsigned char *new_pin, size_t new_len) {
    pthread_mutex_lock(&lock);
    if (!valid_user(user))
        return unlock(WORM_ERROR_INVALID_PARAMETER);
    if (!s->puk_changed)
        return unlock(WORM_ERROR_WRONG_STATE_NEEDS_PUK_CHANGE);
    if (s->retries[user] == 0)
        return unlock(WORM_ERROR_AUTHENTICATION_PIN_BLOCKED);
    if (!matches(s, user, pin, len)) {
        s->retries[user]--;
        return unlock(WORM_ERROR_AUTHENTICATION_FAILED);
    }
    if (new_len != WORM_PIN_LENGTH || memcmp(pin, new_pin, new_len) == 0)
        return unlock(WORM_ERROR_TSE_INVALID_PARAMETER);
    memcpy(s->pin[user], new_pin, WORM_PIN_LENGTH);
    s->pin_changed[user] = 1;
    s->retries[user] = WORM_PIN_RETRIES;
    return unlock(0);
}

int worm_unblock(worm_store *s, int user, const unsigned char *puk, size_t len, const unsigned char *new_pin, size_t new_len) {
    pthread_mutex_lock(&lock);
    if (!valid_user(user))
        return unlock(WORM_ERROR_INVALID_PARAMETER);
    if (!matches(s, 0, puk, len))
        return unlock(WORM_ERROR_AUTHENTICATION_FAILED);
    if (new_len != WORM_PIN_LENGTH || matches(s, user, new_pin, new_len))
        return unlock(WORM_ERROR_TSE_INVALID_PARAMETER);
    memcpy(s->pin[user], new_pin, WORM_PIN_LENGTH);
    s->pin_changed[user] = 1;
    s->retries[user] = WORM_PIN_RETRIES;
    return unlock(0);
}

int worm_update_time(worm_store *s, int64_t t) {
    pthread_mutex_lock(&lock);
    if (!s->logged_in[WORM_USER_ADMIN] && !s->logged_in[WORM_USER_TIME_ADMIN])
        return unlock(WORM_ERROR_AUTHENTICATION_USER_NOT_LOGGED_IN);
    if (t <= 0)
        return unlock(WORM_ERROR_TSE_INVALID_PARAMETER);
    s->time_base = t;
    s->time_set_at = time(NULL);
    s->time_set = 1;
    return unlock(system_log(s, "UpdateTime"));
}

int worm_self_test(worm_store *s, const char *client) {
    pthread_mutex_lock(&lock);
    if (!registered(s, client))
        return unlock(WORM_ERROR_CLIENT_NOT_REGISTERED);
    s->self_test_passed = 1;
    return unlock(system_log(s, "SelfTest"));
}

int worm_register_client(worm_store *s, const char *client) {
    pthread_mutex_lock(&lock);
    int r = need_admin(s);
    if (r)
        return unlock(r);
    if (!client || !*client)
        return unlock(WORM_ERROR_TSE_INVALID_PARAMETER);
    if (registered(s, client))
        return unlock(0);
    if (s->n_clients == WORM_MAX_CLIENTS)
        return unlock(WORM_ERROR_MAX_REGISTERED_CLIENTS_REACHED);
    if (!(s->clients[s->n_clients] = dup(client)))
        return unlock(WORM_ERROR_OUTOFMEM);
    s->n_clients++;
    return unlock(system_log(s, "RegisterClient"));
}

int worm_deregister_client(worm_store *s, const char *client) {
    pthread_mutex_lock(&lock);
    int r = need_admin(s);
    if (r)
        return unlock(r);
    int i = registered(s, client);
    if (!i)
        return unlock(WORM_ERROR_CLIENT_NOT_REGISTERED);
    for (size_t k = 0; k < s->n_started; k++)
        if (strcmp(s->started[k].client, client) == 0)
            return unlock(WORM_ERROR_CLIENT_HAS_UNFINISHED_TRANSACTIONS);
    free(s->clients[i - 1]);
    s->clients[i - 1] = s->clients[--s->n_clients];
    return unlock(system_log(s, "DeregisterClient"));
}

int worm_list_clients(worm_store *s, const char **out, size_t max, size_t *n) {
    pthread_mutex_lock(&lock);
    for (*n = 0; *n < s->n_clients && *n < max; (*n)++)
        out[*n] = s->clients[*n];
    return unlock(0);
}

static int set_flag(worm_store *s, int *flag, int on, const char *operation) {
    pthread_mutex_lock(&lock);
    int r = need_admin(s);
    if (r)
        return unlock(r);
    *flag = on;
    return unlock(system_log(s, operation));
}

int worm_set_ctss(worm_store *s, int on) {
    return set_flag(s, &s->ctss_active, on, on ? "EnableCtssInterface" : "DisableCtssInterface");
}

int worm_set_export_if_csp_fails(worm_store *s, int on) {
    return set_flag(s, &s->export_if_csp_fails, on, on ? "EnableExportIfCspTestFails" : "DisableExportIfCspTestFails");
}

int worm_initialize(worm_store *s) {
    pthread_mutex_lock(&lock);
    int r = need_admin(s);
    if (r)
        return unlock(r);
    if (s->init_state == WORM_INIT_INITIALIZED)
        return unlock(WORM_ERROR_TSE_ALREADY_INITIALIZED);
    if (s->init_state == WORM_INIT_DECOMMISSIONED)
        return unlock(WORM_ERROR_TSE_DECOMMISSIONED);
    if (!s->self_test_passed)
        return unlock(WORM_ERROR_WRONG_STATE_NEEDS_SELF_TEST_PASSED);
    s->init_state = WORM_INIT_INITIALIZED;
    return unlock(system_log(s, "Initialize"));
}

int worm_decommission(worm_store *s) {
    pthread_mutex_lock(&lock);
    int r = need_admin(s);
    if (r)
        return unlock(r);
    if (s->init_state != WORM_INIT_INITIALIZED)
        return unlock(WORM_ERROR_TSE_NOT_INITIALIZED);
    s->init_state = WORM_INIT_DECOMMISSIONED;
    return unlock(system_log(s, "Decommission"));
}

int worm_factory_reset(worm_store *s) {
    pthread_mutex_lock(&lock);
    reset(s);
    return unlock(0);
}

int worm_firmware_update(worm_store *s, const unsigned char *image, size_t len) {
    (void)image;
    (void)len;
    pthread_mutex_lock(&lock);
    int r = need_admin(s);
    /* the stand-in has no firmware that an image could replace */
    return unlock(r ? r : WORM_ERROR_FWU_WRONG_FORMAT);
}

int worm_transaction(worm_store *s, int op, const char *client, uint64_t number, const unsigned char *data, size_t len,
                     const char *type, worm_response *out) {
    pthread_mutex_lock(&lock);
    if (s->init_state == WORM_INIT_DECOMMISSIONED)
        return unlock(WORM_ERROR_TSE_DECOMMISSIONED);
    if (s->init_state != WORM_INIT_INITIALIZED)
        return unlock(WORM_ERROR_TSE_NOT_INITIALIZED);
    if (!s->self_test_passed)
        return unlock(WORM_ERROR_WRONG_STATE_NEEDS_SELF_TEST);
    if (!s->time_set)
        return unlock(WORM_ERROR_NO_TIME_SET);
    if (!registered(s, client))
        return unlock(WORM_ERROR_CLIENT_NOT_REGISTERED);
    size_t k = 0;
    if (op == WORM_TX_START) {
        if (s->n_started == WORM_MAX_STARTED)
            return unlock(WORM_ERROR_MAX_PARALLEL_TRANSACTIONS);
        number = s->transaction_counter + 1;
    } else {
        while (k < s->n_started && !(s->started[k].number == number && strcmp(s->started[k].client, client) == 0))
            k++;
        if (k == s->n_started)
            return unlock(WORM_ERROR_TRANSACTION_NOT_STARTED);
    }
    int r = add_entry(s, NULL, op, client, number, data, len, type, out);
    if (r)
        return unlock(r);
    if (op == WORM_TX_START) {
        s->transaction_counter = number;
        s->started[s->n_started].number = number;
        s->started[s->n_started++].client = dup(client);
    } else if (op == WORM_TX_FINISH) {
        free(s->started[k].client);
        s->started[k] = s->started[--s->n_started];
    }
    s->last = *out;
    s->has_last = 1;
    return unlock(0);
}

int worm_last_response(worm_store *s, worm_response *out) {
    pthread_mutex_lock(&lock);
    if (!s->has_last)
        return unlock(WORM_ERROR_NO_LAST_TRANSACTION);
    *out = s->last;
    return unlock(0);
}

int worm_started(worm_store *s, const char *client, uint64_t *out, size_t max, size_t *n) {
    pthread_mutex_lock(&lock);
    *n = 0;
    for (size_t k = 0; k < s->n_started && *n < max; k++)
        if (!client || strcmp(s->started[k].client, client) == 0)
            out[(*n)++] = s->started[k].number;
    return unlock(0);
}

size_t worm_entry_count(worm_store *s) {
    pthread_mutex_lock(&lock);
    size_t n = s->n_log;
    pthread_mutex_unlock(&lock);
    return n;
}

int worm_entry_at(worm_store *s, size_t i, worm_entry *out) {
    pthread_mutex_lock(&lock);
    if (i >= s->n_log)
        return unlock(WORM_ERROR_INVALID_PARAMETER);
    *out = s->log[i].e;
    out->log = malloc(out->log_len ? out->log_len : 1);
    if (!out->log)
        return unlock(WORM_ERROR_OUTOFMEM);
    memcpy(out->log, s->log[i].e.log, out->log_len);
    out->data = out->log + (out->log_len - out->data_len);
    return unlock(0);
}

void worm_entry_free(worm_entry *e) {
    free(e->log);
    e->log = e->data = NULL;
}

long worm_entry_index(worm_store *s, uint64_t id) {
    long index = -1;
    pthread_mutex_lock(&lock);
    for (size_t i = 0; i < s->n_log && index < 0; i++)
        if (s->log[i].e.id == id)
            index = (long)i;
    pthread_mutex_unlock(&lock);
    return index;
}

void worm_certificate(worm_store *s, unsigned char key[WORM_KEY_SIZE]) {
    memcpy(key, s->key, WORM_KEY_SIZE);
}

typedef struct { unsigned char *p; size_t n, cap; int oom; } buffer;

static void put(buffer *b, const void *data, size_t len) {
    if (b->oom)
        return;
    if (b->n + len > b->cap) {
        size_t cap = b->cap ? b->cap : 4096;
        while (cap < b->n + len)
            cap *= 2;
        unsigned char *p = realloc(b->p, cap);
        if (!p) {
            b->oom = 1;
            return;
        }
        b->p = p;
        b->cap = cap;
    }
    memcpy(b->p + b->n, data, len);
    b->n += len;
}

/* one ustar member: header block, data, zeros up to the next 512-byte block */
static void tar_member(buffer *b, const char *name, const unsigned char *data, size_t len, int64_t mtime) {
    char h[512] = {0};
    unsigned sum = 0;
    snprintf(h, 100, "%s", name);
    memcpy(h + 100, "0000644", 8);
    memcpy(h + 108, "0000000", 8);
    memcpy(h + 116, "0000000", 8);
    snprintf(h + 124, 12, "%011llo", (unsigned long long)len & 077777777777ULL);
    snprintf(h + 136, 12, "%011llo", (unsigned long long)(mtime > 0 ? mtime : 0) & 077777777777ULL);
    memset(h + 148, ' ', 8);
    h[156] = '0';
    memcpy(h + 257, "ustar", 6);
    memcpy(h + 263, "00", 2);
    for (int i = 0; i < 512; i++)
        sum += (unsigned char)h[i];
    snprintf(h + 148, 8, "%06o", sum);
    h[155] = ' ';
    put(b, h, 512);
    put(b, data, len);
    static const char zeros[512];
    put(b, zeros, (512 - len % 512) % 512);
}

static size_t tar_size(worm_store *s) {
    size_t n = 512 + 512 + 1024;  /* the certificate member and the end of the archive */
    for (size_t i = 0; i < s->n_log; i++)
        n += 512 + (s->log[i].e.log_len + 511) / 512 * 512;
    return n;
}

int worm_info_read(worm_store *s, worm_info *out) {
    pthread_mutex_lock(&lock);
    memset(out, 0, sizeof *out);
    out->init_state = s->init_state;
    out->has_valid_time = s->time_set;
    out->self_test_passed = s->self_test_passed;
    out->ctss_active = s->ctss_active;
    out->export_if_csp_fails = s->export_if_csp_fails;
    out->puk_changed = s->puk_changed;
    out->admin_pin_changed = s->pin_changed[WORM_USER_ADMIN];
    out->time_admin_pin_changed = s->pin_changed[WORM_USER_TIME_ADMIN];
    out->created_signatures = s->signature_counter;
    out->registered_clients = s->n_clients;
    out->started_transactions = s->n_started;
    for (size_t i = 0; i < s->n_log; i++)
        out->size += s->log[i].e.log_len;
    out->tar_export_size = tar_size(s);
    out->certificate_expiration = s->certificate_expiration;
    memcpy(out->serial, s->serial, WORM_SERIAL_SIZE);
    memcpy(out->public_key, s->key, WORM_KEY_SIZE);
    return unlock(0);
}

int worm_export(worm_store *s, int filter, uint64_t from, uint64_t to, const char *client,
                unsigned char **tar, size_t *len, uint64_t *first_counter, uint64_t *last_counter) {
    pthread_mutex_lock(&lock);
    buffer b = {0};
    *first_counter = *last_counter = 0;
    if (client && !*client)
        client = NULL;
    for (size_t i = 0; i < s->n_log; i++) {
        log_entry *e = &s->log[i];
        int take;
        switch (filter) {
        case WORM_EXPORT_TIME:
            take = e->time >= (int64_t)from && e->time <= (int64_t)to;
            break;
        case WORM_EXPORT_TRANSACTIONS:
            take = e->client && e->number >= from && e->number <= to;
            break;
        case WORM_EXPORT_AFTER_COUNTER:
            take = e->counter > from;
            break;
        default:
            take = 1;
        }
        if (client && (!e->client || strcmp(client, e->client) != 0))
            take = 0;
        if (!take)
            continue;
        tar_member(&b, e->name, e->e.log, e->e.log_len, e->time);
        if (!*first_counter)
            *first_counter = e->counter;
        *last_counter = e->counter;
    }
    if (filter == WORM_EXPORT_AFTER_COUNTER && !*last_counter) {
        free(b.p);
        return unlock(WORM_ERROR_INCREMENTAL_EXPORT_NO_DATA);
    }
    char name[2 * WORM_SERIAL_SIZE + 16];
    hex(s->serial, WORM_SERIAL_SIZE, name);
    strcat(name, "_X509.cer");
    tar_member(&b, name, s->key, WORM_KEY_SIZE, now(s));
    static const char end[1024];
    put(&b, end, sizeof end);
    if (b.oom) {
        free(b.p);
        return unlock(WORM_ERROR_OUTOFMEM);
    }
    if ((filter == WORM_EXPORT_ALL || filter == WORM_EXPORT_AFTER_COUNTER) && !client && *last_counter > s->exported_counter)
        s->exported_counter = *last_counter;
    *tar = b.p;
    *len = b.n;
    return unlock(0);
}

int worm_delete_stored(worm_store *s) {
    pthread_mutex_lock(&lock);
    int r = need_admin(s);
    if (r)
        return unlock(r);
    if (s->signature_counter > s->exported_counter)
        return unlock(WORM_ERROR_EXPORT_UNACKNOWLEDGED_DATA);
    clear_log(s);
    return unlock(0);
}
