/*
 * Builds framed request messages for a payment terminal reached over TCP, sends each one on a
 * fresh socket, and passes the reply or a connection error to every registered callback. Each
 * request frame is START, the configured serial, fixed fields and END, followed by an LRC byte
 * computed over everything before it. initLib must run before any request or registration, because
 * it sets the address and serial and creates the callback map. Results are delivered on the Main
 * dispatcher, and each notify path sets initialized.
 */
package it.rch.integration.ingenico

import io.ktor.network.selector.ActorSelectorManager
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import it.rch.integration.RCHIntegrationService
import it.rch.integration.ingenico.model.PaymentResponse
import it.rch.integration.ingenico.model.StatusResponse
import it.rch.integration.ingenico.utils.getOnlyLastMessagePaymentResponse
import it.rch.integration.ingenico.utils.removeAck
import it.rch.integration.ingenico.utils.removeStart
import java.text.DecimalFormat
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

open class IngenicoWrap : RCHIntegrationService() {
    /**
     * Callbacks are weak keys with null values, so a listener no longer referenced elsewhere drops
     * out without unregistering; the map stays null until initLib runs.
     */
    private var ingenicoPosCallbackObjectWeakHashMap: WeakHashMap<IngenicoPosCallback, Any?>? = null
    private var initialized = false
    private lateinit var serial: String
    var port = -1
    lateinit var ip: String

    override fun getTag(): String {
        return IngenicoWrap::class.java.name
    }

    fun initLib(ip: String, port: Int, serial: String) {
        this.serial = serial
        this.port = port
        this.ip = ip
        // A fresh map replaces any earlier one, so callbacks registered before a repeated initLib
        // call are dropped.
        ingenicoPosCallbackObjectWeakHashMap = WeakHashMap()
    }

    /**
     * The lock is released as soon as sendMessage returns, which happens once the network
     * coroutine is launched rather than when the reply arrives.
     */
    @Synchronized
    fun sendPaymentRequest(price: Float, optionalMessage: String? = null) {
        var head = byteArrayOfInts(START)
        head += this.serial.toByteArray()
        head += byteArrayOfInts(
                0x30, //Message type
                0x50, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30,  // RFU
                0x30, 0x30, 0x30, 0x30, 0x30 //field1
        ) + convertStringPriceToByteArray(price)

        // Message is padded with spaces up to 128 bytes
        if (optionalMessage != null) {
            head += optionalMessage.toByteArray()
            // Padding counts bytes, not characters, so "OK" gets 126 spaces; a message longer than
            // 128 bytes gets no padding and lengthens the frame.
            for (j in optionalMessage.toByteArray().size until 128) {
                head += byteArrayOfInts(0x20)
            }
        } else {
            for (j in 0 until 128) {
                head += byteArrayOfInts(0x20)
            }
        }
        head += byteArrayOfInts(0x30, END)

        // The LRC covers START as well, since head already begins with it.
        val finalMessage = head + byteArrayOfInts(calculateLRC(head))

        // The raw reply passes through the two helpers before PaymentResponse is built, and both
        // branches run on Main.
        sendMessage(finalMessage, { data ->
            notifyPaymentResponse(PaymentResponse(data.getOnlyLastMessagePaymentResponse().removeStart()))
        }, {
            notifyError()
        })
    }

    @Synchronized
    fun sendStatusRequest() {
        var head: ByteArray = byteArrayOfInts(START)
        head += this.serial.toByteArray()
        head += byteArrayOfInts(
                0x30, //Message type
                0x73, // field1
                END
        )
        val finalMessage: ByteArray = head + byteArrayOfInts(calculateLRC(head))
        sendMessage(
                finalMessage,
                { data -> notifyStatusResponse(StatusResponse(data.removeAck().removeStart())) }) {
            notifyError()
        }
    }

    private fun notifyPaymentResponse(data: PaymentResponse) {
        initialized = true
        ingenicoPosCallbackObjectWeakHashMap?.apply {
            // Keys are copied first, so a callback that registers or unregisters while being
            // notified does not disturb the iteration over the weak map.
            for (o in keys.toList()) {
                if (o != null) {
                    o.paymentResponse(data)
                }
            }
        }
    }

    private fun notifyStatusResponse(data: StatusResponse) {
        initialized = true
        ingenicoPosCallbackObjectWeakHashMap?.apply {
            for (o in keys.toList()) {
                if (o != null) {
                    o.statusResponse(data)
                }
            }
        }
    }

    private fun notifyError() {
        initialized = true
        ingenicoPosCallbackObjectWeakHashMap?.apply {
            for (o in keys.toList()) {
                if (o != null) {
                    o.notifyConnectionError()
                }
            }
        }
    }

