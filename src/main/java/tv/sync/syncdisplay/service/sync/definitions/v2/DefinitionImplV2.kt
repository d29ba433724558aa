/*
 * Implements Definition for one package entry whose fields are filled from JSON. The getters turn
 * a missing target or zip URL into an empty string and an unknown view name into null. Versions,
 * URL and views start as default objects, so they can be read without null checks.
 */
package tv.sync.syncdisplay.service.sync.definitions.v2

import com.google.gson.annotations.SerializedName

import tv.sync.syncdisplay.service.sync.definitions.Definition
import tv.sync.syncdisplay.service.sync.definitions.ExternalVars
import tv.sync.syncdisplay.service.sync.definitions.VersionDefinitionsType
import tv.sync.syncdisplay.service.sync.definitions.ViewDefinition
import tv.sync.syncdisplay.service.sync.definitions.ViewsDefinitions

class DefinitionImplV2 : Definition {
    /**
     * Read from the JSON key "var"; it stays null when that key is absent.
     */
    @SerializedName("var")
    var externalVars: ExternalVars? = null
    var target: String? = ""
    var versions = VersionsDefinition()
    var url = DefinitionUrl()
    var view = ViewsDefinitions()

    override fun getDefinitionTarget(): String =
        if (null != target) target!! else ""

    override fun getDefinitionUrl(): String =
        if (null != url.zip) url.zip!! else ""

    /**
     * The when has no else, so it must list every VersionDefinitionsType case, and a new case
     * needs a branch here.
     */
    override fun getDefinitionVersion(type: VersionDefinitionsType): Long {
        return when (type) {
            VersionDefinitionsType.ZIP -> versions.versionZip
            VersionDefinitionsType.POSITIONS -> versions.versionPositions
            VersionDefinitionsType.EXTVARS -> versions.versionExternalVars
        }
    }

    /**
     * Matching is exact and case-sensitive, so "PopupView" or any other name returns null.
     */
    override fun getDefinitionView(type: String): ViewDefinition? {
        return when (type) {
            "popupview" -> view.popup
            "extendedview" -> view.extended
            else -> null
        }
    }

    override fun getDefinitionVar(): ExternalVars? =
        externalVars

    override fun getDefinitionsViews(): ViewsDefinitions =
        view
}
