/*
 * Builds Handler-backed main-thread dispatchers, preferring asynchronous handlers whose messages
 * are not held back by sync barriers. createHandler picks the handler factory by API level or
 * reflection. main wraps the main looper's handler when the object initializes, and
 * createDispatcher wraps a handler supplied by the caller.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

public object AndroidDispatchers {
    @Volatile
    private var choreographer: Choreographer? = null

    // Null when the main-looper dispatcher could not be created.
    @JvmField
    val main: MainDispatcher? =
        runCatching { HandlerDispatcher(createHandler(Looper.getMainLooper(), true)) }.getOrNull()

    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    @Suppress("DEPRECATION", "DEPRECATION_ERROR")
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {

            // From API 28 the public static Handler.createAsync is used, looked up reflectively.
            if (Build.VERSION.SDK_INT >= 28) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            }

            val ctor: Constructor<Handler>

            try {
                // Below API 28, the hidden (Looper, Callback, boolean) constructor is tried, where
                // the boolean marks the handler async.
                ctor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent: fall back to a plain handler.
                return Handler(looper)
            }
            // A null callback and true build an async handler. Reflection failures here propagate
            // as declared in @Throws, and for main they become null through runCatching.
            ctor.newInstance(looper, null, true) as Handler

        } else {
            (Handler(looper))
        }

    }

    @JvmStatic
    fun createDispatcher(
        handler: Handler,
        name: String?
    ): MainDispatcher = HandlerDispatcher(handler, name)
}
