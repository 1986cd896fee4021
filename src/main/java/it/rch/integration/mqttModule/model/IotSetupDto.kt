/*
 * Gson-mapped setup payload holding an IoT topic, thing and certificate identifiers, and PEM
 * strings. ServerAuthX509.mapFrom reads the PEM getters to build its credentials.
 */
package it.rch.integration.mqttModule.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IotSetupDto(
    @SerializedName("topic")
    @Expose
    val topic: String,
    @SerializedName("thing_arn")
    @Expose
    val thingArn: String,
    @SerializedName("certificate_arn")
    @Expose
    private val certificateArn: String,
    @SerializedName("ca")
    @Expose
    private val caPemCertificate: String,
    @SerializedName("certificate")
    @Expose
    private val clientCertificate: String,
    @SerializedName("pk_aws_iot")
    @Expose
    private val clientPublicKeyPem: String,
    @SerializedName("sk_aws_iot")
    @Expose
    private val clientPrivateKeyPem: String
) {

    /**
     * Takes the text after the last slash and trims it, so "a/b/Pos1 " yields "Pos1". With no
     * slash, lastIndexOf returns -1 and the whole trimmed string is used.
     */
    val thingName: String
        get() = thingArn.substring(thingArn.lastIndexOf('/') + 1).trim { it <= ' ' }

    fun getClientCertificateArn(): String = certificateArn

    fun getClientCertificatePem(): String = clientCertificate

    fun getClientPublicKeyPem(): String = clientPublicKeyPem

    fun getClientPrivateKeyPem(): String = clientPrivateKeyPem

    fun getCaCertificatePem(): String = caPemCertificate
}
