/*
 * Registration is refused once the registry is closed, while removal stays allowed at any time.
 */
package zipline.bridge

import calls.CallHandler

/** Track call handlers. Close all contained call handlers when this is closed. */
internal class CallHandlerRegistry : AutoCloseable {
    private var closed = false
    private val callHandlers = mutableSetOf<CallHandler>()

    fun addCallHandler(callHandler: CallHandler) {
        // Adding after close throws IllegalStateException.
        check(!closed)
        callHandlers += callHandler
    }

    fun removeCallHandler(callHandler: CallHandler) {
        callHandlers -= callHandler
    }

    override fun close() {
        if (closed) return
        closed = true
        // Iterates over a copy taken before clearing, so a service whose close removes its own
        // handler cannot change the set mid-loop; repeated close calls return early.
        val callHandlers = callHandlers.toTypedArray()
        this.callHandlers.clear()
        for (callHandler in callHandlers) {
            callHandler.service().close()
        }
    }
}
