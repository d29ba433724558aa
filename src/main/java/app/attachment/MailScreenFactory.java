/*
 * Builds SplashViewModel objects from seventeen providers kept in final fields. create and the
 * constructor only store the providers. get() asks each once, casts it to the matching parameter
 * type and passes all seventeen to newInstance, which calls the SplashViewModel constructor. Each
 * get() returns a new view model, given repositories, expiry and version checks, smart clean, ads,
 * analytics, in-app review and update use cases, a connection checker, an Interceptor2, two
 * dispatchers and a CoroutineScope.
 */
package app.attachment;

import app.ads.AdvertisementService;
import app.expiry.ExpiryChecker;
import app.mail.ConnectionChecker;
import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.AnalyticsRepository;
import com.talnora.ene.data.repository.LoginRepository;
import com.talnora.ene.data.repository.MailRepository;

import inappupdate.LaunchInAppUpdateUseCase;

import app.interceptor.Interceptor2;

import inappreview2.ProcessInAppReviewUxAction;

import notification.NotificationRepository;

import smartclean.RunSmartClean;

import versioncheck.CheckAppVersionUseCase;

public final class MailScreenFactory implements Factory {
   /**
    * Every provider is raw, so the compiler checks neither type nor order. A misordering shows up
    * as ClassCastException in get() when the supplied object doesn't fit its cast.
    */
   private final Provider applicationProvider;
   private final Provider mailRepositoryProvider;
   private final Provider loginRepositoryProvider;
   private final Provider expiryCheckerProvider;
   private final Provider checkAppVersionUseCaseProvider;
   private final Provider runSmartCleanProvider;
   private final Provider notificationRepositoryProvider;
   private final Provider advertisementServiceProvider;
   private final Provider analyticsRepositoryProvider;
   private final Provider sessionPreferencesProvider;
   private final Provider processInAppReviewUxActionProvider;
   private final Provider connectionCheckerProvider;
   /**
    * dispatcherProvider and backgroundDispatcherProvider both yield values cast to
    * CoroutineDispatcher. Swapping them passes every cast, and the view model silently gets the
    * two dispatchers reversed.
    */
   private final Provider dispatcherProvider;
   private final Provider backgroundDispatcherProvider;
   /**
    * Supplies the CoroutineScope, passed between the two dispatchers and the in-app update use
    * case.
    */
   private final Provider coroutineScopeProvider;
   private final Provider launchInAppUpdateUseCaseProvider;
   /**
    * Its value is cast to Interceptor2 and passed as the last argument.
    */
   private final Provider interceptorProvider;

   /**
    * Slots 13 and 14 are the two dispatchers, in that order: dispatcherProvider, then
    * backgroundDispatcherProvider. Slot 15 is the CoroutineScope.
    */
   public MailScreenFactory(Provider applicationProvider, Provider mailRepositoryProvider, Provider loginRepositoryProvider, Provider expiryCheckerProvider, Provider checkAppVersionUseCaseProvider, Provider runSmartCleanProvider, Provider notificationRepositoryProvider, Provider advertisementServiceProvider, Provider analyticsRepositoryProvider, Provider sessionPreferencesProvider, Provider processInAppReviewUxActionProvider, Provider connectionCheckerProvider, Provider dispatcherProvider, Provider backgroundDispatcherProvider, Provider coroutineScopeProvider, Provider launchInAppUpdateUseCaseProvider, Provider interceptorProvider) {
      this.applicationProvider = applicationProvider;
      this.mailRepositoryProvider = mailRepositoryProvider;
      this.loginRepositoryProvider = loginRepositoryProvider;
      this.expiryCheckerProvider = expiryCheckerProvider;
      this.checkAppVersionUseCaseProvider = checkAppVersionUseCaseProvider;
      this.runSmartCleanProvider = runSmartCleanProvider;
      this.notificationRepositoryProvider = notificationRepositoryProvider;
      this.advertisementServiceProvider = advertisementServiceProvider;
      this.analyticsRepositoryProvider = analyticsRepositoryProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
      this.processInAppReviewUxActionProvider = processInAppReviewUxActionProvider;
      this.connectionCheckerProvider = connectionCheckerProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.backgroundDispatcherProvider = backgroundDispatcherProvider;
      this.coroutineScopeProvider = coroutineScopeProvider;
      this.launchInAppUpdateUseCaseProvider = launchInAppUpdateUseCaseProvider;
      this.interceptorProvider = interceptorProvider;
   }

