/*
 * Forwards a pointer gesture to onTouchEvent, which is lateinit and must be set before events
 * arrive. The inner handler b passes events through K_2 calls whose lambdas call onTouchEvent, and
 * it uses the ACTION_DOWN result to decide whether the rest of the gesture is forwarded. Flag d,
 * written by k and read by i, moves forwarding from the Final pass to the Initial pass. m attaches
 * a P_2 to this instance after detaching the previous one.
 */
package n0

import android.os.SystemClock
import android.view.MotionEvent

internal class I_2 : F_2
{
    private val e: E_2 = b()
    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var onTouchEvent: (MotionEvent) -> Boolean
    private var d = false

    enum class a_2
    {
        Unknown, Dispatching, NotDispatching
    }

    override fun g() = e

    fun i() = d

    fun k(d: Boolean)
    {
        this.d = d
    }

    private var c: P_2? = null

    fun m(c: P_2?)
    {
        // The old P_2 is detached first, so only the current one points at this instance.
        this.c?.b(null)
        this.c = c
        c?.b(this)
    }

    inner class b : E_2()
    {
        // whether the current gesture is forwarded to onTouchEvent
        private var b_5 = a_2.Unknown

        override fun c() = true

        override fun e(event: o_2, pass: q_2, size: Long)
        {
            val changes = event.b()
            val intercept = this@I_2.i() || changes.any {
                    p_2.b(it) || p_2.d(it)
                                                            }

            // Each event is forwarded on at most one pass: Initial when intercepting, Final
            // otherwise.
            if (b_5 != a_2.NotDispatching)
            {
                if (pass == q_2.Initial && intercept)
                {
                    h(event)
                }

                if (pass == q_2.Final && !intercept)
                {
                    h(event)
                }
            }

            if (pass == q_2.Final &&
                    changes.all { p_2.d(it) })
            {
                i()
            }
        }

        private fun h(event: o_2)
        {
            val changes = event.b()
            val interop = changes.any {
                it.o()
            }
            // Once any change reports o(), forwarding stops for the rest of the gesture. A gesture
            // that was already being forwarded is first sent through K_2.b.
            if (interop)
            {
                if (b_5 == a_2.Dispatching)
                {
                    val position = b()
                            ?: throw IllegalStateException("layoutCoordinates not set")
                    K_2.b(event, position.o0(a0.g_2.b.c())) {
                        onTouchEvent(it)
                    }
                }
                b_5 = a_2.NotDispatching
            }
            else
            {
                val position = b()
                        ?: throw IllegalStateException("layoutCoordinates not set")
                K_2.c(event, position.o0(a0.g_2.b.c())) {
                    if (it.actionMasked == MotionEvent.ACTION_DOWN)
                    {
                        // Only ACTION_DOWN decides: if onTouchEvent returns true, the gesture
                        // keeps being forwarded.
                        b_5 = if (onTouchEvent(it)) a_2.Dispatching
                        else a_2.NotDispatching
                    }
                    else
                    {
                        onTouchEvent(it)
                    }
                }

                if (b_5 == a_2.Dispatching)
                {
                    changes.forEach { it.a() }
                    event.c()?.e(!this@I_2.i())
                }
            }
        }

        /**
         * When d() is called during a forwarded gesture, onTouchEvent gets the K_2.a event with
         * the current uptime, and then the state is reset.
         */
        override fun d()
        {
            if (b_5 == a_2.Dispatching)
            {
                K_2.a(SystemClock.uptimeMillis()) {
                    onTouchEvent(it)
                }
                i()
            }
        }

        private fun i()
        {
            b_5 = a_2.Unknown
            // The intercept flag is cleared as well, so each new gesture starts out forwarded on
            // the Final pass.
            k(false)
        }
    }
}
