/*
 * Lists the lifecycle stages an ad can be in, from none to closed.
 */
package com.zalnelia.bluestack;

public enum AdState {
    NONE,
    LOADING,
    LOADED,
    DISPLAYING,
    CLOSED
}
