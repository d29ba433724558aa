/*
 * handle accepts any folder and returns Unit without reading it.
 */
package folder

import com.talnora.ene.model.response.SpecificFolder

/**
 * Runs the drawer's specific actions. The program defines none (the menu's list of them is
 * empty), so there is nothing to run.
 */
class SpecificFolderHandler {
    fun handle(folder: SpecificFolder) = Unit
}
