/*
 * Adds a suppressed exception to a cause through a Throwable method found by reflection, and
 * supplies a default strategy that subclasses can replace.
 */
package app.util.suppress

import app.strategy.DefaultStrategy
import app.strategy.Strategy
import java.lang.reflect.Method

/**
 * Binds to `Throwable#addSuppressed` and `Throwable#getSuppressed` through reflection.
 */
abstract class AddSuppressedHelper {
    open fun addSuppressed(
        cause: Throwable,
        exception: Throwable,
    ) {
        // If no matching method was found, the safe call skips the invoke and nothing is added.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): Strategy = DefaultStrategy()

    /**
     * The object's init runs once, on first access, so all instances share the same lookup.
     */
    private object SuppressedMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            // Requiring Throwable as the last parameter type makes only the
            // addSuppressed(Throwable) variant match.
            addSuppressedMethod = throwableMethods.firstOrNull { method ->
                method.name == "addSuppressed" &&
                    method.parameterTypes.lastOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
        }
    }
}
