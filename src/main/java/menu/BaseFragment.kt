/*
 * createSpecificActions returns the empty read-only list on every call, so the drawer's section
 * gets no entries from it.
 */
package menu

import com.talnora.ene.model.modelUi.FolderModelUi

/**
 * Source of the drawer's specific action entries, shown under "other items" by HomeFragment
 * through Mapper.createSpecificActionsForMenu. The program defines no specific action.
 */
class BaseFragment {
    fun createSpecificActions(): List<FolderModelUi> = emptyList()
}
