/*
 * Builds MailViewModel objects from eleven providers kept in final fields. create and the
 * constructor only store them. get() asks each one, casts its value to the matching parameter type
 * and hands all eleven to newInstance, which calls the MailViewModel constructor. Each get()
 * yields a new view model that receives both a CoroutineScope and a CoroutineDispatcher alongside
 * the repositories, PagerHolder and SessionPreferences.
 */
package app.attachment;

import app.ads.AdvertisementService;
import app.paging.PagerHolder;
import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.AnalyticsRepository;
import com.talnora.ene.data.repository.MailConfigRepository;
import com.talnora.ene.data.repository.MailRepository;
import com.talnora.ene.data.repository.MainRepository;
import com.talnora.ene.data.repository.RecentSearchRepository;

public final class MailListFactory implements Factory {
   /**
    * The providers are raw, so misordered wiring compiles and fails only when get() casts a value,
    * with ClassCastException.
    */
   private final Provider applicationProvider;
   /**
    * Whatever its name suggests, this provider's value is cast to CoroutineScope and passed as the
    * second argument.
    */
   private final Provider externalScopeProvider;
   private final Provider advertisementServiceProvider;
   private final Provider analyticsRepositoryProvider;
   private final Provider mailRepositoryProvider;
   private final Provider mainRepositoryProvider;
   private final Provider mailConfigRepositoryProvider;
   private final Provider recentSearchRepositoryProvider;
   private final Provider pagerHolderProvider;
   private final Provider sessionPreferencesProvider;
   private final Provider dispatcherProvider;

   /**
    * Parameter order must match newInstance, with the Application first and the dispatcher
    * eleventh.
    */
   public MailListFactory(Provider applicationProvider, Provider externalScopeProvider, Provider advertisementServiceProvider, Provider analyticsRepositoryProvider, Provider mailRepositoryProvider, Provider mainRepositoryProvider, Provider mailConfigRepositoryProvider, Provider recentSearchRepositoryProvider, Provider pagerHolderProvider, Provider sessionPreferencesProvider, Provider dispatcherProvider) {
      this.applicationProvider = applicationProvider;
      this.externalScopeProvider = externalScopeProvider;
      this.advertisementServiceProvider = advertisementServiceProvider;
      this.analyticsRepositoryProvider = analyticsRepositoryProvider;
      this.mailRepositoryProvider = mailRepositoryProvider;
      this.mainRepositoryProvider = mainRepositoryProvider;
      this.mailConfigRepositoryProvider = mailConfigRepositoryProvider;
      this.recentSearchRepositoryProvider = recentSearchRepositoryProvider;
      this.pagerHolderProvider = pagerHolderProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   public static MailListFactory create(Provider applicationProvider, Provider externalScopeProvider, Provider advertisementServiceProvider, Provider analyticsRepositoryProvider, Provider mailRepositoryProvider, Provider mainRepositoryProvider, Provider mailConfigRepositoryProvider, Provider recentSearchRepositoryProvider, Provider pagerHolderProvider, Provider sessionPreferencesProvider, Provider dispatcherProvider) {
      return new MailListFactory(applicationProvider, externalScopeProvider, advertisementServiceProvider, analyticsRepositoryProvider, mailRepositoryProvider, mainRepositoryProvider, mailConfigRepositoryProvider, recentSearchRepositoryProvider, pagerHolderProvider, sessionPreferencesProvider, dispatcherProvider);
   }

   /**
    * Builds the view model from ready values without providers; arguments go to the constructor as
    * given, nulls included.
    */
   public static MailViewModel newInstance(Application application, CoroutineScope coroutineScope, AdvertisementService advertisementService, AnalyticsRepository analyticsRepository, MailRepository mailRepository, MainRepository mainRepository, MailConfigRepository mailConfigRepository, RecentSearchRepository recentSearchRepository, PagerHolder pagerHolder, SessionPreferences sessionPreferences, CoroutineDispatcher dispatcher) {
      return new MailViewModel(application, coroutineScope, advertisementService, analyticsRepository, mailRepository, mainRepository, mailConfigRepository, recentSearchRepository, pagerHolder, sessionPreferences, dispatcher);
   }

   @Override
   public MailViewModel get() {
      // Worked case: if mailRepositoryProvider and mainRepositoryProvider were swapped, the cast
      // to MailRepository here throws ClassCastException on the first get(), unless the supplied
      // object also implements MailRepository. Providers are asked left to right, so a throwing
      // provider stops the build before later ones are called.
      return newInstance((Application)this.applicationProvider.get(), (CoroutineScope)this.externalScopeProvider.get(), (AdvertisementService)this.advertisementServiceProvider.get(), (AnalyticsRepository)this.analyticsRepositoryProvider.get(), (MailRepository)this.mailRepositoryProvider.get(), (MainRepository)this.mainRepositoryProvider.get(), (MailConfigRepository)this.mailConfigRepositoryProvider.get(), (RecentSearchRepository)this.recentSearchRepositoryProvider.get(), (PagerHolder)this.pagerHolderProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get());
   }
}
