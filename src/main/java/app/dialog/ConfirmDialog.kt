/*
 * Builds a yes/no AlertDialog from string resources that cannot be cancelled, and routes each
 * button to the confirm or deny callback passed in.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.talnora.ene.R

class ConfirmDialog(
        private val context: Context,
        private val confirm: () -> Unit,
        private val deny: () -> Unit
) {

    companion object {
        /**
         * Each button cancels the dialog before it runs its callback, so the callback runs after
         * the dialog has been dismissed.
         */
        private fun onDenyClick(dialog: ConfirmDialog , di: DialogInterface, i: Int) {
            di.cancel()
            dialog.deny.invoke()
        }

        private fun onConfirmClick(dialog: ConfirmDialog, di: DialogInterface, i: Int) {
            di.cancel()
            dialog.confirm.invoke()
        }
    }

    fun createDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.resources.getString(R.string.error_not_migrated_account_title))
        builder.setMessage(context.resources.getString(R.string.error_not_migrated_account))
        // Captured because inside the anonymous listeners `this` refers to the listener object,
        // not to this ConfirmDialog.
        val dialog = this
        builder.setNegativeButton(context.resources.getString(R.string.error_not_migrated_account_no), object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                onDenyClick(dialog, di, i)
            }
        }
        )
        builder.setPositiveButton(context.resources.getString(R.string.error_not_migrated_account_yes), object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                onConfirmClick(dialog, di, i)
            }
        }
        )

        // The back key and outside touches cannot close the dialog, so the user has to pick one of
        // the two buttons.
        builder.setCancelable(false)
        return builder.create()
    }
}
