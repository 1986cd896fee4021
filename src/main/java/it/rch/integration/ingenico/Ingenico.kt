/*
 * Ingenico is created only through its Builder, whose build() passes the connection IP, port and
 * serial straight to the inherited initLib during construction.
 */
package it.rch.integration.ingenico

class Ingenico private constructor(ip: String, port: Int, serial: String) : IngenicoMethod() {
    init {
        initLib(ip, port, serial)
    }

    class Builder {
        private lateinit var ip: String
        private var port: Int = -1
        private lateinit var serial: String

        fun connection(ip: String, port: Int, serial: String): Builder {
            this.ip = ip
            this.port = port
            this.serial = serial
            return this
        }

        /**
         * connection() must be called first: otherwise the lateinit ip and serial throw when read
         * here.
         */
        fun build(): Ingenico {
            return Ingenico(this.ip, this.port, this.serial)
        }
    }
}
