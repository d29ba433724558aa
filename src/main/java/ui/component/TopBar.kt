/*
 * Draws a Material 3 top app bar with a text title and, on request, a text close action at its
 * end; TopAppBar is experimental API, hence the opt-in.
 */
package ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talnora.ene.R

/**
 * The actions a top bar can show at its end.
 */
enum class TopBarIcon {
    CLOSE,
}

/**
 * A screen's title bar. With [endIcon] CLOSE it shows a close action that calls [onClose]; with
 * null it shows none.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, endIcon: TopBarIcon? = null, onClose: () -> Unit = {}) {
    TopAppBar(
        title = { Text(title) },
        actions = {
            if (endIcon == TopBarIcon.CLOSE) {
                TextButton(onClick = onClose) {
                    Text(stringResource(R.string.action_close))
                }
            }
        },
    )
}
