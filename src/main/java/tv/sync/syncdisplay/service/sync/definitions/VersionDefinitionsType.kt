/*
 * Selects which part's version getDefinitionVersion returns.
 */
package tv.sync.syncdisplay.service.sync.definitions

/** The parts of a definition that carry their own version. */
enum class VersionDefinitionsType {
    ZIP,
    POSITIONS,
    EXTVARS
}
