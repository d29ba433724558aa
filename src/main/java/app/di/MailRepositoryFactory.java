/*
 * Supplies a MailRepository built from twelve dependencies. Among them are MailApi,
 * FileDownloadApi, LocalCache, PendingActionCache, a PagerHolder, a MailBodyImageHandler, a
 * FolderRepository and a CoroutineDispatcher. The factory holds only these providers and the
 * RepositoryModule. get() resolves the twelve and hands them to the module's
 * provideMailRepository, which must not return null.
 */
package app.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import analytics.AnalyticsService;
import app.cache.LocalCache;
import app.cache.PendingActionCache;
import app.paging.PagerHolder;
import app.remote.FileDownloadApi;
import app.remote.MailApi;
import app.session2.SessionPreferences;
import com.talnora.ene.data.repository.FolderRepository;
import com.talnora.ene.data.repository.MailBodyImageHandler;
import com.talnora.ene.data.repository.MailRepository;
import app.executors.AppExecutors;

/**
 * Factory for {@link MailRepository}.
 */
public final class MailRepositoryFactory implements Factory<MailRepository> {
  private final RepositoryModule module;
  private final Provider<Context> contextProvider;
  /**
   * sessionProvider supplies the AppExecutors value and httpClientProvider supplies the
   * SessionPreferences value, second and third in the module call.
   */
  private final Provider<AppExecutors> sessionProvider;
  private final Provider<SessionPreferences> httpClientProvider;
  private final Provider<MailApi> mailApiProvider;
  /**
   * userApiProvider supplies the FileDownloadApi, fifth in the module call.
   */
  private final Provider<FileDownloadApi> userApiProvider;
  private final Provider<LocalCache> cacheProvider;
  /**
   * mailParserProvider supplies the PagerHolder and attachmentCacheProvider supplies the
   * PendingActionCache, seventh and eighth in the module call.
   */
  private final Provider<PagerHolder> mailParserProvider;
  private final Provider<PendingActionCache> attachmentCacheProvider;
  private final Provider<MailBodyImageHandler> bodyImageHandlerProvider;
  /**
   * localStoreProvider supplies the AnalyticsService, tenth in the module call, just before the
   * FolderRepository.
   */
  private final Provider<AnalyticsService> localStoreProvider;
  private final Provider<FolderRepository> folderRepositoryProvider;
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public MailRepositoryFactory(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AppExecutors> sessionProvider,
      Provider<SessionPreferences> httpClientProvider,
      Provider<MailApi> mailApiProvider,
      Provider<FileDownloadApi> userApiProvider,
      Provider<LocalCache> cacheProvider,
      Provider<PagerHolder> mailParserProvider,
      Provider<PendingActionCache> attachmentCacheProvider,
      Provider<MailBodyImageHandler> bodyImageHandlerProvider,
      Provider<AnalyticsService> localStoreProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider
  ) {
    // The constructor only stores the providers; no dependency is resolved until get() runs, so
    // building the factory resolves nothing.
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.httpClientProvider = httpClientProvider;
    this.mailApiProvider = mailApiProvider;
    this.userApiProvider = userApiProvider;
    this.cacheProvider = cacheProvider;
    this.mailParserProvider = mailParserProvider;
    this.attachmentCacheProvider = attachmentCacheProvider;
    this.bodyImageHandlerProvider=bodyImageHandlerProvider;
    this.localStoreProvider = localStoreProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static MailRepositoryFactory create(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AppExecutors> sessionProvider,
      Provider<SessionPreferences> httpClientProvider,
      Provider<MailApi> mailApiProvider,
      Provider<FileDownloadApi> userApiProvider,
      Provider<LocalCache> cacheProvider,
      Provider<PagerHolder> mailParserProvider,
      Provider<PendingActionCache> attachmentCacheProvider,
      Provider<MailBodyImageHandler> bodyImageHandlerProvider,
      Provider<AnalyticsService> localStoreProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider
  ) {
    // Passes the providers through in constructor order. Every provider has a different type
    // parameter, so swapping two of them fails to compile rather than miswiring the repository.
    return new MailRepositoryFactory(
        module,
        contextProvider,
        sessionProvider,
        httpClientProvider,
        mailApiProvider,
        userApiProvider,
        cacheProvider,
        mailParserProvider,
        attachmentCacheProvider,
        bodyImageHandlerProvider,
        localStoreProvider,
        folderRepositoryProvider,
        dispatcherProvider
    );
  }

  /**
   * Static, so a caller that already holds the twelve resolved values can build the repository
   * without a factory instance. The values go to provideMailRepository in this exact order, ending
   * with the CoroutineDispatcher value.
   */
  public static MailRepository provideMailRepository(
      RepositoryModule module,
      Context context,
      AppExecutors sessionManager,
      SessionPreferences serviceApi,
      MailApi mailApi,
      FileDownloadApi fileDownloadApi,
      LocalCache localCache,
      PagerHolder mailPagerHolder,
      PendingActionCache pendingActionCache,
      MailBodyImageHandler mailBodyImageHandler,
      AnalyticsService localStore,
      FolderRepository folderRepository,
      CoroutineDispatcher coroutineDispatcher
  ) {
    // A null from the module's provideMailRepository becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideMailRepository(
        context,
        sessionManager,
        serviceApi,
        mailApi,
        fileDownloadApi,
        localCache,
        mailPagerHolder,
        pendingActionCache,
        mailBodyImageHandler,
        localStore,
        folderRepository,
        coroutineDispatcher
    ));
  }

  /**
   * Nothing is cached here. Each call resolves all twelve providers left to right in argument
   * order, so the earlier ones, context first, resolve before the later ones, CoroutineDispatcher last. It then
   * asks the module again. Among them, MailBodyImageHandler and FolderRepository are resolved
   * again on every call through their own providers.
   */
  @Override
  public MailRepository get() {
    // If any provider throws, the ones after it in the list are never asked and the module is not
    // called. For example, a failing FolderRepository provider leaves the CoroutineDispatcher
    // unresolved.
    return provideMailRepository(
        module,
        contextProvider.get(),
        sessionProvider.get(),
        httpClientProvider.get(),
        mailApiProvider.get(),
        userApiProvider.get(),
        cacheProvider.get(),
        mailParserProvider.get(),
        attachmentCacheProvider.get(),
        bodyImageHandlerProvider.get(),
        localStoreProvider.get(),
        folderRepositoryProvider.get(),
        dispatcherProvider.get()
    );
  }
}
