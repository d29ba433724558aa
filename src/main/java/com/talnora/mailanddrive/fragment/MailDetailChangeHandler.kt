/*
 * Applies a changed mail header to a MailListFragment's list, but only for the one unique id it
 * was built with.
 */
package com.talnora.mailanddrive.fragment

import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi

class MailDetailChangeHandler(
    private val uniqueId: String,
    private val fragment: MailListFragment
) {

    fun onMailHeaderChanged(item: MailHeaderModelUi) {
        if (item.id.uniqueId != uniqueId) {
            return
        }

        val adapter = fragment.getAdapter()
        val adapterItemCount = adapter.itemCount
        // The count is read before submitting, so fewer than two existing items shows the empty
        // state.
        fragment.setEmptyStateVisibleFor(adapterItemCount < 2)

        if (fragment.getPagedCache().hasNext()) {
            fragment.getAdapter().submitHeaders(
                listOf(item),
                fragment.viewLifecycleOwner.lifecycle
            )
        } else {
            // Without a further page the header is not submitted; the cache is reset instead.
            fragment.getPagedCache().reset()
        }
    }
}
