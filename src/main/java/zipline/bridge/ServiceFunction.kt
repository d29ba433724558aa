/*
 * Identifies a service function solely by its signature string.
 */
package zipline.bridge

/** One function of a [Service], named by its signature. */
interface ServiceFunction {
    val signature: String
}
