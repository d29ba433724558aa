/*
 * Reads two flag values from the fragment's adManager and passes them, with the resolver, to the
 * list adapter's swipe setup.
 */
package com.talnora.ene.fragment

import app.mail.SwipeActionResolver

internal class SearchCountUpdater(private val fragment: MailListFragment, private val item: SwipeActionResolver) {
    suspend fun update() {
        // If no list adapter exists yet, it returns without reading the flags.
        val adapter = fragment.mailListAdapter ?: return
        val cachedFlag: Int = fragment.adManager.getCachedFlag()
        val storedFlag: Int = fragment.adManager.getStoredFlag()
        adapter.setSwipeActions(item, cachedFlag, storedFlag)
    }
}
