/*
 * Wraps an Android Context as a ResourceProvider, declaring nothing beyond what the interface
 * provides.
 */
package com.talnora.util

import android.content.Context
import provider.ResourceProvider

class ContextHolder(private val context: Context) : ResourceProvider
