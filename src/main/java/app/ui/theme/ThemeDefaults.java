/*
 * Builds one ButtonColors at class load and returns that same instance from every call to
 * getDefaultButtonColors.
 */
package app.ui.theme;

import material.ButtonColors;

import unit.DpFactory;

import shape.ColorFactory;

public abstract class ThemeDefaults {

    private static final ButtonColors defaultButtonColors;

    static {
        // The three ColorFactory arguments take DpFactory inputs 4, 6 and 8 in order.
        defaultButtonColors = new ButtonColors(
                null,
                ColorFactory.create(DpFactory.fromInt(4)),
                ColorFactory.create(DpFactory.fromInt(6)),
                ColorFactory.create(DpFactory.fromInt(8)),
                null,
                17,
                null
        );
    }

    public static final ButtonColors getDefaultButtonColors() {
        return defaultButtonColors;
    }
}
