/*
 * Builds each data repository from dependencies the caller hands in, with one factory method per
 * repository type. The module holds no fields, so every call constructs a fresh instance. Any
 * sharing of caches, executors or dispatchers depends on the caller passing the same objects. Some
 * providers consume the output of others here. provideLoginRepository and provideMainRepository
 * take the NotificationRepository and NotificationScheduler built below, and provideMailRepository
 * takes the handler from provideMailBodyImageHandler, so those must be built first.
 */
package app.di

import android.content.Context
import analytics.AnalyticsService
import app.cache.AliasFromLocalStore
import app.cache.LocalCache
import app.cache.PendingActionCache
import app.executors.AppExecutors
import app.mail.ConnectionChecker
import app.notifications.NotificationScheduler
import app.paging.PagerHolder
import app.remote.AliasApi
import app.remote.ContactsApi
import app.remote.DsmgtApi
import app.remote.FileDownloadApi
import app.remote.FolderApi
import app.remote.GenericPrefsApi
import app.remote.MailApi
import app.remote.ProfileApi
import app.remote.SignatureApi
import app.session2.SessionPreferences
import com.talnora.ene.data.repository.AliasFromRepository
import com.talnora.ene.data.repository.AnalyticsRepository
import com.talnora.ene.data.repository.AttachmentRepository
import com.talnora.ene.data.repository.ContactsRepository
import com.talnora.ene.data.repository.FolderRepository
import com.talnora.ene.data.repository.LoginRepository
import com.talnora.ene.data.repository.MailBodyImageHandler
import com.talnora.ene.data.repository.MailBodyImageHandlerImpl
import com.talnora.ene.data.repository.MailDetailRepository
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.data.repository.MainRepository
import com.talnora.ene.data.repository.RecentSearchRepository
import com.talnora.ene.data.repository.SettingsRepository
import com.talnora.ene.data.repository.SignaturesRepository
import com.talnora.ene.model.mapper.MailBodyMapper
import notification.NotificationRepository
import notification.NotificationApi
import kotlinx.coroutines.CoroutineDispatcher
import recentsearch.store.RecentSearchRepository2

