/*
 * Shows a Material 3 alert dialog with a message and one text button. Both the dismiss request and
 * the button only forward to the caller's callbacks, so the dialog stays up until the caller stops
 * composing it.
 */
package ui.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * A message with one confirming action. Dismissing (back or a tap outside) calls
 * [onDismissAction]; the button calls [onConfirmAction].
 */
@Composable
fun ConfirmDialog(
    onDismissAction: () -> Unit,
    onConfirmAction: () -> Unit,
    message: String,
    confirmLabel: String,
) {
    AlertDialog(
        onDismissRequest = onDismissAction,
        confirmButton = {
            TextButton(onClick = onConfirmAction) {
                Text(confirmLabel)
            }
        },
        text = { Text(message) },
    )
}
