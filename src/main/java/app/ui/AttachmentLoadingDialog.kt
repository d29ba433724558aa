/*
 * Holds the layout for a dialog shown while an attachment loads, and exposes the name text view
 * for callers to fill in. Because the builder reads view during construction, the layout is
 * inflated right away.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ContentLoadingProgressBar

import com.talnora.ene.R

class AttachmentLoadingDialog(context: Context) : BaseDialog() {
    val view: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_attachment_loading, null)
    }

    override val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        .setView(view)

    private val progressBar: ContentLoadingProgressBar by lazy {
        view.findViewById(R.id.progressLoading) as ContentLoadingProgressBar
    }

    val nameText: TextView by lazy {
        view.findViewById(R.id.txtAttachmentName) as TextView
    }
}