   /**
    * Takes the same seventeen providers in constructor order and only wraps the constructor call.
    */
   public static MailScreenFactory create(Provider applicationProvider, Provider mailRepositoryProvider, Provider loginRepositoryProvider, Provider expiryCheckerProvider, Provider checkAppVersionUseCaseProvider, Provider runSmartCleanProvider, Provider notificationRepositoryProvider, Provider advertisementServiceProvider, Provider analyticsRepositoryProvider, Provider sessionPreferencesProvider, Provider processInAppReviewUxActionProvider, Provider connectionCheckerProvider, Provider dispatcherProvider, Provider backgroundDispatcherProvider, Provider coroutineScopeProvider, Provider launchInAppUpdateUseCaseProvider, Provider interceptorProvider) {
      return new MailScreenFactory(applicationProvider, mailRepositoryProvider, loginRepositoryProvider, expiryCheckerProvider, checkAppVersionUseCaseProvider, runSmartCleanProvider, notificationRepositoryProvider, advertisementServiceProvider, analyticsRepositoryProvider, sessionPreferencesProvider, processInAppReviewUxActionProvider, connectionCheckerProvider, dispatcherProvider, backgroundDispatcherProvider, coroutineScopeProvider, launchInAppUpdateUseCaseProvider, interceptorProvider);
   }

   /**
    * Builds the view model from ready values, bypassing the providers. dispatcher is the
    * thirteenth argument and backgroundDispatcher the fourteenth.
    */
   public static SplashViewModel newInstance(Application application, MailRepository mailRepository, LoginRepository loginRepository, ExpiryChecker expiryChecker, CheckAppVersionUseCase checkAppVersionUseCase, RunSmartClean runSmartClean, NotificationRepository notificationRepository, AdvertisementService advertisementService, AnalyticsRepository analyticsRepository, SessionPreferences sessionPreferences, ProcessInAppReviewUxAction processInAppReviewUxAction, ConnectionChecker connectionChecker, CoroutineDispatcher dispatcher, CoroutineDispatcher backgroundDispatcher, CoroutineScope coroutineScope, LaunchInAppUpdateUseCase launchInAppUpdateUseCase, Interceptor2 interceptor) {
      return new SplashViewModel(application, mailRepository, loginRepository, expiryChecker, checkAppVersionUseCase, runSmartClean, notificationRepository, advertisementService, analyticsRepository, sessionPreferences, processInAppReviewUxAction, connectionChecker, dispatcher, backgroundDispatcher, coroutineScope, launchInAppUpdateUseCase, interceptor);
   }

   @Override
   public SplashViewModel get() {
      // Worked case: if loginRepositoryProvider (slot 3) and expiryCheckerProvider (slot 4) were
      // swapped in create, the factory is built without error. This line then throws
      // ClassCastException at the cast to LoginRepository, unless the supplied object also
      // implements it. Arguments are evaluated left to right, application first and interceptor
      // last, so a provider that throws stops the build and later providers are never asked.
      return newInstance((Application)this.applicationProvider.get(), (MailRepository)this.mailRepositoryProvider.get(), (LoginRepository)this.loginRepositoryProvider.get(), (ExpiryChecker)this.expiryCheckerProvider.get(), (CheckAppVersionUseCase)this.checkAppVersionUseCaseProvider.get(), (RunSmartClean)this.runSmartCleanProvider.get(), (NotificationRepository)this.notificationRepositoryProvider.get(), (AdvertisementService)this.advertisementServiceProvider.get(), (AnalyticsRepository)this.analyticsRepositoryProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get(), (ProcessInAppReviewUxAction)this.processInAppReviewUxActionProvider.get(), (ConnectionChecker)this.connectionCheckerProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get(), (CoroutineDispatcher)this.backgroundDispatcherProvider.get(), (CoroutineScope)this.coroutineScopeProvider.get(), (LaunchInAppUpdateUseCase)this.launchInAppUpdateUseCaseProvider.get(), (Interceptor2)this.interceptorProvider.get());
   }
}
