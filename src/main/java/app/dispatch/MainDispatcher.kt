package app.dispatch

import app.coroutines.BaseDispatcher
import app.coroutines.DelayedExecution

/**
 * Base class of the handler-backed dispatchers.
 */
public sealed class MainDispatcher : BaseDispatcher(), DelayedExecution {

    /**
     * The class is sealed, so HandlerDispatcher and any other subclass must live in this module
     * and package.
     */
    public abstract fun getImmediate(): MainDispatcher
}
