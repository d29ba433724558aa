/*
 * Builds and shows the app's alert dialogs: confirming a disconnect, warning about unsent mail or
 * drafts, reporting a failed send, asking about notifications, showing plain, HTML or
 * resource-based messages, and picking a dark mode. Each one returns the user's choice in one of
 * three ways: through caller lambdas or listeners, by calling back into the host if it implements
 * RefreshCallback or RetryListener, or as a Flow. All of them are static helpers on the companion
 * object. Some wrap create().show() in runOnUiThread so they can be called from any thread. The
 * rest call show directly and so need the main thread.
 */
package app.mail

import app.ui.LinkClickListener
import app.ui.LinkClickMovementMethod
import app.ui.binding.ErrorAlertViewBinding
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.talnora.ene.R
import com.talnora.ene.model.response.DarkModeSettings
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.PendingEmailEntity
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

abstract class Dialogs {

    companion object {

        /**
         * The dismiss listener fires on every dismissal. Pressing confirm also closes the dialog,
         * so onConfirm runs and then onCancel runs as well; cancel leads to onCancel only.
         */
        fun showDisconnectionDialog(
            activity: Activity,
            onConfirm: () -> Unit,
            onCancel: () -> Unit
        ) {
            AlertDialog.Builder(activity).apply {
                setTitle(activity.getString(R.string.disconnection_title))
                setMessage(activity.getString(R.string.dicsonnection_confirmation))
                setPositiveButton(activity.getString(R.string.confirm_action)) { dialog, _ ->
                    onConfirm()
                }
                setNegativeButton(activity.getString(R.string.cancel_action)) { dialog, _ ->
                    dialog.cancel()
                }
                setOnDismissListener {
                    onCancel()
                }
                // With cancelable off, the back key and outside taps cannot close the dialog, so
                // only the two buttons end it.
                setCancelable(false)
                // Posting to the UI thread lets callers on worker threads open the dialog.
                activity.runOnUiThread {
                    create().show()
                }
            }

        }

        fun showPendingFragmentDialog(
            fragment: Fragment,
            context: Context,
            pendingActionsList: List<PendingEmailEntity>,
            userLoggedBefore: String
        ) {
            // Only SYNC_DRAFT and SEND_EMAIL entries are counted; entries with any other action do
            // not affect the message.
            val syncDraft = pendingActionsList.count {
                it.pendingAction == PendingAction.SYNC_DRAFT
            }

            val sendEmail = pendingActionsList.count {
                it.pendingAction == PendingAction.SEND_EMAIL
            }

            AlertDialog.Builder(context).apply {
                // The condition reduces to sendEmail > 0. For example, 2 sends and 0 drafts gives
                // the mails text, while 0 sends and 3 drafts, or an empty list, gives the draft
                // text. userLoggedBefore fills the string's placeholder.
                setMessage(
                    fragment.getString(
                        if ((sendEmail > 0 && syncDraft == 0) || (sendEmail > 0 && syncDraft > 0)) {
                            R.string.pending_mails_for_user_confirmation
                        } else R.string.pending_draft__for_user_confirmation,
                        userLoggedBefore
                    )
                )
                // The refresh happens only when the fragment implements RefreshCallback; otherwise
                // confirming just closes the dialog.
                setPositiveButton(fragment.getString(R.string.confirm_action)) { dialog, _ ->
                    dialog.cancel()
                    if (fragment is RefreshCallback) {
                        fragment.onRefresh()
                    }
                }
                setNegativeButton(fragment.getString(R.string.cancel_action)) { dialog, _ ->
                    dialog.cancel()
                }

                setCancelable(false)

                // If the fragment is detached, activity is null and no dialog is shown.
                fragment.activity?.runOnUiThread {
                    create().show()
                }
            }
        }

        /**
         * Works like showDisconnectionDialog with the same dismiss behaviour: onCancel runs after
         * onConfirm too. The message is chosen from the pending list.
         */
        fun showPendingActionsDialog(
            activity: Activity,
            pendingList: List<PendingEmailEntity>,
            onConfirm: () -> Unit,
            onCancel: () -> Unit
        ) {
            val syncDraft = pendingList.count {
                it.pendingAction == PendingAction.SYNC_DRAFT
            }

            val sendEmail = pendingList.count {
                it.pendingAction == PendingAction.SEND_EMAIL
            }

            AlertDialog.Builder(activity).apply {
                setTitle(activity.getString(R.string.disconnection_title))
                // Uses the same rule as the fragment variant: any SEND_EMAIL entry selects the
                // mails text, and everything else selects the draft text.
                setMessage(
                    activity.getString(
                        if ((sendEmail > 0 && syncDraft == 0) || (sendEmail > 0 && syncDraft > 0)) {
                            R.string.pending_mails_confirmation
                        } else {
                            R.string.pending_draft_confirmation
                        }
                    )
                )
                setPositiveButton(activity.getString(R.string.confirm_action)) { dialog, _ ->
                    onConfirm()
                }
                setNegativeButton(activity.getString(R.string.cancel_action)) { dialog, _ ->
                    dialog.cancel()
                }
                setOnDismissListener {
                    onCancel()
                }
                setCancelable(false)
                activity.runOnUiThread {
                    create().show()
                }
            }

        }

        /**
         * Shows a single button; the retry happens only when the activity implements
         * RetryListener.
         */
        fun showFailedSendDialog(activity: Activity) {
            AlertDialog.Builder(activity).apply {
                setMessage(activity.getString(R.string.failed_send_email_info))
                setPositiveButton(activity.getString(R.string.confirm_action)) { dialog, _ ->
                    dialog.cancel()
                    if (activity is RetryListener) {
                        activity.onRetry()
                    }
                }
                setCancelable(false)
                activity.runOnUiThread {
                    create().show()
                }
            }
        }

        /**
         * One listener serves both buttons, so it must tell them apart by the which argument
         * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
         */
        fun showNotificationDialog(activity: Activity, listener: DialogInterface.OnClickListener) {
            AlertDialog.Builder(activity).apply {
                setMessage(
                    activity.getString(
                        R.string.notification_enable_message,
                        activity.getString(R.string.app_name_application)
                    )
                )
                setPositiveButton(R.string.action_yes, listener)
                setNegativeButton(R.string.action_no, listener)
                setCancelable(false)
                // There is no runOnUiThread wrapper here, so callers must already be on the main
                // thread.
                create().show()
            }
        }

        /**
         * action receives BUTTON_POSITIVE or BUTTON_NEGATIVE after the dialog is cancelled. The
         * negative button exists only when actionNegativeText is non-null. The dialog is shown
         * directly, so this must be called on the main thread.
         */
        fun showMessageDialog(
            context: Context,
            message: String,
            actionPositiveText: String,
            actionNegativeText: String? = null,
            action: (Int) -> Unit
        ) {
            AlertDialog.Builder(context).apply {
                setMessage(message)
                setPositiveButton(actionPositiveText) { dialog, _ ->
                    dialog.cancel()
                    action(DialogInterface.BUTTON_POSITIVE)
                }
                if (actionNegativeText != null) {
                    setNegativeButton(actionNegativeText) { dialog, _ ->
                        dialog.cancel()
                        action(DialogInterface.BUTTON_NEGATIVE)
                    }
                }
                setCancelable(false)
                create().show()
            }
        }

        fun showHtmlDialog(
            fragment: Fragment,
            title: String? = null,
            message: String,
            actionText: String,
            actionLink: (String) -> Unit
        ) {
            // Without a context, meaning the fragment is not attached, nothing is shown.
            fragment.context?.also {
                val bindingRow: ErrorAlertViewBinding =
                    ErrorAlertViewBinding.inflate(fragment.layoutInflater)
                // The message is parsed as legacy-mode HTML so that its anchors become clickable
                // spans in the inflated view.
                val spannedMsg = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                bindingRow.messageView.text = spannedMsg
                AlertDialog.Builder(it).apply {
                    // The title is set only when one is given; a null title leaves the dialog
                    // without one.
                    title?.apply {
                        setTitle(this)
                    }
                    setPositiveButton(actionText) { dialog, _ ->
                        dialog.cancel()
                    }
                    setView(bindingRow.root)
                    setCancelable(false)
                    // The movement method is attached after show. A link tap first performs a
                    // positive-button click to close the dialog, then passes the link text to
                    // actionLink.
                    create().also { dialog ->
                        dialog.show()
                        bindingRow.messageView.movementMethod =
                            LinkClickMovementMethod(it, object : LinkClickListener {
                                override fun onLinkClick(linkText: String) {
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                                    actionLink(linkText)
                                }
                            })
                    }
                }
            }
        }

        /**
         * callback is optional. With a null negativeTextRes only the positive button appears, and
         * the callback then only ever receives BUTTON_POSITIVE.
         */
        fun showResourceDialog(
            context: Context,
            titleRes: Int,
            messageRes: Int,
            positiveTextRes: Int,
            negativeTextRes: Int?,
            callback: ((Int) -> Unit)?
        ) {
            AlertDialog.Builder(context).apply {
                setTitle(titleRes)
                setMessage(messageRes)
                setPositiveButton(positiveTextRes) { dialog, _ ->
                    dialog.cancel()
                    callback?.invoke(DialogInterface.BUTTON_POSITIVE)
                }
                if (negativeTextRes != null) {
                    setNegativeButton(negativeTextRes) { dialog, _ ->
                        dialog.cancel()
                        callback?.invoke(DialogInterface.BUTTON_NEGATIVE)
                    }
                }
                setCancelable(false)
                create().show()
            }
        }

        /**
         * The returned Flow is cold: the dialog is built and shown only when collection starts,
         * and each collection opens a new dialog. It must be collected on the main thread because
         * show is called directly.
         */
        fun launchDarkModeDialog(activity: Activity, mode: Int): Flow<DarkModeSettings> =
            channelFlow {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity.resources.getString(R.string.settings_dark_mod_title))
                // Array order is DEFAULT, LIGHT, DARK, and each setting's key is used as its
                // position in this array.
                val darkModeValues = arrayOf(
                    activity.resources.getString(DarkModeSettings.DEFAULT.labelId),
                    activity.resources.getString(DarkModeSettings.LIGHT.labelId),
                    activity.resources.getString(DarkModeSettings.DARK.labelId)
                )
                // Maps the current AppCompatDelegate night mode to a preselected row. For example,
                // MODE_NIGHT_YES checks DARK, and any unrecognised mode checks DEFAULT.
                val selectedIndex = when (mode) {
                    AppCompatDelegate.MODE_NIGHT_NO -> DarkModeSettings.LIGHT.key
                    AppCompatDelegate.MODE_NIGHT_YES -> DarkModeSettings.DARK.key
                    else -> DarkModeSettings.DEFAULT.key
                }
                // clicked is the tapped row's position, matched against the keys. A position that
                // matches no key emits nothing and leaves the dialog open.
                builder.setSingleChoiceItems(darkModeValues, selectedIndex) { dialog, clicked ->
                    when (clicked) {
                        DarkModeSettings.DEFAULT.key -> {
                            // trySend does not suspend inside the click callback; if the channel
                            // is already closed the value is dropped.
                            channel.trySend(DarkModeSettings.DEFAULT)
                            dialog.dismiss()
                        }
                        DarkModeSettings.LIGHT.key -> {
                            channel.trySend(DarkModeSettings.LIGHT)
                            dialog.dismiss()
                        }
                        DarkModeSettings.DARK.key -> {
                            channel.trySend(DarkModeSettings.DARK)
                            dialog.dismiss()
                        }
                    }

                }
                builder.create().show()
                // Keeps the producer alive while the dialog is up. Dismissing the dialog does not
                // close the channel, so the flow completes only when the collector cancels.
                awaitClose {}
            }
    }
}
