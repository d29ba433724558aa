/*
 * Startup, Launch and SendMail are singletons worth 1 each. Delay is created per use, so
 * Delay(5).value() gives 5.
 */
package model

/**
 * A UX action that counts towards the in-app review, with its score; [Delay] sets the score
 * instead of adding to it.
 */
sealed class ReviewTrigger(private val score: Int) {
    fun value(): Int = score

    object Startup : ReviewTrigger(1)

    object Launch : ReviewTrigger(1)

    object SendMail : ReviewTrigger(1)

    class Delay(score: Int) : ReviewTrigger(score)
}
