/*
 * Shared base for builder-driven dialogs: subclasses supply an AlertDialog.Builder, and
 * createDialog builds the dialog, keeps it in dialog and can clear the window background.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import androidx.appcompat.app.AlertDialog

abstract class BaseDialog {
    abstract val builder: AlertDialog.Builder
    open var isCancelable = true

    open val isTransparentBackground: Boolean = false

    open var dialog: AlertDialog? = null

    open fun createDialog(): AlertDialog {
        // Each call creates a new dialog and replaces the stored one, so isCancelable must be set
        // before calling.
        dialog = builder.setCancelable(isCancelable).create()

        if (isTransparentBackground) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return dialog!!
    }
}
