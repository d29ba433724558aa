/*
 * Builds a new Moshi with MoshiAdaptersFactory registered, on each call.
 */
package app.di

import app.json.MoshiAdaptersFactory
import com.squareup.moshi.Moshi

object MoshiProvider {
    @JvmStatic
    fun provideMoshi(): Moshi {
        return Moshi.Builder().add(MoshiAdaptersFactory()).build()
    }
}
