/*
 * An IActionFolder enum with an empty constant list and a lookup by functional name.
 */
package actionfolder

import com.talnora.ene.model.ui.IActionFolder

/**
 * Action folders added beside ActionFolder's own; FolderModelUi takes the icon of the one that
 * matches a folder's functional name. The program defines none.
 */
enum class CustomActionFolder(
    override val funcName: String,
    override val displayNameResourceId: Int,
    override val resourceId: Int
) : IActionFolder {
    ;

    companion object {
        /**
         * Matches funcName exactly; with no constants declared, this always returns null.
         */
        fun where(functionalName: String): IActionFolder? =
            entries.firstOrNull { it.funcName == functionalName }
    }
}
