/*
 * Two Material 3 button wrappers with the same signature, so a screen can switch an action between
 * primary and secondary by changing only the function name.
 */
package ui.component

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The main action of a screen: a filled button in the theme's primary colour.
 */
@Composable
fun PrimaryButton(onAction: () -> Unit, label: String, modifier: Modifier = Modifier) {
    // The modifier is passed straight through, and the label is the only content.
    Button(onClick = onAction, modifier = modifier) {
        Text(label)
    }
}

/**
 * A secondary action beside the primary one: an outlined button.
 */
@Composable
fun SecondaryButton(onAction: () -> Unit, label: String, modifier: Modifier = Modifier) {
    OutlinedButton(onClick = onAction, modifier = modifier) {
        Text(label)
    }
}
