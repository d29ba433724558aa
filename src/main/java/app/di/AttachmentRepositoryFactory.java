package app.di;

import android.content.Context;

import com.talnora.ene.data.repository.AttachmentRepository;

import app.remote.MailApi;
import app.cache.LocalCache;
import app.mail.ConnectionChecker;
import executor.AppExecutors;
import app.paging.PagerHolder;
import app.session2.SessionPreferences;

/**
 * Has the widest input of the repository factories: local cache, paging, preferences,
 * connectivity, MailApi and a Ja.K_2 value.
 */
public final class AttachmentRepositoryFactory implements X9.e_2<AttachmentRepository> {
  private final RepositoryModule module;

  private final X9.i_2<Context> contextProvider;

  private final X9.i_2<AppExecutors> appExecutorsProvider;

  private final X9.i_2<LocalCache> localCacheProvider;

  private final X9.i_2<PagerHolder> pagerHolderProvider;

  private final X9.i_2<SessionPreferences> sessionPreferencesProvider;

  private final X9.i_2<ConnectionChecker> connectionCheckerProvider;

  private final X9.i_2<MailApi> mailApiProvider;

  private final X9.i_2<Ja.K_2> coroutineDispatcherProvider;

  /**
   * The module is followed by eight providers; this constructor, create(),
   * provideAttachmentRepository and get() must list them in the same order.
   */
  public AttachmentRepositoryFactory(RepositoryModule module, X9.i_2<Context> contextProvider,
      X9.i_2<AppExecutors> appExecutorsProvider, X9.i_2<LocalCache> localCacheProvider,
      X9.i_2<PagerHolder> pagerHolderProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider,
      X9.i_2<ConnectionChecker> connectionCheckerProvider, X9.i_2<MailApi> mailApiProvider,
      X9.i_2<Ja.K_2> coroutineDispatcherProvider) {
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

  public static AttachmentRepositoryFactory create(RepositoryModule module,
      X9.i_2<Context> contextProvider, X9.i_2<AppExecutors> appExecutorsProvider,
      X9.i_2<LocalCache> localCacheProvider, X9.i_2<PagerHolder> pagerHolderProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider,
      X9.i_2<ConnectionChecker> connectionCheckerProvider, X9.i_2<MailApi> mailApiProvider,
      X9.i_2<Ja.K_2> coroutineDispatcherProvider) {
    return new AttachmentRepositoryFactory(module, contextProvider, appExecutorsProvider, localCacheProvider, pagerHolderProvider, sessionPreferencesProvider, connectionCheckerProvider, mailApiProvider, coroutineDispatcherProvider);
  }

  /**
   * Takes the same LocalCache and PagerHolder types that MessageRepositoryFactory and
   * DatabaseFactory supply.
   */
  public static AttachmentRepository provideAttachmentRepository(RepositoryModule instance,
      Context context, AppExecutors appExecutors, LocalCache localCache, PagerHolder pagerHolder,
      SessionPreferences sessionPreferences, ConnectionChecker connectionChecker,
      MailApi mailApi, Ja.K_2 coroutineDispatcher) {
    return X9.h_2.e(instance.provideAttachmentRepository(context, appExecutors, localCache, pagerHolder, sessionPreferences, connectionChecker, mailApi, coroutineDispatcher));
  }

  @Override
  public AttachmentRepository get() {
    // Every get() requests all eight dependencies, ending with the Ja.K_2 value, before the module
    // is called.
    return provideAttachmentRepository(module, contextProvider.get(), appExecutorsProvider.get(), localCacheProvider.get(), pagerHolderProvider.get(), sessionPreferencesProvider.get(), connectionCheckerProvider.get(), mailApiProvider.get(), coroutineDispatcherProvider.get());
  }
}
