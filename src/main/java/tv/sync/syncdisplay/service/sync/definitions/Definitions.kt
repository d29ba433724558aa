/*
 * Container that gives a campaign's definitions as a non-null list.
 */
package tv.sync.syncdisplay.service.sync.definitions

/** A campaign's definitions, one per target device. */
interface Definitions {
    fun getDefinitions(): List<Definition>
}
