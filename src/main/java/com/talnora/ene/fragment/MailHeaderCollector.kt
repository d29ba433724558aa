/*
 * Reacts to one mail header: when it matches the given label, updates the fragment's empty state
 * and then drops the header from the list or reloads the paged cache.
 */
package com.talnora.ene.fragment

import mail.list.MailHeaderAdapter
import com.talnora.ene.model.modelUi.MailHeaderModelUi

internal class MailHeaderCollector(
    private val label: String,
    private val fragment: MailListFragment,
    private val adapter: MailHeaderAdapter
) {
    suspend fun invokeForHeader(header: MailHeaderModelUi) {
        if (header.id.uniqueId == label) {
            // Evaluated before any removal, so an itemCount of 1 gives true and 2 gives false.
            fragment.setEmptyState(1 >= adapter.itemCount)
            // A ready cache lets the single header be removed in place; otherwise a full reload
            // replaces the removal.
            if (fragment.pagedCache.isReady()) {
                adapter.removeMails(listOf(header), fragment.viewLifecycleOwner.lifecycle)
            } else {
                fragment.pagedCache.reload()
            }
        }
    }
}
