/*
 * Holds the four PEM strings used for X.509 authentication. mapFrom copies them from an
 * IotSetupDto and leaves out its topic and ARN fields.
 */
package it.rch.integration.mqttModule.model

class ServerAuthX509(
    val caCertPem: String,
    val clientCertPem: String,
    val clientPkPem: String,
    val clientSkPem: String
) {
    companion object {
        fun mapFrom(dto: IotSetupDto): ServerAuthX509 {
            return ServerAuthX509(
                caCertPem = dto.getCaCertificatePem(),
                clientCertPem = dto.getClientCertificatePem(),
                clientPkPem = dto.getClientPublicKeyPem(),
                clientSkPem = dto.getClientPrivateKeyPem()
            )
        }
    }
}
