/*
 * Gson request body for getting an auth token. The client id and secret are serialized as given.
 * The grant type and scope enums are turned into their string values in init, so the JSON carries
 * plain strings under grant_type and scope.
 */
package it.rch.integration.mqttModule.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class AuthTokenRequest(
    clientCredentials: GrantTypeRequest,
    @SerializedName("client_id")
    @Expose
    val clientId: String,
    @SerializedName("client_secret")
    @Expose
    val clientSecret: String,
    scopes: ArrayList<RequestScope>
) {
    @SerializedName("grant_type")
    @Expose
    private val clientCredentials: String

    @SerializedName("scope")
    @Expose
    private val scopes: List<String>

    enum class GrantTypeRequest private constructor(val value: String) {
        CLIENT_CREDENTIALS("client_credentials");
    }

    enum class RequestScope private constructor(val value: String) {
        SYNC_POS("sync-pos"),
        FETCH_ORDERS("fetch-orders"),
        MANAGE_SESSIONS("manage-sessions"),
        ;

        companion object {
            /**
             * Builds a new list on every access, so a caller can change it without affecting
             * others. Its order is FETCH_ORDERS, MANAGE_SESSIONS, SYNC_POS, which differs from the
             * declaration order.
             */
            val all: ArrayList<RequestScope>
                get() = object : ArrayList<RequestScope>() {
                    init {
                        add(FETCH_ORDERS)
                        add(MANAGE_SESSIONS)
                        add(SYNC_POS)
                    }
                }
        }
    }

    /**
     * Assigns the two private vals from the constructor parameters. For example, [SYNC_POS,
     * FETCH_ORDERS] becomes scope ["sync-pos", "fetch-orders"].
     */
    init {
        this.clientCredentials = clientCredentials.value
        this.scopes = getStringScopes(scopes)
    }

    /**
     * Keeps the input order, and an empty scope list gives an empty result.
     */
    private fun getStringScopes(scopes: ArrayList<RequestScope>): List<String> {
        val result: MutableList<String> = ArrayList()
        for (scope in scopes) {
            result.add(scope.value)
        }
        return result
    }
}
