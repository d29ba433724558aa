/*
 * Holds the app's Compose colors as fixed ARGB constants in one object. The object is created on
 * first access, and each color is read by name wherever it is needed.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Several fields share one literal: White, Ivory, Snow and Cream; Black and Ink; Linen and
 * Sand. Editing one leaves its twins unchanged.
 */
object ColorPalette {
    val Linen = Color(0xFFFCC928)
    val Black = Color(0xFF000000)
    val Azure = Color(0xFF0907F7)
    val White = Color(0xFFFFFFFF)
    val OffWhite = Color(0xFFF1F4F7)
    val Gray = Color(0xFF484848)
    val Ivory = Color(0xFFFFFFFF)
    val DarkGray = Color(0xFF353534)
    val Snow = Color(0xFFFFFFFF)
    val Sand = Color(0xFFFCC928)
    val Ink = Color(0xFF000000)
    val Slate = Color(0xFF121212)
    val Cream = Color(0xFFFFFFFF)
    val Charcoal = Color(0xFF2D2D2D)
}
