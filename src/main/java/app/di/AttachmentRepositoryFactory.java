/*
 * Produces an AttachmentRepository by collecting eight dependencies from providers and handing
 * them to provideAttachmentRepository, with the RepositoryModule as receiver. The constructor or
 * create stores the providers; get() then resolves them and calls the module. Nothing is cached
 * between calls, so each get() asks the module for a new repository. The static
 * provideAttachmentRepository lets callers that already hold the values skip the providers, and
 * its null check applies to both routes.
 */
package app.di;

import android.content.Context;

import com.talnora.ene.data.repository.AttachmentRepository;

import app.remote.MailApi;
import app.cache.LocalCache;
import app.mail.ConnectionChecker;
import app.executors.AppExecutors;
import app.paging.PagerHolder;
import app.session2.SessionPreferences;

/**
 * Has the widest input of the repository factories: local cache, paging, preferences,
 * connectivity, MailApi and a kotlinx.coroutines.CoroutineDispatcher value.
 */
public final class AttachmentRepositoryFactory implements dagger.internal.Factory<AttachmentRepository> {
  /**
   * Receiver for provideAttachmentRepository; the module, not this factory, decides how the
   * repository is built from its inputs.
   */
  private final RepositoryModule module;

  private final dagger.internal.Provider<Context> contextProvider;

  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  private final dagger.internal.Provider<LocalCache> localCacheProvider;

  private final dagger.internal.Provider<PagerHolder> pagerHolderProvider;

  private final dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider;

  private final dagger.internal.Provider<ConnectionChecker> connectionCheckerProvider;

  private final dagger.internal.Provider<MailApi> mailApiProvider;

  /**
   * Held as a provider like the rest, so the dispatcher is looked up on each get() rather than
   * once at construction.
   */
  private final dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * The constructor stores the nine references and calls none of the providers, so creating the
   * factory never builds any dependency.
   */
  public AttachmentRepositoryFactory(RepositoryModule module, dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider, dagger.internal.Provider<LocalCache> localCacheProvider,
      dagger.internal.Provider<PagerHolder> pagerHolderProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<ConnectionChecker> connectionCheckerProvider, dagger.internal.Provider<MailApi> mailApiProvider,
      dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.localCacheProvider = localCacheProvider;
    this.pagerHolderProvider = pagerHolderProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.connectionCheckerProvider = connectionCheckerProvider;
    this.mailApiProvider = mailApiProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * Returns a new factory on each call, with the same parameters and order as the constructor.
   */
  public static AttachmentRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<LocalCache> localCacheProvider, dagger.internal.Provider<PagerHolder> pagerHolderProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<ConnectionChecker> connectionCheckerProvider, dagger.internal.Provider<MailApi> mailApiProvider,
      dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider) {
    return new AttachmentRepositoryFactory(module, contextProvider, appExecutorsProvider, localCacheProvider, pagerHolderProvider, sessionPreferencesProvider, connectionCheckerProvider, mailApiProvider, coroutineDispatcherProvider);
  }

  public static AttachmentRepository provideAttachmentRepository(RepositoryModule instance,
      Context context, AppExecutors appExecutors, LocalCache localCache, PagerHolder pagerHolder,
      SessionPreferences sessionPreferences, ConnectionChecker connectionChecker,
      MailApi mailApi, kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher) {
    // A null from the module becomes a NullPointerException from checkNotNullFromProvides. get()
    // and direct static callers both go through this line.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAttachmentRepository(context, appExecutors, localCache, pagerHolder, sessionPreferences, connectionChecker, mailApi, coroutineDispatcher));
  }

  /**
   * Implements the Dagger Factory contract. Java evaluates the call's arguments left to right, so
   * the providers are asked in field order, and a throwing provider stops the rest.
   */
  @Override
  public AttachmentRepository get() {
    // Every get() requests all eight dependencies, ending with the kotlinx.coroutines.CoroutineDispatcher value, before the module
    // is called.
    return provideAttachmentRepository(module, contextProvider.get(), appExecutorsProvider.get(), localCacheProvider.get(), pagerHolderProvider.get(), sessionPreferencesProvider.get(), connectionCheckerProvider.get(), mailApiProvider.get(), coroutineDispatcherProvider.get());
  }
}
