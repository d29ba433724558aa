/*
 * toMNGPreference builds a new MNGPreference on every call and sets nothing on it.
 */
package com.zalnelia.bluestack

import com.soltebex.util.MNGPreference

/**
 * Extra options of one ad request, handed to the SDK core as its targeting preferences.
 */
class RequestOptions {
    internal fun toMNGPreference(): MNGPreference = MNGPreference()
}
