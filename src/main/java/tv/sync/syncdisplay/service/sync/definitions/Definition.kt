/*
 * Read-only view of one target's definition, with one version for each part.
 */
package tv.sync.syncdisplay.service.sync.definitions

/** How a campaign shows on one target device ("AND_SP" phone, "AND_TAB" tablet). */
interface Definition {
    fun getDefinitionTarget(): String

    fun getDefinitionUrl(): String

    /**
     * The type picks the part: ZIP, POSITIONS or EXTVARS.
     */
    fun getDefinitionVersion(type: VersionDefinitionsType): Long

    fun getDefinitionsViews(): ViewsDefinitions?

    fun getDefinitionView(type: String): ViewDefinition?

    fun getDefinitionVar(): ExternalVars?
}
