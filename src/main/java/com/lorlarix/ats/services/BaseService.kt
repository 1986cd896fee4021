/*
 * Base for services that talk to a cloud back office: it reads connection settings, OAuth client
 * credentials and IoT credentials from PosPreferences, and property setters write the IoT values
 * back on every assignment. Construction runs loadParameters, which loads the stored IoT values
 * and sets apiConnected from the stored client id. servicesInit then builds an IotApiClient and
 * calls checkIot, but only when provisioning is enabled and sync is active. checkIot either
 * accepts the stored credentials or downloads a new set on the single-thread executor, saving it
 * to preferences and to files under Utils.getSDPath(), and then sets iotConnected. When
 * iotConnected and apiConnected are both true, every ServerConnectedListener is told; provisioning
 * listeners hear separately about changes to the sync and provisioning flags.
 */
package com.lorlarix.ats.services

import android.util.Log
import com.ixvibex.pos.utils.Configs
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.db.PosIdHelper
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_POS
import com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_RBS_PROVISIONING
import com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_RBS_PROVISIONING_IS_ENABLED
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CERTIFICATE
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CERTIFICATE_ARN
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_IS_IOT_THING_CREATED
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_PENDING_VAT_SYNC
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_PK_AWS_IOT
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_SK_AWS_IOT
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_STORE_ID
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_THING_ARN
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_TOPIC
import com.ixvibex.pos.utils.preferences.PosPreferences.Pref
import com.lorlarix.ats.common.listeners.ServerConnectedListener
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.iot.IotResponseDTO
import com.lorlarix.ats.events.ProvisiongListener
import com.lorlarix.ats.persistence.PosDatabase
import com.lorlarix.ats.persistence.PosDatabaseAccessor
import com.lorlarix.ats.xstore.service.v1.sync.client.IotApiClient
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

abstract class BaseService {

    /**
     * Provisioning listeners, kept to at most one per concrete class by
     * registerProvisioningListner; dispose does not clear this list.
     */
    val listners = ArrayList<ProvisiongListener>()

