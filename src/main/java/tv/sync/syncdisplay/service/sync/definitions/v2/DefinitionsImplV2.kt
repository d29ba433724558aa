/*
 * Exposes the parsed packages list as Definition objects; the list is empty until it is populated.
 */
package tv.sync.syncdisplay.service.sync.definitions.v2

import tv.sync.syncdisplay.service.sync.definitions.Definition
import tv.sync.syncdisplay.service.sync.definitions.Definitions

class DefinitionsImplV2 : Definitions {
    var packages: List<DefinitionImplV2> = ArrayList()

    override fun getDefinitions(): List<Definition> =
        packages
}
