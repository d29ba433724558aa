/*
 * Pairs the popup and extended view definitions, both empty by default.
 */
package tv.sync.syncdisplay.service.sync.definitions

class ViewsDefinitions(
        var popup: ViewDefinition,
        var extended: ViewDefinition) {

    constructor(): this(ViewDefinition(), ViewDefinition())
}
