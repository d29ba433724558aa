/*
 * Gson fills the list from key pkg; getDefinitions returns that same list typed as
 * List<Definition>.
 */
package tv.sync.syncdisplay.service.sync.definitions

import com.google.gson.annotations.SerializedName

class DefinitionsImpl : Definitions {
    override fun getDefinitions(): List<Definition> {
        return packages
    }

    @SerializedName("pkg")
    var packages: MutableList<DefinitionImpl> = mutableListOf()

}
