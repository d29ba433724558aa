/*
 * Passes the chosen sender alias to the send screen: each selection reads the adapter row at that
 * position and, if it is not null, hands its fromEmail to the activity's view model.
 */
package com.talnora.ene.activity

import mail.list.AliasAdapter
import android.view.View
import android.widget.AdapterView
import com.talnora.ene.model.response.AliasFromEntity

class AliasItemSelectedListener internal constructor(
    private val adapter: AliasAdapter,
    private val activity: SendMailActivity
): AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // A null row at this position becomes null through the nullable cast, so the sender stays
        // as it was.
        val alias = adapter.getItem(position) as AliasFromEntity?
        if (alias != null) {
            activity.viewModel.updateFromEmail(alias.fromEmail)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Noops
    }
}