class RepositoryModule {
    /**
     * The SessionPreferences goes in under the name sharedPreferencesHelper, as in most providers
     * here. The AliasFromLocalStore is the type CacheModule.provideAliasFromCache returns.
     */
    fun provideAliasFromRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        aliasFromApi: AliasApi, localCacheAliasFrom: AliasFromLocalStore
    ): AliasFromRepository {
        return AliasFromRepository(
            context = context, appExecutors = appExecutors, sharedPreferencesHelper = sharedPreferencesHelper,
            aliasFromApi = aliasFromApi, localCacheAliasFrom = localCacheAliasFrom
        )
    }

    /**
     * The DsmgtApi is handed to the repository as its analyticsApi. LocalCache is the type
     * CacheModule.provideAnalyticsCache returns.
     */
    fun provideAnalyticsRepository(
        context: Context, appExecutors: AppExecutors, analyticsApi: DsmgtApi,
        sharedPreferencesHelper: SessionPreferences, localCache: LocalCache
    ): AnalyticsRepository {
        return AnalyticsRepository(
            context = context, appExecutors = appExecutors, sharedPreferencesHelper = sharedPreferencesHelper,
            analyticsApi = analyticsApi, localCache = localCache
        )
    }

    /**
     * Receives both the AppExecutors and a CoroutineDispatcher for IO work, plus the PagerHolder
     * from CacheModule.providePagedCache. The mail, main and recent-search providers also take the
     * dispatcher.
     */
    fun provideAttachmentRepository(
        context: Context, appExecutors: AppExecutors, localCache: LocalCache,
        pagedCache: PagerHolder, sharedPreferencesHelper: SessionPreferences,
        internetManager: ConnectionChecker, mailApi: MailApi, ioDispatcher: CoroutineDispatcher
    ): AttachmentRepository {
        return AttachmentRepository(
            context = context, appExecutors = appExecutors, localCache = localCache,
            pagedCache = pagedCache, sharedPreferencesHelper = sharedPreferencesHelper,
            internetManager = internetManager, mailApi = mailApi, ioDispatcher = ioDispatcher
        )
    }

    /**
     * The ContactsApi parameter is passed to the constructor under the name contactApi.
     */
    fun provideContactsRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        contactsApi: ContactsApi, localCache: LocalCache
    ): ContactsRepository {
        return ContactsRepository(
            context = context, appExecutors = appExecutors, sharedPreferencesHelper = sharedPreferencesHelper,
            contactApi = contactsApi, localCache = localCache
        )
    }

    /**
     * Needs the NotificationRepository and NotificationScheduler that
     * provideNotificationRepository and provideNotificationScheduler build, so those are created
     * before this one.
     */
    fun provideLoginRepository(
        context: Context, profileApi: ProfileApi, appExecutors: AppExecutors,
        sharedPreferencesHelper: SessionPreferences, notificationRepository: NotificationRepository,
        notificationScheduler: NotificationScheduler, localCache: LocalCache
    ): LoginRepository {
        return LoginRepository(
            context = context, profileApi = profileApi, appExecutors = appExecutors,
            sharedPreferencesHelper = sharedPreferencesHelper, notificationRepository = notificationRepository,
            notificationScheduler = notificationScheduler, localCache = localCache
        )
    }

    /**
     * Returns the implementation typed as the interface, so provideMailRepository, which takes the
     * handler, depends only on MailBodyImageHandler.
     */
    fun provideMailBodyImageHandler(): MailBodyImageHandler {
        return MailBodyImageHandlerImpl()
    }

    /**
     * A new MailBodyMapper is created on every call rather than taken as a parameter, so a caller
     * cannot supply a different mapper through this method.
     */
    fun provideMailDetailRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        mailApi: MailApi, localCache: LocalCache, analyticsService: AnalyticsService
    ): MailDetailRepository {
        return MailDetailRepository(
            context = context, appExecutors = appExecutors, sharedPreferencesHelper = sharedPreferencesHelper,
            mailApi = mailApi, localCache = localCache, mapper = MailBodyMapper(),
            analyticsService = analyticsService
        )
    }

    /**
     * Takes two APIs, mail and file download, along with the LocalCache, the PagerHolder and the
     * handler from provideMailBodyImageHandler. Every argument is forwarded to the constructor
     * unchanged under its own name.
     */
    fun provideMailRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        mailApi: MailApi, downloadAttachmentApi: FileDownloadApi, localCache: LocalCache,
        pagedCache: PagerHolder, pendingActionCache: PendingActionCache,
        handler: MailBodyImageHandler, analyticsService: AnalyticsService,
        folderRepository: FolderRepository, ioDispatcher: CoroutineDispatcher
    ): MailRepository {
        // This repository also needs a FolderRepository and the PendingActionCache to be
        // resolvable first.
        return MailRepository(
            context = context, appExecutors = appExecutors, sharedPreferencesHelper = sharedPreferencesHelper,
            mailApi = mailApi, downloadAttachmentApi = downloadAttachmentApi, localCache = localCache,
            pagedCache = pagedCache, pendingActionCache = pendingActionCache,
            handler = handler, analyticsService = analyticsService,
            folderRepository = folderRepository, ioDispatcher = ioDispatcher
        )
    }

    /**
     * Takes the same NotificationRepository and NotificationScheduler types as
     * provideLoginRepository. When the caller passes the same instances, both repositories hold
     * the same objects.
     */
    fun provideMainRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        notificationRepository: NotificationRepository, notificationScheduler: NotificationScheduler,
        localCache: LocalCache, folderApi: FolderApi, ioDispatcher: CoroutineDispatcher
    ): MainRepository {
        return MainRepository(
            context = context, appExecutors = appExecutors, sharedPreferencesHelper = sharedPreferencesHelper,
            notificationRepository = notificationRepository,
            notificationScheduler = notificationScheduler, localCache = localCache,
            folderApi = folderApi, ioDispatcher = ioDispatcher
        )
    }

    fun provideNotificationRepository(
        context: Context, appExecutors: AppExecutors, notificationApi: NotificationApi
    ): NotificationRepository {
        // Only the executors and the NotificationApi reach the constructor.
        return NotificationRepository(appExecutors = appExecutors, api = notificationApi)
    }

    fun provideNotificationScheduler(context: Context): NotificationScheduler {
        // The scheduler is built from the Context alone.
        return NotificationScheduler(context = context)
    }

    fun provideRecentSearchRepository(ioDispatcher: CoroutineDispatcher): RecentSearchRepository {
        // Each call also builds a new RecentSearchRepository2 on the given dispatcher, which the
        // returned RecentSearchRepository then wraps.
        val recentSearchRepository2 = RecentSearchRepository2(ioDispatcher)
        return RecentSearchRepository(recentSearchRepository2)
    }

    /**
     * Takes the generic preferences API and a ConnectionChecker. The attachment and signature
     * providers take a ConnectionChecker as well.
     */
    fun provideSettingsRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        preferencesApi: GenericPrefsApi, localCache: LocalCache, internetManager: ConnectionChecker
    ): SettingsRepository {
        return SettingsRepository(
            context = context, appExecutors = appExecutors, sharedPreferencesHelper = sharedPreferencesHelper,
            preferencesApi = preferencesApi, localCache = localCache, internetManager = internetManager
        )
    }

    /**
     * The signature API is combined here with the ConnectionChecker and the LocalCache.
     */
    fun provideSignaturesRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        signatureApi: SignatureApi, internetManager: ConnectionChecker, localCache: LocalCache
    ): SignaturesRepository {
        return SignaturesRepository(
            context = context, appExecutors = appExecutors, sharedPreferencesHelper = sharedPreferencesHelper,
            signatureApi = signatureApi, internetManager = internetManager, localCache = localCache
        )
    }
}
