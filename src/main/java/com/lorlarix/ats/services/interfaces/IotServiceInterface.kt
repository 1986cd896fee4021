/*
 * Declares a single entry point that takes an incoming message as raw bytes.
 */
package com.lorlarix.ats.services.interfaces

interface IotServiceInterface {
    fun readMessage(data: ByteArray)
}
