/*
 * Supplies random values from the current thread's ThreadLocalRandom, overriding a_2's e and f.
 */
package app.random

import Da.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : a_2() {

    /**
     * Returns a value from from up to until minus one, and throws if from is not below until.
     */
    override fun e(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    public override fun f(): Random = ThreadLocalRandom.current()
}
