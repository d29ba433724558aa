/*
 * Builds one Typography at class load from seven TextStyle objects and returns that same instance
 * from getTypography. All seven styles use the default font family and the same remaining
 * constructor arguments. They differ only in the first size value, which weight getter they use,
 * the eighth-position spacing value and the eighteenth-position TextUnits value.
 */
package app.ui.theme;

import text.TextStyle;

import font.FontFamily;
import font.FontWeight;

import material.Typography;

import unit.TextUnits;

public abstract class TypographyDefaults {

    private static final Typography typography;

    static {
        // TextStyle arguments are positional: second is a size, third a weight, sixth the family,
        // eighth a spacing value and eighteenth another TextUnits value. 16645977 and the zeros
        // and nulls are the same in every style.
        TextStyle bodyLarge = new TextStyle(0L, TextUnits.fromInt(16), FontWeight.Companion.getPrimaryWeight(), null, null,
                FontFamily.Companion.getDefault(), null, TextUnits.fromDouble(0.5), null, null, null, 0L, null, null, null,
                0, 0, TextUnits.fromInt(24), null, null, null, 0, 0, null, 16645977, null);
        // displayLarge matches bodyLarge in every argument except its size (24 against 16).
        TextStyle displayLarge = new TextStyle(0L, TextUnits.fromInt(24), FontWeight.Companion.getPrimaryWeight(), null, null,
                FontFamily.Companion.getDefault(), null, TextUnits.fromDouble(0.5), null, null, null, 0L, null, null, null,
                0, 0, TextUnits.fromInt(24), null, null, null, 0, 0, null, 16645977, null);
        // titleLarge passes TextUnits.fromInt(0) in the eighth position, where the other styles
        // pass a fromDouble value.
        TextStyle titleLarge = new TextStyle(0L, TextUnits.fromInt(22), FontWeight.Companion.getPrimaryWeight(), null, null,
                FontFamily.Companion.getDefault(), null, TextUnits.fromInt(0), null, null, null, 0L, null, null, null,
                0, 0, TextUnits.fromInt(28), null, null, null, 0, 0, null, 16645977, null);
        // labelSmall and headlineMedium are the only styles using the secondary weight.
        TextStyle labelSmall = new TextStyle(0L, TextUnits.fromInt(11), FontWeight.Companion.getSecondaryWeight(), null, null,
                FontFamily.Companion.getDefault(), null, TextUnits.fromDouble(0.5), null, null, null, 0L, null, null, null,
                0, 0, TextUnits.fromInt(16), null, null, null, 0, 0, null, 16645977, null);
        TextStyle headlineMedium = new TextStyle(0L, TextUnits.fromInt(20), FontWeight.Companion.getSecondaryWeight(), null, null,
                FontFamily.Companion.getDefault(), null, TextUnits.fromDouble(0.15), null, null, null, 0L, null, null, null,
                0, 0, TextUnits.fromInt(28), null, null, null, 0, 0, null, 16645977, null);
        TextStyle bodyMedium = new TextStyle(0L, TextUnits.fromInt(14), FontWeight.Companion.getPrimaryWeight(), null, null,
                FontFamily.Companion.getDefault(), null, TextUnits.fromDouble(0.25), null, null, null, 0L, null, null, null,
                0, 0, TextUnits.fromInt(20), null, null, null, 0, 0, null, 16645977, null);
        TextStyle bodySmall = new TextStyle(0L, TextUnits.fromInt(12), FontWeight.Companion.getPrimaryWeight(), null, null,
                FontFamily.Companion.getDefault(), null, TextUnits.fromDouble(0.4), null, null, null, 0L, null, null, null,
                0, 0, TextUnits.fromInt(16), null, null, null, 0, 0, null, 16645977, null);
        // Typography is also positional. Positions 1, 5, 7, 10, 11, 12 and 15 get displayLarge,
        // headlineMedium, titleLarge, bodyLarge, bodyMedium, bodySmall and labelSmall. The rest
        // are null, and 12718 is passed as given.
        typography = new Typography(displayLarge, null, null, null, headlineMedium, null, titleLarge, null, null,
                bodyLarge, bodyMedium, bodySmall, null, null, labelSmall, 12718, null);
    }

    public static final Typography getTypography() {
        return typography;
    }
}
