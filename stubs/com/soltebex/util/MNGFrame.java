// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

/** A size in dp; a width of -1 spans the whole width of the container. */
public class MNGFrame {
    private final int width;
    private final int height;

    public MNGFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MNGFrame && ((MNGFrame) other).width == width && ((MNGFrame) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
