/*
 * RecentSearchAdapter implements this interface and passes itself to every row's binding.
 */
package mail.list

import search.TextValue

/**
 * Receives a tap on a recent search row.
 */
interface TextActionViewModel {
    fun onRecentSearchSelected(recentSearchModelUi: TextValue)
}
