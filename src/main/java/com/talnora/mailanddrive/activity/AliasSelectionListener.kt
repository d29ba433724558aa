/*
 * Connects the sender alias spinner to the compose screen, so that picking an entry makes that
 * alias's address the selected sender.
 */
package com.talnora.mailanddrive.activity

import adapters.FromAliasAdapter
import android.view.View
import android.widget.AdapterView
import com.talnora.mailanddrive.model.response.AliasFromEntity

class AliasSelectionListener(
    private val adapter: FromAliasAdapter,
    private val activity: SendMailActivity
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        pos: Int,
        id: Long
    ) {
        // The item is cast to a nullable type, so an empty slot is skipped without error.
        val selected = adapter.getItem(pos) as AliasFromEntity?
        if (selected != null) {
            SendMailActivity.getViewModel(activity).selectSender(selected.fromEmail, false)
        }
    }

    /**
     * Clearing the selection changes nothing, so the current sender stays in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
