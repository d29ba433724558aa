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

/**
 * Every provider constructs a new object on each call. Any sharing between repositories depends on
 * how the caller reuses these results.
 */
class RepositoryModule {
    fun provideAliasFromRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        aliasFromApi: AliasApi, localCacheAliasFrom: AliasFromLocalStore
    ): AliasFromRepository {
        return AliasFromRepository(
            context = context, appExecutors = appExecutors, prefs = sharedPreferencesHelper,
            api = aliasFromApi, cache = localCacheAliasFrom
        )
    }

    fun provideAnalyticsRepository(
        context: Context, appExecutors: AppExecutors, analyticsApi: DsmgtApi,
        sharedPreferencesHelper: SessionPreferences, localCache: LocalCache
    ): AnalyticsRepository {
        return AnalyticsRepository(
            context = context, appExecutors = appExecutors, prefs = sharedPreferencesHelper,
            api = analyticsApi, cache = localCache
        )
    }

    fun provideAttachmentRepository(
        context: Context, appExecutors: AppExecutors, localCache: LocalCache,
        pagedCache: PagerHolder, sharedPreferencesHelper: SessionPreferences,
        internetManager: ConnectionChecker, mailApi: MailApi, ioDispatcher: CoroutineDispatcher
    ): AttachmentRepository {
        // LocalCache goes into mailCache and PagerHolder into localCache. The parameter names do
        // not line up with the argument names, so keep this mapping when editing.
        return AttachmentRepository(
            context = context, appExecutors = appExecutors, mailCache = localCache,
            localCache = pagedCache, prefs = sharedPreferencesHelper,
            internetManager = internetManager, mailApi = mailApi, ioDispatcher = ioDispatcher
        )
    }

    fun provideContactsRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        contactsApi: ContactsApi, localCache: LocalCache
    ): ContactsRepository {
        return ContactsRepository(
            context = context, appExecutors = appExecutors, prefs = sharedPreferencesHelper,
            api = contactsApi, cache = localCache
        )
    }

    fun provideLoginRepository(
        context: Context, profileApi: ProfileApi, appExecutors: AppExecutors,
        sharedPreferencesHelper: SessionPreferences, notificationRepository: NotificationRepository,
        notificationWorkerRepository: NotificationScheduler, localCache: LocalCache
    ): LoginRepository {
        // The ProfileApi is passed as axsApi.
        return LoginRepository(
            context = context, axsApi = profileApi, appExecutors = appExecutors,
            prefs = sharedPreferencesHelper, notificationRepository = notificationRepository,
            notificationWorkerRepository = notificationWorkerRepository, localCache = localCache
        )
    }

    fun provideMailBodyImageHandler(): MailBodyImageHandler {
        // The interface-to-implementation choice for the body image handler is made only here.
        return MailBodyImageHandlerImpl()
    }

    fun provideMailDetailRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        mailApi: MailApi, localCache: LocalCache, analyticsService: AnalyticsService
    ): MailDetailRepository {
        // A new MailBodyMapper is built per repository instead of being injected.
        return MailDetailRepository(
            context = context, appExecutors = appExecutors, prefs = sharedPreferencesHelper,
            api = mailApi, cache = localCache, mailBodyMapper = MailBodyMapper(),
            analyticsService = analyticsService
        )
    }

    fun provideMailRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        mailApi: MailApi, downloadAttachmentApi: FileDownloadApi, localCache: LocalCache,
        pagedCache: PagerHolder, pendingActionCache: PendingActionCache,
        handler: MailBodyImageHandler, analyticsService: AnalyticsService,
        folderRepository: FolderRepository, ioDispatcher: CoroutineDispatcher
    ): MailRepository {
        // As with attachments, LocalCache feeds mailCache and PagerHolder feeds localCache. This
        // repository also needs a FolderRepository and the PendingActionCache to be resolvable
        // first.
        return MailRepository(
            context = context, appExecutors = appExecutors, prefs = sharedPreferencesHelper,
            mailApi = mailApi, fileDownloadApi = downloadAttachmentApi, mailCache = localCache,
            localCache = pagedCache, pendingActionCache = pendingActionCache,
            mailBodyImageHandler = handler, analyticsService = analyticsService,
            folderRepository = folderRepository, ioDispatcher = ioDispatcher
        )
    }

    fun provideMainRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        notificationRepository: NotificationRepository, notificationWorkerRepository: NotificationScheduler,
        localCache: LocalCache, folderApi: FolderApi, ioDispatcher: CoroutineDispatcher
    ): MainRepository {
        // The LocalCache becomes cache and the FolderApi becomes api.
        return MainRepository(
            context = context, appExecutors = appExecutors, prefs = sharedPreferencesHelper,
            notificationRepository = notificationRepository,
            notificationWorkerRepository = notificationWorkerRepository, cache = localCache,
            api = folderApi, ioDispatcher = ioDispatcher
        )
    }

    fun provideNotificationRepository(
        context: Context, appExecutors: AppExecutors, notificationApi: NotificationApi
    ): NotificationRepository {
        return NotificationRepository(appExecutors = appExecutors, api = notificationApi)
    }

    fun provideNotificationWorkerRepository(context: Context): NotificationScheduler {
        return NotificationScheduler(context = context)
    }

    fun provideRecentSearchRepository(ioDispatcher: CoroutineDispatcher): RecentSearchRepository {
        // The inner store shares the caller's dispatcher, and each call wraps its own new inner
        // store.
        val recentSearchRepository2 = RecentSearchRepository2(ioDispatcher)
        return RecentSearchRepository(recentSearchRepository2)
    }

    fun provideSettingsRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        preferencesApi: GenericPrefsApi, localCache: LocalCache, internetManager: ConnectionChecker
    ): SettingsRepository {
        return SettingsRepository(
            context = context, appExecutors = appExecutors, prefs = sharedPreferencesHelper,
            api = preferencesApi, cache = localCache, internetManager = internetManager
        )
    }

    fun provideSignaturesRepository(
        context: Context, appExecutors: AppExecutors, sharedPreferencesHelper: SessionPreferences,
        signatureApi: SignatureApi, internetManager: ConnectionChecker, localCache: LocalCache
    ): SignaturesRepository {
        return SignaturesRepository(
            context = context, appExecutors = appExecutors, prefs = sharedPreferencesHelper,
            api = signatureApi, internetManager = internetManager, cache = localCache
        )
    }
}