    companion object {
        // Shared by every instance through the companion. It is a var, so callers can swap in a
        // fresh pool from resetThreadPoolExecutor; nothing in this class submits work to it.
        var THREAD_POOL_EXECUTOR = resetThreadPoolExecutor()
        // Five core threads, up to 128, with idle extra threads dropped after one second. Because
        // the LinkedBlockingQueue is unbounded, work queues once the five core threads are busy
        // instead of starting more threads.
        fun resetThreadPoolExecutor() =
        ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, LinkedBlockingQueue())
    }

    /**
     * Told serverConnected whenever checkIot or loadParameters sees both iotConnected and
     * apiConnected; filled by onServerConnected and emptied by dispose.
     */
    protected var listeners = ArrayList<ServerConnectedListener>()

    /**
     * Read once at construction and passed to IotApiClient in servicesInit.
     */
    protected val serialNumber: String = Utils.getSerialNumber()
    protected val partNumber: String = Utils.getPartNumber()

    /**
     * One thread per instance, so the IoT setup downloads started by checkIot run one at a time,
     * in the order they were submitted.
     */
    protected var executor = Executors.newSingleThreadExecutor()

    /**
     * These relative paths are appended directly to Utils.getSDPath(), with no separator added,
     * when checkIot writes the credential files. checkIot also compares this certificate path text
     * against certificate_value.
     */
    var certificate: String = "iot/certificate"

    var pk_aws_iot: String = "iot/publickey"

    var sk_aws_iot: String = "iot/privatekey"

    var ca: String = "iot/ca"

    val TAG: String = javaClass.name

    /**
     * True when the stored OAuth client id is non-empty. It is set only in loadParameters, so
     * later changes to that preference are not seen here.
     */
    private var apiConnected: Boolean = false

    /**
     * This setter and the similar ones below store the value in the backing field and then write
     * it to the POS preference group, so each assignment from loadParameters or checkIot both
     * updates memory and persists. Exceptions from the write are swallowed, leaving the in-memory
     * value changed. This value goes under the key "server-ca", which loadParameters reads back.
     */
    var ca_value: String? = null
        set(ca) {
            field = ca
            try {
                PosPreferences.Pref.setString(
                    PREFERENCE_GROUP_POS,
                    "server-ca",
                    field
                )
            } catch (ex: Exception) {
            }
        }

    var certificate_arn: String? = null
        set(certificate_arn) {
            field = certificate_arn
            try {
                PosPreferences.Pref.setString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_CERTIFICATE_ARN,
                    field
                )
            } catch (ex: Exception) {
            }
        }

    var certificate_value: String? = null
        set(certificate_value) {
            field = certificate_value
            try {
                PosPreferences.Pref.setString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_CERTIFICATE,
                    field
                )
            } catch (ex: Exception) {
            }
        }

    /**
     * Assigned only by servicesInit, which must run before checkIot's background task uses it. If
     * it is still unassigned, the access throws inside that task's try block and the IoT fields
     * are cleared.
     */
    protected lateinit var iotApiClient: IotApiClient
    /**
     * Written from the executor thread in checkIot and from the caller's thread in its else
     * branch; true when sync_guests_topic is non-empty.
     */
    private var iotConnected: Boolean = false

    /**
     * Persisted as the integer 1 or 0. checkIot downloads credentials only while this is true.
     */
    var isIotThingCreated: Boolean = false
        set(isIotThingCreated) {
            field = isIotThingCreated
            try {
                PosPreferences.Pref.setInteger(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_IS_IOT_THING_CREATED,
                    if (isIotThingCreated) 1 else 0
                )
            } catch (ex: Exception) {
            }
        }

    /**
     * The getter ignores the backing field and is true when the stored pending-VAT-sync integer is
     * above zero; for example, 2 gives true and 0 gives false.
     */
    var isPendingClosure: Boolean = false
        get() {
            return Pref.getInteger(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_PENDING_VAT_SYNC
            ) > 0
        }

    /**
     * Loaded once in loadParameters, with an absent preference turned into an empty string.
     */
    protected var oauthAccessToken: String? = null

    /**
     * This getter and the server getters below never return the backing field. Each read goes to
     * the preferences and maps an absent value to a default, so they never yield null, and
     * assignments to them, as in resetParameters, do not change what is read.
     */
    protected var oauthClientID: String? = null
        get() {
            val value: String? = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID
            )
            return if (value == null) "" else value
        }

    protected var oauthClientPassword: String? = null
        get() {
            val value: String? = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD
            )
            return if (value == null) "" else value
        }

    protected var oauthGrantType: String? = null
    protected var serverAddress: String? = null
        get() {
            val value: String? = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS
            )
            return if (value == null) "" else value
        }

    /**
     * A missing port reads as "80", so backofficeUrl then ends in ":80"; only a stored empty
     * string drops the port.
     */
    protected var serverPort: String? = null
        get() {
            val value: String? = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_CLOUD_BACKOFFICE_PORT
            )
            return if (value == null) "80" else value
        }

    protected var serverProtocol: String? = null
        get() {
            val value: String? = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL
            )
            return if (value == null) "serverProtocol" else value
        }

    /**
     * Active only when the stored status is exactly "active", compared case-sensitively; a missing
     * status reads as false.
     */
    var isSyncActive: Boolean
        get() {
            val status =
                Pref.getString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS
                ) ?: return false;
            return status.equals("active")
        }
        set(value) {
            try {
                if (value) {
                    Pref.setString(
                        PREFERENCE_GROUP_POS,
                        PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS,
                        "active"
                    );
                } else {
                    Pref.setString(
                        PREFERENCE_GROUP_POS,
                        PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS, "inactive"
                    );
                    isProvisioningEnabled = false
                }
                notifyProvisioningStatus()
            } catch (ex: Exception) {
                Log.d("CatalogService", ex.message, ex)
            }
        }

    /**
     * Stored as an integer in the RBS provisioning group; any value above zero counts as enabled.
     */
    var isProvisioningEnabled: Boolean
        get() {
            return Pref.getInteger(
                PREFERENCE_GROUP_RBS_PROVISIONING,
                PREFERENCE_RBS_PROVISIONING_IS_ENABLED
            ) > 0
        }
        set(value) {
            try {
                if (value) {
                    Pref.setInteger(
                        PREFERENCE_GROUP_RBS_PROVISIONING,
                        PREFERENCE_RBS_PROVISIONING_IS_ENABLED, 1
                    );
                } else {
                    // Disabling also stores 0 for table_server_enabled in the POS group; enabling
                    // leaves that setting alone.
                    Pref.setInteger(
                        PREFERENCE_GROUP_RBS_PROVISIONING,
                        PREFERENCE_RBS_PROVISIONING_IS_ENABLED, 0
                    );
                    Pref.setInteger(
                        PREFERENCE_GROUP_POS,
                        "table_server_enabled", 0
                    );
                }
                notifyProvisioningStatus()
            } catch (ex: Exception) {
                Log.d("CatalogService", ex.message, ex)
            }
        }

    /**
     * Matches by runtime class, not by identity: a listener whose class is already present
     * replaces the old one, and the new one goes to the end of the list. For example, registering
     * two instances of one class leaves only the second.
     */
    fun registerProvisioningListner(listner: ProvisiongListener) {
        var found: ProvisiongListener? = null
        for (item in listners) {
            if (item::class == listner::class) {
                found = item;
                break;
            }

        }
        if (found != null) {
            listners.remove(found);
        }
        listners.add(listner);
    }

    /**
     * Listeners are called in list order on the caller's thread, and one that throws stops the
     * rest. Inside the two flag setters, that exception is caught and logged.
     */
    protected fun notifyProvisioningStatus() {
        for(l in listners)
            l.onProvisioningStatusChanged()
    }

    /**
     * Not called from this class; subclasses use it to send onProvisioningStatusReset to the same
     * list.
     */
    protected fun notifyProvisioningStatusReset() {
        for(l in listners)
            l.onProvisioningStatusReset()
    }

    /**
     * The getter prefers PosIdHelper.getCurrent() and falls back to Configs.androidID when that is
     * null; the backing field is never read.
     */
    protected var posId: String? = null
        get() {
            val posId = PosIdHelper.getCurrent()
            return if (posId == null) Configs.androidID else posId
        }

    /**
     * An absent store id reads as an empty string.
     */
    protected var storeId: String? = null
        get() {
            val value: String? = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_STORE_ID
            )
            return if (value == null) "" else value
        }

    var sync_guests_topic: String? = null
        set(sync_guests_topic) {
            field = sync_guests_topic
            try {
                PosPreferences.Pref.setString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_TOPIC,
                    field
                )
            } catch (ex: Exception) {
            }
        }

    var thing_arn: String? = null
        set(thing_arn) {
            field = thing_arn
            try {
                PosPreferences.Pref.setString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_THING_ARN,
                    field
                )
            } catch (ex: Exception) {
            }
        }

    var pk_aws_iot_value: String? = null
        set(pk_aws_iot_value) {
            field = pk_aws_iot_value
            try {
                PosPreferences.Pref.setString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_PK_AWS_IOT,
                    field
                )
            } catch (ex: Exception) {
            }
        }

    var sk_aws_iot_value: String? = null
        set(sk_aws_iot_value) {
            field = sk_aws_iot_value
            try {
                PosPreferences.Pref.setString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_SK_AWS_IOT,
                    field
                )
            } catch (ex: Exception) {
            }
        }

    /**
     * Taken from PosDatabaseAccessor once, when the instance is built; closeDatabase works on this
     * captured reference.
     */
    protected var database: PosDatabase? = PosDatabaseAccessor.database;

    /**
     * Acts only when provisioning is enabled and sync is active. Credentials count as incomplete
     * when the topic, certificate or CA is null or empty, or when certificate_value is exactly the
     * path text held in certificate. In that case a download is queued only if isIotThingCreated;
     * otherwise nothing changes.
     */
    protected fun checkIot() {
        if (isProvisioningEnabled && isSyncActive) {
            if (sync_guests_topic == null || sync_guests_topic!!.length == 0 ||
                        certificate_value == null || certificate_value!!.length == 0 || certificate_value!!.equals(
                    certificate,
                    false
                ) ||
                        ca_value == null || ca_value!!.length == 0 || sync_guests_topic == null || sync_guests_topic!!.length == 0
            ) {
                if (isIotThingCreated) {
                    // Downloads the IoT setup and writes the credentials below the SD path
                    executor.execute {
                        run {
                            try {
                                // Blocking call on the executor thread. A null result skips all
                                // writes and keeps the current values, after which iotConnected is
                                // recomputed from them.
                                val iotClientSetup: IotResponseDTO? =
                                    iotApiClient.iotSetup();
                                if (iotClientSetup != null) {
                                    val folder =
                                        File(
                                            StringBuilder().append(Utils.getSDPath())
                                                .append("/iot").toString()
                                        );
                                    if (!folder.exists()) {
                                        folder.mkdir();
                                    }
                                    // Each assignment goes through a persisting setter, so the
                                    // preferences are updated before any file is written. A
                                    // response with no topics object gives a null topic.
                                    sync_guests_topic = iotClientSetup.topics?.sync_guests;
                                    thing_arn = iotClientSetup.thing_arn
                                    certificate_arn = iotClientSetup.certificate_arn
                                    certificate_value = iotClientSetup.certificate
                                    pk_aws_iot_value = iotClientSetup.pk_aws_iot
                                    sk_aws_iot_value = iotClientSetup.sk_aws_iot
                                    ca_value = iotClientSetup.ca

                                    var file: File = File(
                                        StringBuilder().append(Utils.getSDPath()).append(certificate)
                                            .toString()
                                    );
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    var file_pk_aws_iot: File = File(
                                        StringBuilder().append(Utils.getSDPath()).append(pk_aws_iot)
                                            .toString()
                                    );
                                    if (!file_pk_aws_iot.exists()) {
                                        file_pk_aws_iot.createNewFile();
                                    }
                                    var file_sk_aws_iot: File = File(
                                        StringBuilder().append(Utils.getSDPath()).append(sk_aws_iot)
                                            .toString()
                                    );
                                    if (!file_sk_aws_iot.exists()) {
                                        file_sk_aws_iot.createNewFile();
                                    }
                                    var file_ca: File = File(
                                        StringBuilder().append(Utils.getSDPath()).append(ca)
                                            .toString()
                                    );
                                    if (!file_ca.exists()) {
                                        file_ca.createNewFile();
                                    }

                                    // A null in any of these four values throws here. The catch
                                    // then clears all seven fields, persisting that through their
                                    // setters, while files written before the failure stay on
                                    // disk.
                                    file.writeText(iotClientSetup.certificate!!);
                                    file_pk_aws_iot.writeText(iotClientSetup.pk_aws_iot!!);
                                    file_sk_aws_iot.writeText(iotClientSetup.sk_aws_iot!!);
                                    file_ca.writeText(iotClientSetup.ca!!);
                                }
                            } catch (ex: Exception) {
                                // Any exception from the setup call, the file work or the null
                                // checks ends here.
                                Log.e("CHECKIOT", ex.message ?: "", ex);
                                sync_guests_topic = null
                                thing_arn = null
                                certificate_arn = null
                                certificate_value = null
                                pk_aws_iot_value = null
                                sk_aws_iot_value = null
                                ca_value = null
                            }
                            // Runs after both success and failure. For example, after the catch
                            // the topic is null, so iotConnected becomes false and no listener is
                            // told.
                            iotConnected = (sync_guests_topic != null && sync_guests_topic!!.length > 0);

                            // apiConnected was fixed in loadParameters, and both flags must be
                            // true for serverConnected to go out.
                            if (iotConnected && apiConnected) {
                                for (item in this@BaseService.listeners) {
                                    item.serverConnected();
                                }
                            }
                        }
                    }
                }
            } else {
                // The credentials are already complete, so there is no download; the flag comes
                // straight from the stored topic, on the calling thread.
                iotConnected = (sync_guests_topic != null && sync_guests_topic!!.length > 0);

                if (iotConnected && apiConnected) {
                    for (item in this@BaseService.listeners) {
                        item.serverConnected();
                    }
                }
            }
        }
    }

    fun backofficeUrl(): String {
        return StringBuilder().append(serverProtocol).append("://")
            .append(serverAddress)
            .append(if (serverPort!!.length != 0) ":" + serverPort else "")
            .toString()
    }

    /**
     * Runs from init during construction. It reads each IoT value and turns absent ones into empty
     * strings, writing both the read value and the empty string back through the setters. An
     * IllegalStateException from the preferences falls back to resetParameters.
     */
    private fun loadParameters() {
        oauthGrantType = "client_credentials"
        try {
            isIotThingCreated =
                Pref.getInteger(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_IS_IOT_THING_CREATED
                ) > 0;
            oauthAccessToken =
                Pref.getString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN
                );
            if (oauthAccessToken == null) {
                oauthAccessToken = "";
            }
            sync_guests_topic =
                Pref.getString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_TOPIC
                );
            if (sync_guests_topic == null) {
                sync_guests_topic = "";
            }
            thing_arn =
                Pref.getString(
                    PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_THING_ARN
                );
            if (thing_arn == null) {
                thing_arn = "";
            }
            certificate_arn = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_CERTIFICATE_ARN
            );
            if (certificate_arn == null) {
                certificate_arn = "";
            }
            certificate_value = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_CERTIFICATE
            );
            if (certificate_value == null) {
                certificate_value = "";
            }
            pk_aws_iot_value = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_PK_AWS_IOT
            );
            if (pk_aws_iot_value == null) {
                pk_aws_iot_value = "";
            }
            sk_aws_iot_value = Pref.getString(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_SK_AWS_IOT
            );
            if (sk_aws_iot_value == null) {
                sk_aws_iot_value = "";
            }
            ca_value = Pref.getString(
                PREFERENCE_GROUP_POS,
                "server-ca"
            );
            if (ca_value == null) {
                ca_value = "";
            }
        } catch (ex: IllegalStateException) {
            resetParameters();
        }

        // oauthClientID's getter never returns null, so this is true exactly when a non-empty
        // client id is stored.
        apiConnected = oauthClientID != null && oauthClientID!!.length > 0;

        if (iotConnected && apiConnected) {
            for (item in listeners) {
                item.serverConnected();
            }
        }
    }

    /**
     * Used only when loading fails. The IoT values are written back as empty strings through their
     * persisting setters, while the server and OAuth getters keep reading the preferences.
     */
    private fun resetParameters() {
        serverProtocol = "http";
        serverAddress = "";
        serverPort = "80";
        oauthGrantType = "client_credentials";
        oauthClientID = "";
        oauthClientPassword = "";
        oauthAccessToken = "";
        sync_guests_topic = "";
        thing_arn = "";
        certificate_arn = "";
        certificate_value = "";
        pk_aws_iot_value = "";
        sk_aws_iot_value = "";
        ca_value = "";
    }

    /**
     * Call after construction. It needs provisioning enabled, sync active, and a non-empty client
     * id and password; otherwise it only logs. Errors from building the client or from checkIot's
     * synchronous part are logged, not thrown.
     */
    fun servicesInit() {
        if (isProvisioningEnabled && isSyncActive) {
            if (backofficeUrl().length != 0 && oauthClientID != null && oauthClientID!!.length != 0 &&
                oauthClientPassword != null && oauthClientPassword!!.length != 0
            ) {
                try {
                    iotApiClient =
                        IotApiClient(
                            backofficeUrl(),
                            oauthClientID.toString(),
                            oauthClientPassword.toString(),
                            LogcatLogger(),
                            serialNumber,
                            partNumber
                        );
                    checkIot()
                } catch (ex: Exception) {
                    Log.e("BaseService", ex.message ?: "", ex);
                }
            } else {
                Log.e("BaseService", "dati di accesso a xStore incompleti")
            }
        }
    }

    /**
     * Adds without a duplicate check, so registering the same listener twice makes it hear
     * serverConnected twice.
     */
    fun onServerConnected(listener: ServerConnectedListener) {
        listeners.add(listener)
    }

    /**
     * Clears only the server-connected listeners; the provisioning listeners, the executor and the
     * database stay as they are.
     */
    fun dispose() {
        listeners.clear()
    }

    /**
     * Runs after all the property initializers above, so the preference-backed fields and the
     * executor exist when loadParameters runs.
     */
    init {

        loadParameters()
    }

    /**
     * Closes the captured database only when it is non-null and still open.
     */
    fun closeDatabase() {
        if ((database != null) && database!!.isOpen())
            database!!.close()
    }
}
