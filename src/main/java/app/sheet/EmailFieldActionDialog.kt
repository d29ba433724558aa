/*
 * Shows a small floating popup for one email address, placed near a tap point, with one action
 * that copies the address and one that reports it to the host. newInstance packs the field type,
 * address, display name and tap coordinates into the arguments, and every later step reads them
 * back from there. onViewCreated fills the text and wires both actions, and onStart moves the
 * window to the tap point. Each action ends by dismissing, and onDismiss then notifies the host.
 * Callbacks reach the host only when the host activity implements Listener.
 */
package app.sheet

import androidx.compose.ui.unit.dp
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.talnora.ene.model.Contact
import com.talnora.ene.util.widgets.EmailFieldView.EmailFieldType
import com.talnora.util.showMessage
import app.ui.binding.ContactDetailsDialogBinding

class EmailFieldActionDialog : DialogFragment() {
    private var binding: ContactDetailsDialogBinding? = null
    private var listener: Listener? = null

    interface Listener {
        fun onEmailFieldSelected(
            emailFieldType: EmailFieldType,
            email: String,
        )

        fun onEmailFieldDismissed(emailFieldType: EmailFieldType)
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, since the binding exists only
     * between those two calls.
     */
    private fun requireBinding(): ContactDetailsDialogBinding = binding!!

    companion object {
        fun newInstance(
            emailFieldType: EmailFieldType,
            contact: Contact,
            x: Int,
            y: Int,
        ): EmailFieldActionDialog =
            EmailFieldActionDialog().apply {
                val args =
                    Bundle().apply {
                        // The type is stored by ordinal and read back through
                        // EmailFieldType.entries, so reordering the enum constants changes which
                        // type a saved dialog restores.
                        putInt("emailFieldType", emailFieldType.ordinal)
                        putString("email", contact.email)
                        putString("name", contact.displayName)
                        putInt("x", x)
                        putInt("y", y)
                    }
                arguments = args
            }

        private fun EmailFieldActionDialog.copyEmailToClipboard(
            name: String?,
            email: String?,
            view: View,
        ) {
            val clipboard = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
            val clip = ClipData.newPlainText("label", if (name != null) "$name <$email>" else email)
            clipboard?.setPrimaryClip(clip)
            showMessage(requireContext(), "Email copied to clipboard")
            dismiss()
        }

        private fun EmailFieldActionDialog.selectEmailField(
            email: String?,
            view: View,
        ) {
            // getInt already returns 0 for a missing key, so the fallback to 0 only covers missing
            // arguments; either way the first enum entry is used.
            val emailFieldType =
                EmailFieldType.entries[
                    arguments?.getInt("emailFieldType")
                        ?: 0,
                ]
            // A null address reaches the listener as an empty string.
            listener?.onEmailFieldSelected(emailFieldType, email.orEmpty())
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host is ignored, and both callbacks are then skipped.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ContactDetailsDialogBinding.inflate(inflater, container, false)
        // A transparent background and zero dim leave only the layout's own views visible, without
        // darkening the screen behind.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setDimAmount(0f)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * This runs on every dismissal, including those triggered by the two actions, so the host gets
     * onEmailFieldDismissed right after onEmailFieldSelected.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onEmailFieldDismissed(
            EmailFieldType.entries[
                arguments?.getInt("emailFieldType")
                    ?: 0,
            ],
        )
    }

    override fun onStart() {
        super.onStart()
        val x = arguments?.getInt("x") ?: 0
        val y = arguments?.getInt("y") ?: 0

        // Convert 250dp to pixels
        val width = (250.dp.value * resources.displayMetrics.density).toInt()

        // Get the visible display frame of the screen
        val r = Rect()
        val activityDecorView = requireActivity().window.decorView
        activityDecorView.getWindowVisibleDisplayFrame(r)
        val statusBarHeight = r.top // Height of the status bar of the screen

        // Position the dialog at the click point
        dialog?.window?.let { window ->
            window.attributes.also {
                it.x = x - width / 2 // Center the dialog horizontally on the click x-coordinate
                it.y = y - statusBarHeight // Use the click y-coordinate directly (adjusted for status bar)
                it.gravity = Gravity.TOP or Gravity.START // Align to the top-left corner
                // Reassigning the attributes is what applies the edits; at density 2.0, with a tap
                // at (600, 900) and a 60 px status bar, the top-left corner lands at (350, 840).
                window.attributes = it
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val name = arguments?.getString("name")
        val email = arguments?.getString("email")
        requireBinding().apply {
            // The name line is hidden when it is missing or equals the address, so the address is
            // not shown twice.
            if (name != null && name != email) {
                contactNameText.text = name
            } else {
                contactNameText.visibility = View.GONE
            }
            contactEmailText.text = arguments?.getString("email")

            copyLayout.setOnClickListener { copyEmailToClipboard(name, email, it) }
            deleteLayout.setOnClickListener { selectEmailField(email, it) }
        }
    }
}
