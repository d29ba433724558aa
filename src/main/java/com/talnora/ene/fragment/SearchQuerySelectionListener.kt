/*
 * Puts the chosen recent search's text into the SearchView.
 */
package com.talnora.ene.fragment

import mail.list.TextActionViewModel
import androidx.appcompat.widget.SearchView
import search.TextValue

internal class SearchQuerySelectionListener(private val view: SearchView) : TextActionViewModel {
    override fun onRecentSearchSelected(recentSearchModelUi: TextValue) {
        // Passing true also submits the query, so the search runs immediately.
        view.setQuery(recentSearchModelUi.text, true)
    }
}
