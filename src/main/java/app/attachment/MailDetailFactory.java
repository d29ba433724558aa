/*
 * Builds SendMailViewModel objects, whatever the factory's name suggests, from sixteen providers
 * kept in final fields. create and the constructor only store the providers. get() resolves all
 * sixteen, casts each to the matching parameter type of newInstance, and newInstance calls the
 * SendMailViewModel constructor. Every get() therefore returns a new view model, with
 * repositories, caches, AppExecutors, an OkHttpClient, analytics, the in-app review action and a
 * CoroutineDispatcher taken from the providers at that moment.
 */
package app.attachment;

import app.cache.AppLocalCache;
import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import analytics.AnalyticsService;

import android.app.Application;

import com.talnora.ene.data.repository.AliasFromRepository;
import com.talnora.ene.data.repository.ContactsRepository;
import com.talnora.ene.data.repository.DriveRepository;
import com.talnora.ene.data.repository.EmbeddedRepository;
import com.talnora.ene.data.repository.MailBodyImageHandler;
import com.talnora.ene.data.repository.MailDetailRepository;
import com.talnora.ene.data.repository.MailRepository;
import com.talnora.ene.data.repository.SignaturesRepository;

import app.executors.AppExecutors;

import inappreview2.ProcessInAppReviewUxAction;

import okhttp3.OkHttpClient;

public final class MailDetailFactory implements Factory {
   /**
    * The providers are raw, so a wiring mistake compiles and only surfaces as ClassCastException
    * the first time get() runs.
    */
   private final Provider applicationProvider;
   private final Provider mailRepositoryProvider;
   private final Provider embeddedRepositoryProvider;
   private final Provider contactsRepositoryProvider;
   private final Provider appLocalCacheProvider;
   private final Provider appExecutorsProvider;
   private final Provider mailDetailRepositoryProvider;
   private final Provider signaturesRepositoryProvider;
   private final Provider aliasFromRepositoryProvider;
   private final Provider driveRepositoryProvider;
   private final Provider sessionPreferencesProvider;
   /**
    * Supplies the OkHttpClient passed to the view model as the twelfth argument.
    */
   private final Provider okHttpClientProvider;
   private final Provider mailBodyImageHandlerProvider;
   private final Provider analyticsServiceProvider;
   /**
    * Supplies the in-app review action, passed fifteenth, right before the dispatcher.
    */
   private final Provider processInAppReviewUxActionProvider;
   /**
    * The only dispatcher this view model receives; it is passed last.
    */
   private final Provider dispatcherProvider;

