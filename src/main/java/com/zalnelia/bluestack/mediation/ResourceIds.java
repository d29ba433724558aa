/*
 * Holds no members; its private constructor prevents instantiation.
 */
package com.zalnelia.bluestack.mediation;

public final class ResourceIds {

    private ResourceIds() {
    }
}
