/*
 * Gives an object one call that releases what it holds.
 */
package tv.sync.remoteacr

/** Holds something to release once it is no longer used. */
interface Cleanable {
    fun destroy()
}
