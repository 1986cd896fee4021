/*
 * Launches block on the IO dispatcher in a new, unparented coroutine; uncaught exceptions are only
 * printed as stack traces, never rethrown to the caller.
 */
package com.ixvibex.pos.germany.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun runOnBackgroundCoroutine(block: suspend CoroutineScope.()->Unit) {
    val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        (throwable as java.lang.Throwable).printStackTrace()
    }
    CoroutineScope(Dispatchers.IO).launch (exceptionHandler) {
        block()
    }
}
