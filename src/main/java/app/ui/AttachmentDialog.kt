/*
 * Builds a yes/no attachment prompt from an inflated layout, with a never-ask checkbox that locks
 * the no button while it is checked. Each button click runs the caller's callback and then
 * dismisses the dialog that BaseDialog.createDialog stored.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox

import com.talnora.ene.R

class AttachmentDialog(context: Context) : BaseDialog() {
    val view: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_attachment, null)
    }

    /**
     * Reading view here inflates the layout as soon as the dialog object is constructed, so every
     * later lookup searches that same view tree.
     */
    override val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        .setView(view)

    val description: TextView by lazy {
        view.findViewById(R.id.txtDescription) as TextView
    }

    private val yesButton: Button by lazy {
        view.findViewById(R.id.btnYes) as Button
    }

    private val noButton: Button by lazy {
        view.findViewById(R.id.btnNo) as Button
    }

    val neverAskCheckBox: AppCompatCheckBox by lazy {
        view.findViewById(R.id.checkBoxNeverAsk) as AppCompatCheckBox
    }

    fun setOnYesClickListener(listener: (() -> Unit)?) {
        yesButton.bindClickListener(listener)
    }

    fun setOnNoClickListener(listener: (() -> Unit)?) {
        noButton.bindClickListener(listener)
    }

    fun applyNeverAsk(listener: (() -> Unit)?) {
        neverAskCheckBox.apply {
            // The listener fires on every toggle, unchecking as well as checking; checking sets
            // the no button's enabled, clickable and activated flags to false.
            setOnCheckedChangeListener { _, isChecked ->
                listener?.invoke()
                noButton.isEnabled = !isChecked
                noButton.isClickable = !isChecked
                noButton.isActivated = !isChecked
            }
        }
    }

    private fun View.bindClickListener(listener: (() -> Unit)?) {
        setOnClickListener {
            listener?.invoke()
            // dialog is only set by createDialog, so a click before that runs the listener but
            // dismisses nothing.
            dialog?.dismiss()
        }
    }
}
