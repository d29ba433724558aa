/*
 * Shows a rename dialog whose text field hint comes from the fragment arguments. Rename passes the
 * typed text to confirmListener, and Cancel calls cancelListener.
 */
package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.talnora.ene.R

class RenameFolderDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(hint: String?): RenameFolderDialogFragment {
            val fragment = RenameFolderDialogFragment()
            val args = Bundle()
            // The hint is stored under the key "hint" so that onCreateDialog can read it back; a
            // null hint stays null.
            args.putString("hint", hint)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only in onCreateDialog, and reading it earlier throws.
     */
    lateinit var editText: EditText
    /**
     * A listener left null is skipped, and its button then just closes the dialog.
     */
    var confirmListener: ((String) -> Unit)? = null
    var cancelListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments: Bundle? = arguments
        val hint: String? = arguments?.getString("hint")

        // activity and context are forced non-null, so this must run while the fragment is
        // attached.
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_rename_folder, null)
        editText = view.findViewById(R.id.et_folder_name)
        editText.hint = hint
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.rename)
            .setView(view)
            .setPositiveButton(R.string.rename) { dialog: DialogInterface, id: Int ->
                confirmListener?.let {
                    // The text is read at click time, so it holds what the user typed, for example
                    // "Work" even when the hint was "Inbox".
                    it(editText.text.toString())
                }
            }
            .setNegativeButton(R.string.cancel) { dialog: DialogInterface, id: Int ->
                cancelListener?.let {
                    it()
                }
            }
        return builder.create()
    }
}
