/*
 * Adapts a plain lambda into a LiveData Observer that forwards each value to it, with equality and
 * hashing based on the wrapped function, so two wrappers around the same lambda count as one
 * observer.
 */
package com.talnora.ene.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserverWrapper(
    private val function: (Any?) -> Any?
) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equal only to another Observer that is also a FunctionAdapter holding an equal delegate,
     * which keeps the equals and hashCode pair consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
            other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
