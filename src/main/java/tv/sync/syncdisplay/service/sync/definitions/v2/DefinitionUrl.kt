/*
 * Holds the archive and preview URLs; only zip is nullable, and both default to empty strings.
 */
package tv.sync.syncdisplay.service.sync.definitions.v2

class DefinitionUrl(
        var zip: String?,
        var preview: String) {

    constructor(): this("" , "")
}
