/*
 * Reads a dimension resource as a whole pixel size for the context's display.
 */
package com.qualevan.beagle.core.util

import android.content.Context
import androidx.annotation.DimenRes

fun Context.dimension(@DimenRes dimensionResourceId: Int) = resources.getDimensionPixelSize(dimensionResourceId)
