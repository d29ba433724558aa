/*
 * Mutable holder, set field by field, of the three part versions of one definition.
 */
package tv.sync.syncdisplay.service.sync.definitions.v2

/** The versions of a definition's parts; -1 when not given. */
class VersionsDefinition {
    var versionZip: Long = -1
    var versionPositions: Long = -1
    var versionExternalVars: Long = -1
}