   /**
    * The sixteen parameters must follow newInstance's order exactly, from applicationProvider in
    * slot 1 to dispatcherProvider in slot 16.
    */
   public MailDetailFactory(Provider applicationProvider, Provider mailRepositoryProvider, Provider embeddedRepositoryProvider, Provider contactsRepositoryProvider, Provider appLocalCacheProvider, Provider appExecutorsProvider, Provider mailDetailRepositoryProvider, Provider signaturesRepositoryProvider, Provider aliasFromRepositoryProvider, Provider driveRepositoryProvider, Provider sessionPreferencesProvider, Provider okHttpClientProvider, Provider mailBodyImageHandlerProvider, Provider analyticsServiceProvider, Provider processInAppReviewUxActionProvider, Provider dispatcherProvider) {
      this.applicationProvider = applicationProvider;
      this.mailRepositoryProvider = mailRepositoryProvider;
      this.embeddedRepositoryProvider = embeddedRepositoryProvider;
      this.contactsRepositoryProvider = contactsRepositoryProvider;
      this.appLocalCacheProvider = appLocalCacheProvider;
      this.appExecutorsProvider = appExecutorsProvider;
      this.mailDetailRepositoryProvider = mailDetailRepositoryProvider;
      this.signaturesRepositoryProvider = signaturesRepositoryProvider;
      this.aliasFromRepositoryProvider = aliasFromRepositoryProvider;
      this.driveRepositoryProvider = driveRepositoryProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
      this.okHttpClientProvider = okHttpClientProvider;
      this.mailBodyImageHandlerProvider = mailBodyImageHandlerProvider;
      this.analyticsServiceProvider = analyticsServiceProvider;
      this.processInAppReviewUxActionProvider = processInAppReviewUxActionProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   /**
    * Thin wrapper around the constructor, with the same sixteen parameters in the same order.
    */
   public static MailDetailFactory create(Provider applicationProvider, Provider mailRepositoryProvider, Provider embeddedRepositoryProvider, Provider contactsRepositoryProvider, Provider appLocalCacheProvider, Provider appExecutorsProvider, Provider mailDetailRepositoryProvider, Provider signaturesRepositoryProvider, Provider aliasFromRepositoryProvider, Provider driveRepositoryProvider, Provider sessionPreferencesProvider, Provider okHttpClientProvider, Provider mailBodyImageHandlerProvider, Provider analyticsServiceProvider, Provider processInAppReviewUxActionProvider, Provider dispatcherProvider) {
      return new MailDetailFactory(applicationProvider, mailRepositoryProvider, embeddedRepositoryProvider, contactsRepositoryProvider, appLocalCacheProvider, appExecutorsProvider, mailDetailRepositoryProvider, signaturesRepositoryProvider, aliasFromRepositoryProvider, driveRepositoryProvider, sessionPreferencesProvider, okHttpClientProvider, mailBodyImageHandlerProvider, analyticsServiceProvider, processInAppReviewUxActionProvider, dispatcherProvider);
   }

   /**
    * Builds the view model from ready objects without any provider. Nothing here checks for null,
    * so any null argument goes straight to the constructor.
    */
   public static SendMailViewModel newInstance(Application application, MailRepository mailRepository, EmbeddedRepository embeddedRepository, ContactsRepository contactsRepository, AppLocalCache appLocalCache, AppExecutors appExecutors, MailDetailRepository mailDetailRepository, SignaturesRepository signaturesRepository, AliasFromRepository aliasFromRepository, DriveRepository driveRepository, SessionPreferences sessionPreferences, OkHttpClient okHttpClient, MailBodyImageHandler mailBodyImageHandler, AnalyticsService analyticsService, ProcessInAppReviewUxAction processInAppReviewUxAction, CoroutineDispatcher dispatcher) {
      return new SendMailViewModel(application, mailRepository, embeddedRepository, contactsRepository, appLocalCache, appExecutors, mailDetailRepository, signaturesRepository, aliasFromRepository, driveRepository, sessionPreferences, okHttpClient, mailBodyImageHandler, analyticsService, processInAppReviewUxAction, dispatcher);
   }

   @Override
   public SendMailViewModel get() {
      // Worked case: with mailRepositoryProvider (slot 2) and embeddedRepositoryProvider (slot 3)
      // swapped in create, the factory still builds. This line then throws ClassCastException at
      // the cast to MailRepository, unless the supplied object is also a MailRepository. Arguments
      // are evaluated left to right, so applicationProvider is asked first and dispatcherProvider
      // last, and a throwing provider stops the build before later ones run.
      return newInstance((Application)this.applicationProvider.get(), (MailRepository)this.mailRepositoryProvider.get(), (EmbeddedRepository)this.embeddedRepositoryProvider.get(), (ContactsRepository)this.contactsRepositoryProvider.get(), (AppLocalCache)this.appLocalCacheProvider.get(), (AppExecutors)this.appExecutorsProvider.get(), (MailDetailRepository)this.mailDetailRepositoryProvider.get(), (SignaturesRepository)this.signaturesRepositoryProvider.get(), (AliasFromRepository)this.aliasFromRepositoryProvider.get(), (DriveRepository)this.driveRepositoryProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get(), (OkHttpClient)this.okHttpClientProvider.get(), (MailBodyImageHandler)this.mailBodyImageHandlerProvider.get(), (AnalyticsService)this.analyticsServiceProvider.get(), (ProcessInAppReviewUxAction)this.processInAppReviewUxActionProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get());
   }
}
