/*
 * Builds LoginViewModel objects from fourteen providers held in final fields. create and the
 * constructor just store them in the given order. get() asks every provider once, casts each value
 * to its parameter type and passes all fourteen to newInstance, which calls the LoginViewModel
 * constructor. Nothing is cached, so each get() returns a new view model.
 */
package app.attachment;

import app.ads.AdvertisementService;
import app.expiry.DateSaver;
import app.expiry.ExpiryChecker;
import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import app.fingerprint.LocalCache;

import consent.ConsentService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.google.firebase.perf.FirebasePerformance;

import com.talnora.ene.data.repository.AliasFromRepository;
import com.talnora.ene.data.repository.AnalyticsRepository;
import com.talnora.ene.data.repository.LoginRepository;
import com.talnora.ene.data.repository.SettingsRepository;

import notification.NotificationRepository;

public final class LoginScreenFactory implements Factory {
   /**
    * All fourteen providers are raw, so the compiler checks neither what they supply nor their
    * order. A mismatch only shows up as ClassCastException in get().
    */
   private final Provider applicationProvider;
   private final Provider loginRepositoryProvider;
   private final Provider notificationRepositoryProvider;
   private final Provider advertisementServiceProvider;
   private final Provider consentServiceProvider;
   private final Provider analyticsRepositoryProvider;
   private final Provider aliasFromRepositoryProvider;
   private final Provider settingsRepositoryProvider;
   private final Provider sessionPreferencesProvider;
   private final Provider dispatcherProvider;
   private final Provider firebasePerformanceProvider;
   private final Provider localCacheProvider;
   private final Provider expiryCheckerProvider;
   private final Provider dateSaverProvider;

   /**
    * Positions matter and follow the parameter list of newInstance: slot 1 is the Application,
    * slot 10 the dispatcher and slot 14 the DateSaver.
    */
   public LoginScreenFactory(Provider applicationProvider, Provider loginRepositoryProvider, Provider notificationRepositoryProvider, Provider advertisementServiceProvider, Provider consentServiceProvider, Provider analyticsRepositoryProvider, Provider aliasFromRepositoryProvider, Provider settingsRepositoryProvider, Provider sessionPreferencesProvider, Provider dispatcherProvider, Provider firebasePerformanceProvider, Provider localCacheProvider, Provider expiryCheckerProvider, Provider dateSaverProvider) {
      this.applicationProvider = applicationProvider;
      this.loginRepositoryProvider = loginRepositoryProvider;
      this.notificationRepositoryProvider = notificationRepositoryProvider;
      this.advertisementServiceProvider = advertisementServiceProvider;
      this.consentServiceProvider = consentServiceProvider;
      this.analyticsRepositoryProvider = analyticsRepositoryProvider;
      this.aliasFromRepositoryProvider = aliasFromRepositoryProvider;
      this.settingsRepositoryProvider = settingsRepositoryProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.firebasePerformanceProvider = firebasePerformanceProvider;
      this.localCacheProvider = localCacheProvider;
      this.expiryCheckerProvider = expiryCheckerProvider;
      this.dateSaverProvider = dateSaverProvider;
   }

   /**
    * Takes the same fourteen providers in the same order as the constructor and adds nothing but
    * the object creation.
    */
   public static LoginScreenFactory create(Provider applicationProvider, Provider loginRepositoryProvider, Provider notificationRepositoryProvider, Provider advertisementServiceProvider, Provider consentServiceProvider, Provider analyticsRepositoryProvider, Provider aliasFromRepositoryProvider, Provider settingsRepositoryProvider, Provider sessionPreferencesProvider, Provider dispatcherProvider, Provider firebasePerformanceProvider, Provider localCacheProvider, Provider expiryCheckerProvider, Provider dateSaverProvider) {
      return new LoginScreenFactory(applicationProvider, loginRepositoryProvider, notificationRepositoryProvider, advertisementServiceProvider, consentServiceProvider, analyticsRepositoryProvider, aliasFromRepositoryProvider, settingsRepositoryProvider, sessionPreferencesProvider, dispatcherProvider, firebasePerformanceProvider, localCacheProvider, expiryCheckerProvider, dateSaverProvider);
   }

   /**
    * Builds the view model straight from ready values, bypassing the providers, so code that
    * already holds the dependencies can call it without a factory instance.
    */
   public static LoginViewModel newInstance(Application application, LoginRepository loginRepository, NotificationRepository notificationRepository, AdvertisementService advertisementService, ConsentService consentService, AnalyticsRepository analyticsRepository, AliasFromRepository aliasFromRepository, SettingsRepository settingsRepository, SessionPreferences sessionPreferences, CoroutineDispatcher dispatcher, FirebasePerformance firebasePerformance, LocalCache localCache, ExpiryChecker expiryChecker, DateSaver dateSaver) {
      return new LoginViewModel(application, loginRepository, notificationRepository, advertisementService, consentService, analyticsRepository, aliasFromRepository, settingsRepository, sessionPreferences, dispatcher, firebasePerformance, localCache, expiryChecker, dateSaver);
   }

   @Override
   public LoginViewModel get() {
      // Worked case: if localCacheProvider and expiryCheckerProvider were swapped in create, the
      // factory builds fine. This line then throws ClassCastException at the cast to LocalCache,
      // unless the supplied object is also a LocalCache. Arguments are evaluated left to right, so
      // applicationProvider is asked first and dateSaverProvider last, and a provider that throws
      // stops the build before later providers run.
      return newInstance((Application)this.applicationProvider.get(), (LoginRepository)this.loginRepositoryProvider.get(), (NotificationRepository)this.notificationRepositoryProvider.get(), (AdvertisementService)this.advertisementServiceProvider.get(), (ConsentService)this.consentServiceProvider.get(), (AnalyticsRepository)this.analyticsRepositoryProvider.get(), (AliasFromRepository)this.aliasFromRepositoryProvider.get(), (SettingsRepository)this.settingsRepositoryProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get(), (FirebasePerformance)this.firebasePerformanceProvider.get(), (LocalCache)this.localCacheProvider.get(), (ExpiryChecker)this.expiryCheckerProvider.get(), (DateSaver)this.dateSaverProvider.get());
   }
}
