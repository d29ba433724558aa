/*
 * Exposes fourteen colour constants as long values. Each is built once at class load by passing a
 * packed ARGB integer to ColorConverter.fromArgb, and each getter returns its field.
 */
package app.ui.theme;

import graphics.ColorConverter;

public abstract class ColorPalette {
    public static final long getWhite() {
        return white;
    }
    public static final long getGray() {
        return gray;
    }
    public static final long getOffWhite() {
        return offWhite;
    }
    public static final long getDarkGray() {
        return darkGray;
    }
    public static final long getIvory() {
        return ivory;
    }
    public static final long getSand() {
        return sand;
    }
    public static final long getCream() {
        return cream;
    }
    public static final long getCharcoal() {
        return charcoal;
    }
    public static final long getLinen() {
        return linen;
    }
    public static final long getBlack() {
        return black;
    }
    public static final long getAzure() {
        return azure;
    }
    public static final long getSnow() {
        return snow;
    }
    public static final long getInk() {
        return ink;
    }
    public static final long getSlate() {
        return slate;
    }
    /**
     * Several names pass identical arguments: white, ivory, snow and cream share one; black and
     * ink share another; linen and sand share a third. Each is its own field, so changing one
     * leaves the others as they are.
     */
    private static final long linen = ColorConverter.fromArgb(4294756648L);
    private static final long black = ColorConverter.fromArgb(4278190080L);
    private static final long azure = ColorConverter.fromArgb(4278781943L);
    private static final long white = ColorConverter.fromArgb(4294967295L);
    private static final long offWhite = ColorConverter.fromArgb(4294046967L);
    private static final long gray = ColorConverter.fromArgb(4282927176L);
    private static final long ivory = ColorConverter.fromArgb(4294967295L);
    private static final long darkGray = ColorConverter.fromArgb(4281677108L);
    private static final long snow = ColorConverter.fromArgb(4294967295L);
    private static final long sand = ColorConverter.fromArgb(4294756648L);
    private static final long ink = ColorConverter.fromArgb(4278190080L);
    private static final long slate = ColorConverter.fromArgb(4279374354L);
    private static final long cream = ColorConverter.fromArgb(4294967295L);
    private static final long charcoal = ColorConverter.fromArgb(4281150765L);
}
