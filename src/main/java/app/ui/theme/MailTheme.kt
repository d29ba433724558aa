package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Roles not listed here keep the Material 3 light defaults.
 */
private val lightColorScheme = lightColorScheme(
    primary = ColorPalette.Linen,
    onPrimary = ColorPalette.Black,
    secondary = ColorPalette.Azure,
    onSecondary = ColorPalette.White,
    surface = ColorPalette.OffWhite,
    onSurface = ColorPalette.Gray,
    surfaceContainerHigh = ColorPalette.Ivory,
)
/**
 * Roles not listed here keep the Material 3 dark defaults.
 */
private val darkColorScheme = darkColorScheme(
    primary = ColorPalette.DarkGray,
    onPrimary = ColorPalette.Snow,
    secondary = ColorPalette.Sand,
    onSecondary = ColorPalette.Ink,
    surface = ColorPalette.Slate,
    onSurface = ColorPalette.Cream,
    surfaceContainerHigh = ColorPalette.Charcoal,
)


@Composable
/**
 * Applies a Material 3 theme based on the system dark mode setting.
 * Uses the system UI controller to sync the system bar colors.
 *
 * @param content The UI content to be wrapped with the styled theme.
 */
fun MailTheme(
    content: @Composable () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()

    // Controller for the system bar colors.
    val controller = rememberSystemUiController()

    // Select the color scheme to apply based on mode
    val themeColor = if (isDarkTheme) darkColorScheme else lightColorScheme


    // Sync the system bar colors whenever the controller or mode changes
    DisposableEffect(controller, isDarkTheme) {
        // Bars take the scheme's onPrimary color, not primary, with dark icons whenever dark mode
        // is on.
        controller.setSystemBarsColor(
            themeColor.onPrimary,
            darkIcons = isDarkTheme, // Dark icons follow the system dark mode
        )
        onDispose {} // No cleanup needed here
    }

    // Define the typography and apply the wrapped theme to the composition
    val typography = AppTypography

    MaterialTheme(
        colorScheme = themeColor,
        shapes = AppShapes,
        typography = typography,
    ) {
        content()
    }
}
