/*
 * Represents one device definition parsed by Gson, which maps the short JSON keys d, u, ev and pst
 * onto its fields. It implements Definition by returning those fields, and resolves a view name
 * against DefinitionsHelper's constants to the popup or extended slot, giving null for any other
 * name.
 */
package tv.sync.syncdisplay.service.sync.definitions

import com.google.gson.annotations.SerializedName

class DefinitionImpl : Definition {
    @SerializedName("d")  var device : String = ""
    @SerializedName("u") var url: String = ""
    @SerializedName("ev") var externalVars : ExternalVars? = null
    @SerializedName("pst") var viewsDefinitions : ViewsDefinitions = ViewsDefinitions()

    override fun getDefinitionTarget(): String {
        return device
    }

    override fun getDefinitionVersion(type: VersionDefinitionsType): Long {
        // No version is stored here, so every type yields -1.
        return -1
    }

    override fun getDefinitionsViews(): ViewsDefinitions? {
        return viewsDefinitions
    }

    override fun getDefinitionView(type: String): ViewDefinition? {
        return when (type) {
            DefinitionsHelper.POPUP_VIEW -> viewsDefinitions.popup
            DefinitionsHelper.EXTENDED_VIEW -> viewsDefinitions.extended
            else -> null
        }
    }

    override fun getDefinitionVar(): ExternalVars? {
        return externalVars
    }

    override fun getDefinitionUrl(): String {
        return url
    }
}
