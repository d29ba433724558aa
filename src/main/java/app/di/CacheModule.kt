/*
 * Builds the local caches and the pager holder that the repositories take as dependencies. The
 * module keeps no state, so each call returns a new instance, and the same AppExecutors is shared
 * only if the caller passes the same one.
 */
package app.di

import android.app.Application
import app.cache.AliasFromLocalStore
import app.cache.AppLocalCache
import app.cache.LocalCache
import app.cache.PendingActionCache
import app.executors.AppExecutors
import app.paging.PagerHolder
import app.session2.SessionPreferences
import time.Clock
import com.talnora.ene.model.mapper.AliasFromMapper

class CacheModule {
    fun provideAppCache(appExecutors: AppExecutors, application: Application): AppLocalCache {
        return AppLocalCache(application, appExecutors = appExecutors)
    }

    fun provideAnalyticsCache(appExecutors: AppExecutors): LocalCache {
        return LocalCache(appExecutors = appExecutors)
    }

    /**
     * A fresh AliasFromMapper is created for each store built here.
     */
    fun provideAliasFromCache(appExecutors: AppExecutors): AliasFromLocalStore {
        return AliasFromLocalStore(
            appExecutors = appExecutors,
            aliasFromMapper = AliasFromMapper()
        )
    }

    fun providePagedCache(): PagerHolder {
        return PagerHolder()
    }

    /**
     * This is the only cache here that also needs the session preferences and a Clock.
     */
    fun providePendingActionCache(
        appExecutors: AppExecutors,
        prefs: SessionPreferences,
        clock: Clock
    ): PendingActionCache {
        return PendingActionCache(
            prefs = prefs,
            appExecutors = appExecutors,
            clock = clock
        )
    }
}
