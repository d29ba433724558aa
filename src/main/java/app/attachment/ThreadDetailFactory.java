/*
 * Builds MailDetailViewModel objects from eight providers kept in final fields. create and the
 * constructor only store the providers. get() asks each once, casts its value to the matching
 * parameter type and hands all eight to newInstance, which calls the MailDetailViewModel
 * constructor. Every get() returns a new view model wired with the Application, three mail
 * repositories, analytics, SessionPreferences, the in-app review action and a dispatcher.
 */
package app.attachment;

import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import analytics.AnalyticsService;

import android.app.Application;

import com.talnora.ene.data.repository.MailConfigRepository;
import com.talnora.ene.data.repository.MailDetailRepository;
import com.talnora.ene.data.repository.MailRepository;

import inappreview2.ProcessInAppReviewUxAction;

public final class ThreadDetailFactory implements Factory {
   /**
    * The providers are raw, so neither their type nor their order is checked when the factory is
    * built; only the casts in get() catch a mismatch.
    */
   private final Provider applicationProvider;
   private final Provider mailDetailRepositoryProvider;
   private final Provider mailRepositoryProvider;
   private final Provider mailConfigRepositoryProvider;
   private final Provider analyticsServiceProvider;
   private final Provider sessionPreferencesProvider;
   private final Provider processInAppReviewUxActionProvider;
   private final Provider dispatcherProvider;

   /**
    * Slots 2 to 4 are MailDetailRepository, MailRepository and MailConfigRepository, in that
    * order.
    */
   public ThreadDetailFactory(Provider applicationProvider, Provider mailDetailRepositoryProvider, Provider mailRepositoryProvider, Provider mailConfigRepositoryProvider, Provider analyticsServiceProvider, Provider sessionPreferencesProvider, Provider processInAppReviewUxActionProvider, Provider dispatcherProvider) {
      this.applicationProvider = applicationProvider;
      this.mailDetailRepositoryProvider = mailDetailRepositoryProvider;
      this.mailRepositoryProvider = mailRepositoryProvider;
      this.mailConfigRepositoryProvider = mailConfigRepositoryProvider;
      this.analyticsServiceProvider = analyticsServiceProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
      this.processInAppReviewUxActionProvider = processInAppReviewUxActionProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   public static ThreadDetailFactory create(Provider applicationProvider, Provider mailDetailRepositoryProvider, Provider mailRepositoryProvider, Provider mailConfigRepositoryProvider, Provider analyticsServiceProvider, Provider sessionPreferencesProvider, Provider processInAppReviewUxActionProvider, Provider dispatcherProvider) {
      return new ThreadDetailFactory(applicationProvider, mailDetailRepositoryProvider, mailRepositoryProvider, mailConfigRepositoryProvider, analyticsServiceProvider, sessionPreferencesProvider, processInAppReviewUxActionProvider, dispatcherProvider);
   }

   /**
    * Builds the view model from ready values without touching any provider.
    */
   public static MailDetailViewModel newInstance(Application application, MailDetailRepository mailDetailRepository, MailRepository mailRepository, MailConfigRepository mailConfigRepository, AnalyticsService analyticsService, SessionPreferences sessionPreferences, ProcessInAppReviewUxAction processInAppReviewUxAction, CoroutineDispatcher dispatcher) {
      return new MailDetailViewModel(application, mailDetailRepository, mailRepository, mailConfigRepository, analyticsService, sessionPreferences, processInAppReviewUxAction, dispatcher);
   }

   @Override
   public MailDetailViewModel get() {
      // Worked case: with mailDetailRepositoryProvider and mailRepositoryProvider swapped in
      // create, this line throws ClassCastException at the cast to MailDetailRepository, unless
      // the supplied object also implements it. Providers are asked left to right, application
      // first and dispatcher last, and a throwing provider stops the build before later ones are
      // called.
      return newInstance((Application)this.applicationProvider.get(), (MailDetailRepository)this.mailDetailRepositoryProvider.get(), (MailRepository)this.mailRepositoryProvider.get(), (MailConfigRepository)this.mailConfigRepositoryProvider.get(), (AnalyticsService)this.analyticsServiceProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get(), (ProcessInAppReviewUxAction)this.processInAppReviewUxActionProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get());
   }
}
