/*
 * Builds a new LocalCache from the given Context on each call.
 */
package app.di

import android.content.Context
import app.fingerprint.LocalCache

class ContextModule {
    fun provideLocalCache(
        context: Context,
    ): LocalCache = LocalCache(context)
}
