package com.ixvibex.pos.italy.RchBigStore

/**
 * Document is not yet synchronized
 */
class DocumentNotSynchronizedException : Throwable()
