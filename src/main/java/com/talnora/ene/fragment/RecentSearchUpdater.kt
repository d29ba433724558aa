/*
 * Replaces the fragment's recent-search list with each list it receives.
 */
package com.talnora.ene.fragment

import search.TextValue

internal class RecentSearchUpdater(private val fragment: MailListFragment) {
    suspend fun invokeForList(list: List<TextValue>) {
        fragment.recentSearchAdapter.setItems(list)
    }
}
