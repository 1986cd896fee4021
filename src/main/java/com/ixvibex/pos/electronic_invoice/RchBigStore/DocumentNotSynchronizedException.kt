/*
 * Throwable with no message, cause or fields, so catchers can tell it apart only by its type.
 */
package com.ixvibex.pos.electronic_invoice.RchBigStore

class DocumentNotSynchronizedException: Throwable()