    /**
     * Before initLib the map is null and the registration is silently skipped.
     */
    fun registerCallback(callback: IngenicoPosCallback) {
        ingenicoPosCallbackObjectWeakHashMap?.put(callback, null)
    }

    fun unregisterCallback(callback: IngenicoPosCallback) {
        ingenicoPosCallbackObjectWeakHashMap?.remove(callback)
    }

    private fun byteArrayOfInts(vararg ints: Int): ByteArray {
        val ret = ByteArray(ints.size)
        for (i in ret.indices) ret[i] = ints[i].toByte()
        return ret
    }

    /**
     * Example: bytes 0x02 and 0x30 give 0x7F xor 0x02 = 0x7D, then 0x7D xor 0x30 = 0x4D; the
     * result stays within 0..0xFF and is narrowed to one byte by byteArrayOfInts.
     */
    private fun calculateLRC(messageType: ByteArray): Int {
        var lrc = 0x7F
        messageType.forEach {
            lrc = lrc xor magicallyExtractRightValue(it)
        }
        return lrc
    }

    private fun magicallyExtractRightValue(value: Byte): Int {
        // toUByte().toInt() already yields 0..255, so the mask leaves the value unchanged.
        return value.toUByte().toInt() and 0xff
    }

    // Price in cents, right-aligned in 8 ASCII digits padded with '0'
    private fun convertStringPriceToByteArray(price: Float): ByteArray {
        val ret = byteArrayOfInts(0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30)
        // DecimalFormat follows the default locale, which may use a comma separator, hence both
        // replacements; 12.5 gives "12.50", then "1250", and 0.5 gives ".50", then "50".
        val num: String = DecimalFormat("#.00").format(price).replace(".", "").replace(",", "")
        var index = 0
        for (i in num.toByteArray()) {
            // With "1250" (length 4) the digits land at indices 4..7, giving "00001250"; more than
            // eight digits would make the index negative and throw.
            ret[ret.size - (num.toByteArray().size - index)] = i
            index++
        }
        return ret
    }

    private fun sendMessage(
            message: ByteArray,
            onResponse: (data: ByteArray) -> Unit,
            onError: () -> Unit
    ) {
        runBlocking {
            // GlobalScope.launch is not a child of runBlocking, so runBlocking returns right after
            // launching and the exchange continues in the background.
            GlobalScope.launch {
                var readChannel: ByteReadChannel? = null
                var writeChannel: ByteWriteChannel? = null
                // Each request gets its own selector, closed together with the socket on every
                // exit path.
                val selector = ActorSelectorManager(Dispatchers.IO)
                var socket: Socket? = null

                try {
                    // A connect slower than 10 seconds throws a timeout exception, which the catch
                    // below reports as an error.
                    socket = withTimeout(10000) { //10 seconds
                        aSocket(selector).tcp()
                                .connect(InetSocketAddress(ip, port))
                    }
                    readChannel = socket.openReadChannel()
                    // autoFlush makes writeFully push the bytes out without a separate flush.
                    writeChannel = socket.openWriteChannel(autoFlush = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    socket?.close()
                    selector.close()
                    withContext(Dispatchers.Main) {
                        onError.invoke()
                    }
                }
                // Reached only after the catch above has already reported the error.
                if (readChannel == null || writeChannel == null) {
                    return@launch
                }
                try {
                    writeChannel.writeFully(
                        src = message,
                        offset = 0,
                        length = message.size
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    socket?.close()
                    selector.close()
                    withContext(Dispatchers.Main) {
                        onError.invoke()
                    }
                    return@launch
                }

                // Read until the second ETX; an ACK resets the count
                val response: MutableList<Byte> = mutableListOf()
                // The first END sets the flag and a second END stops the loop; 0x01 clears the
                // flag, so END, 0x01, END needs yet another END. readByte waits indefinitely, and
                // a peer close throws into the error path.
                var hasEtx = false
                try {
                    while (true) {
                        val byte = readChannel.readByte()
                        response += byte
                        if (byte == END.toByte()) {
                            if (hasEtx) {
                                break
                            } else {
                                hasEtx = !hasEtx
                            }
                        }
                        if (byte == 0x01.toByte()) {
                            hasEtx = false
                        }
                    }
                } catch (e: Exception) {
                    // a broken read reports a connection error
                    socket?.close()
                    selector.close()
                    withContext(Dispatchers.Main) {
                        onError.invoke()
                    }
                    return@launch
                }
                // The delivered bytes include everything read, both END bytes among them.
                socket?.close()
                selector.close()
                withContext(Dispatchers.Main) {
                    onResponse.invoke(response.toByteArray())
                }
            }
        }
    }

    companion object {
        /**
         * START and END frame every request, and END also drives the reply-reading loop.
         */
        private const val START = 0x02
        private const val END = 0x03
    }
}
