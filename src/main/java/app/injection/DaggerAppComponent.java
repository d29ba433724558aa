/*
 * Wires the app's object graph by hand. builder() takes the Application, then AppComponentImpl
 * fills its provider fields in three passes, and the inject methods and the worker factory read
 * those fields. Each create or DoubleCheck call receives a field's value at that moment, null if
 * it is not set yet, so a pass may only name providers set earlier. SwitchingProvider reads the
 * fields only when asked, so its ids are free of that order. Only DoubleCheck-wrapped fields keep
 * one object; unwrapped SwitchingProviders build a new object on each get.
 */
package app.injection;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import app.ads.AdvertisementService;
import app.attachment.AttachmentViewModelFactory;
import app.attachment.AcceptTermsViewModel;
import app.attachment.ComposeFactory;
import app.attachment.ErrorMapperFactory;
import app.attachment.LoginScreenFactory;
import app.attachment.LoginViewModel;
import app.attachment.TutorialViewModel;
import app.attachment.TutorialViewModelFactory;
import app.attachment.CreateFolderViewModel;
import app.attachment.FolderMainFactory;
import app.attachment.FolderViewModel2;
import app.attachment.IarBottomSheetViewModel;
import app.attachment.IarDebugViewModel;
import app.attachment.MailListFactory;
import app.attachment.MailDetailViewModel;
import app.attachment.MailDetailViewModel2;
import app.attachment.MailMainFactory;
import app.attachment.MailViewModel;
import app.attachment.MainServiceFactory;
import app.attachment.MainViewModel;
import app.attachment.MainViewModelFactory;
import app.attachment.MoveToFolderViewModel;
import app.attachment.MailDetailFactory;
import app.attachment.MailScreenFactory;
import app.attachment.SendMailViewModel;
import app.attachment.SplashViewModel;
import app.cache.AliasFromLocalStore;
import app.cache.AppLocalCache;
import app.cache.LocalCache;
import app.cache.PendingActionCache;
import app.expiry.DateSaver;
import app.expiry.ExpiryChecker;
import app.expiry.StatusChecker;
import app.mail.ConnectionChecker;
import app.notifications.NotificationScheduler;
import app.paging.PagerHolder;
import app.remote.AliasApi;
import app.remote.DsmgtApi;
import app.remote.FileDownloadApi;
import app.remote.FolderApi;
import app.remote.GenericPrefsApi;
import app.remote.MailApi;
import app.remote.ProfileApi;
import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import app.attachment.ThreadDetailFactory;
import app.attachment.ThreadFactory;
import app.ads.BlueStackAds;
import app.config.ConfigRepository;
import app.config.RemoteConfigDataSource;
import app.di.AnalyticsFactory;
import app.di.AnalyticsModule;
import app.di.AccountApiFactory;
import app.di.AliasRepositoryFactory;
import app.di.AnalyticsRepositoryFactory;
import app.di.ApiClientFactory;
import app.di.AppModule;
import app.di.AuthApiFactory;
import app.di.AuthServiceFactory;
import app.di.AuthStorageFactory;
import app.di.AttachmentRepositoryFactory;
import app.di.MailDetailRepositoryFactory;
import app.di.CacheClientFactory;
import app.di.CacheModule;
import app.di.ConfigFactory;
import app.di.ContactsApiFactory;
import app.di.ContactsRepositoryFactory;
import app.di.ContextStorageFactory;
import app.di.ApiServiceFactory;
import app.di.LocalStoreFactory;
import app.di.DatabaseFactory;
import app.di.EncodingInterceptorFactory;
import app.di.FolderApiFactory;
import app.di.HttpLoggerFactory;
import app.di.LoginRepositoryFactory;
import app.di.MailApiFactory;
import app.di.MailBodyImageHandlerFactory;
import app.di.MailRepositoryFactory;
import app.di.MainRepositoryFactory;
import app.di.RecentSearchRepositoryFactory;
import app.di.MessageRepositoryFactory;
import app.di.MoshiConverterFactoryFactory;
import app.di.MoshiFactory;
import app.di.NetworkModule;
import app.di.NetworkServiceFactory;
import app.di.NotificationApiFactory;
import app.di.ParamUserAgentInterceptorFactory;
import app.di.RepositoryModule;
import app.di.RetrofitFactory;
import app.di.SearchRepositoryFactory;
import app.di.RetrofitWithMoshiFactory;
import app.di.SecondaryRetrofitFactory;
import app.di.ServiceApiFactory;
import app.di.SessionManagerFactory;
import app.di.SettingsRepositoryFactory;
import app.di.SyncManagerFactory;
import app.di.UserApiFactory;
import app.di.ApplicationConfigFactory;
import app.di.ContextFactory;
import app.di.DefaultDispatcherFactory;
import app.di.FirebaseAnalyticsFactory;
import app.di.IoDispatcherFactory;
import app.di.MainDispatcherFactory;
import app.di.NoOpInterceptorFactory;
import app.di.NoOpInterceptorModule;
import app.di.RepositoryFactory;
import app.di.ServiceHolderFactory;
import app.di.ValueMapFactory;
import app.di.ViewModelFactory;
import app.executors.AppExecutors;
import app.remoteconfig2.RemoteConfigManager;
import app.session2.SessionPreferences;
import app.storage.DownloadPathProvider;
import app.storage.FileDirectoryManager;

import analytics.AnalyticsService;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talnora.ene.MailApp;
import com.talnora.ene.activity.AuthenticationActivity;
import com.talnora.ene.activity.ENEDeprecatedActivity;
import com.talnora.ene.activity.BaseActivity;
import com.talnora.ene.activity.SendMailActivity;
import com.talnora.ene.activity.SplashActivity;
import com.talnora.ene.androidservice.CustomFirebaseMessagingService;
import com.talnora.ene.activity.TutorialActivity;
import com.talnora.ene.fragment.LogInFragment;
import com.talnora.ene.fragment.TermsFragment;
import com.google.firebase.perf.FirebasePerformance;
import com.talnora.ene.data.repository.AliasFromRepository;
import com.talnora.ene.data.repository.AnalyticsRepository;
import com.talnora.ene.data.repository.AttachmentRepository;
import com.talnora.ene.data.repository.ContactsRepository;
import com.talnora.ene.data.repository.DriveRepository;
import com.talnora.ene.data.repository.DriveRepository_Factory;
import com.talnora.ene.data.repository.EmbeddedRepository;
import com.talnora.ene.data.repository.EmbeddedRepository_Factory;
import com.talnora.ene.data.repository.FolderRepository;
import com.talnora.ene.data.repository.FolderRepository_Factory;
import com.talnora.ene.data.repository.LoginRepository;
import com.talnora.ene.data.repository.MailBodyImageHandler;
import com.talnora.ene.data.repository.MailDetailRepository;
import com.talnora.ene.data.repository.MailRepository;
import com.talnora.ene.data.repository.MainRepository;
import com.talnora.ene.data.repository.RecentSearchRepository;
import com.talnora.ene.data.repository.SettingsRepository;
import com.talnora.ene.workmanager.PendingActionsWorker;
import com.talnora.ene.workmanager.PushNotificationsWorker;
import com.talnora.ene.workmanager.RetrieveMailBodyWorker;
import com.google.firebase.perf.FirebasePerformance;
import com.talnora.ene.data.repository.SmartCleanRepositoryImpl;
import com.squareup.moshi.Moshi;

import consent.ConsentService;

import contract.InAppUpdateConfigRepository;
import contract.InAppUpdateUiContract;
import contract.UpdateCheckerContract;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import feedback.FeedbackViewModel;

import iar.dialog.IarBottomSheetDialogFragment;
import iar.dialog.IarDebugBottomSheetDialogFragment;
import iar.dialog.IarFeedbackDialogFragment;

import inappreview.InAppReviewPrefs;
import inappreview.RemoteConfigReviewSource;
import inappreview.ReviewManagerSource;
import inappreview.ReviewTimingSource;

import inappreview2.DelayInAppReview;
import inappreview2.IarDebug;
import inappreview2.ProcessInAppReviewUxAction;
import inappreview2.StartInAppReviewFlow;
import inappreview2.TriggerInAppReview;
import inappreview2.UserNotSatisfied;
import inappreview2.UserSatisfied;

import inappupdate.CheckUpdateAvailabilityUseCase;
import inappupdate.InAppUpdateChecker;
import inappupdate.InAppUpdateUi;
import inappupdate.LaunchInAppUpdateUseCase;
import inappupdate.RegisterUpdateListenerUseCase;
import inappupdate.RemoteConfigInAppUpdateSource;
import inappupdate.ShowPopupDownloadCompleteUseCase;
import inappupdate.ShowUpdatePopupUseCase;

import injection.AppComponent;

import java.util.Collections;
import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import headers.AppVersionInterceptor;
import headers.ParamUserAgentInterceptor;
import notification.NotificationApi;
import notification.NotificationRepository;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import repository.AppVersionRepository;
import repository.TermsRepository;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import smartclean.RunSmartClean;
import repository.InAppReviewConfigRepository;
import repository.InAppReviewFlowRepository;
import repository.InAppReviewUxScoreRepository;

import time.Clock;

import usecase.GetCategoryFoldersUseCase;
import usecase.InitConfigUseCase;

import versioncheck.CheckAppVersionUseCase;
import versioncheck.RemoteConfigAppVersionSource;

import work.factory.MapWorkerFactory;
import work.factory.WorkerSubComponent;

/**
 * The app's Dagger component, written by hand in the form of Dagger's generated code (no annotation
 * processor runs in this build). The modules' bindings go through their generated factories in
 * app.di; classes built by their constructor go through SwitchingProvider. Each screen that
 * dagger.android injects has its injector factory in the map of dispatchingAndroidInjectorOfObject,
 * each view model its provider in the map of ViewModelFactory, and each worker its provider in
 * WorkerSubComponentImpl.
 */
public final class DaggerAppComponent {
  /**
   * No instances: builder() is the only way to a component.
   */
  private DaggerAppComponent() {
  }

  /**
   * Each builder makes a separate graph, and each graph has its own cached objects, since
   * DoubleCheck caches per provider field.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Needs only the Application; build creates the six modules itself.
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null application fails here with a NullPointerException, not later in build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when application() was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each component gets fresh module instances. The application goes both into InstanceFactory
      // and into the field that cases 4 and 6 read.
      return new AppComponentImpl(new AppModule(), new AnalyticsModule(), new NoOpInterceptorModule(), new RepositoryModule(), new CacheModule(), new NetworkModule(), application);
    }
  }

  /**
   * Takes one WorkerParameters before build. workerParameters replaces any earlier value, so the
   * same builder can be fed again.
   */
  private static final class WorkerSubComponentBuilder implements WorkerSubComponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private WorkerParameters workerParameters;

    private WorkerSubComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerSubComponentBuilder workerParameters(WorkerParameters workerParameters) {
      // Null parameters fail at once rather than inside a worker's constructor.
      this.workerParameters = Preconditions.checkNotNull(workerParameters);
      return this;
    }

    @Override
    public WorkerSubComponent build() {
      // Fails with IllegalStateException if workerParameters was never given.
      Preconditions.checkBuilderRequirement(workerParameters, WorkerParameters.class);
      // Each build makes a new subcomponent around the current parameters.
      return new WorkerSubComponentImpl(appComponentImpl, workerParameters);
    }
  }

  /**
   * Per-worker scope with nothing cached of its own: the parameters are its only state, and every
   * other dependency is read from the app component's providers.
   */
  private static final class WorkerSubComponentImpl implements WorkerSubComponent {
    private final AppComponentImpl appComponentImpl;

    private final WorkerSubComponentImpl workerSubComponentImpl = this;

    private final WorkerParameters workerParameters;

    private WorkerSubComponentImpl(AppComponentImpl appComponentImpl,
        WorkerParameters workerParametersParam) {
      this.appComponentImpl = appComponentImpl;
      this.workerParameters = workerParametersParam;
    }

    @Override
    public Map<Class<? extends ListenableWorker>, javax.inject.Provider<ListenableWorker>> workers(
        ) {
      // One Context, taken once per workers() call and shared by the three lambdas.
      Context context = appComponentImpl.contextProvider.get();
      // Each lambda builds a new worker on each get, from this subcomponent's parameters and the
      // app's cached repositories, executors, dispatcher or preferences. The map holds exactly
      // these three worker classes.
      return MapBuilder.<Class<? extends ListenableWorker>, javax.inject.Provider<ListenableWorker>>newMapBuilder(3)
          .put(PendingActionsWorker.class, () -> new PendingActionsWorker(context, workerParameters, appComponentImpl.mailRepositoryProvider.get(), appComponentImpl.pendingActionCacheProvider.get(), appComponentImpl.analyticsServiceProvider.get()))
          .put(RetrieveMailBodyWorker.class, () -> new RetrieveMailBodyWorker(context, workerParameters, appComponentImpl.appExecutorsProvider.get(), appComponentImpl.mailDetailRepositoryProvider.get()))
          .put(PushNotificationsWorker.class, () -> new PushNotificationsWorker(context, workerParameters, appComponentImpl.ioDispatcherProvider.get(), appComponentImpl.sessionPreferencesProvider.get(), appComponentImpl.notificationRepositoryProvider.get()))
          .build();
    }
  }

  /**
   * Holds every binding as a provider field. The constructor's passes fill them all, so inject,
   * workerFactory and every get must come after construction.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * The Application as given, read by cases 4 and 6 and by the ApplicationDbFactory calls.
     */
    private final Application application;

    /**
     * Kept because two activity injections call ApplicationDbFactory.provideDatabase directly with
     * the module and the application, outside any provider.
     */
    private final AppModule appModule;

    /**
     * This same object, passed to every SwitchingProvider and worker builder so that they read its
     * fields at get time.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Wraps the same Application; the view models and ApiClientFactory take it as a provider.
     */
    private Provider<Application> applicationProvider;

    private Provider<Context> contextProvider;

    /**
     * Cached SessionPreferences shared by the interceptors, most repositories, the ad service and
     * several screens.
     */
    private Provider<SessionPreferences> sessionPreferencesProvider;

    /**
     * Dispatchers: the default one feeds the shared scope, the IO one goes to repositories and the
     * push worker, and the main one goes to the view models that set live data.
     */
    private Provider<CoroutineDispatcher> defaultDispatcherProvider;

    private Provider<CoroutineDispatcher> ioDispatcherProvider;

    private Provider<CoroutineDispatcher> mainDispatcherProvider;

    private Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Cached AppExecutors from case 0, not the object that AppExecutors.getInstance keeps.
     */
    private Provider<AppExecutors> appExecutorsProvider;

    private Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

    /**
     * Cached RemoteConfigManager that every remote settings reader takes, from ConfigRepository to
     * MailConfigRepository and FolderRepository.
     */
    private Provider<RemoteConfigDataSource> remoteConfigDataSourceProvider;

    /**
     * Unscoped; MailApp is its only consumer here.
     */
    private Provider<InitConfigUseCase> initConfigUseCaseProvider;

    /**
     * Cached; AdvertisementService reads the ad delay and limits through it.
     */
    private Provider<ConfigRepository> configRepositoryProvider;

    private Provider<BlueStackAds> blueStackAdsProvider;

    private Provider<AdvertisementService> advertisementServiceProvider;

    private Provider<ConsentService> consentServiceProvider;

    private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

    /**
     * Cached analytics service shared by screens, workers and repositories.
     */
    private Provider<AnalyticsService> analyticsServiceProvider;

    private Provider<InAppUpdateConfigRepository> inAppUpdateConfigRepositoryProvider;

    private Provider<UpdateCheckerContract> updateCheckerContractProvider;

    private Provider<InAppUpdateUiContract> inAppUpdateUiContractProvider;

    private Provider<CheckUpdateAvailabilityUseCase> checkUpdateAvailabilityUseCaseProvider;

    private Provider<RegisterUpdateListenerUseCase> registerUpdateListenerUseCaseProvider;

    private Provider<ShowPopupDownloadCompleteUseCase> showPopupDownloadCompleteUseCaseProvider;

    private Provider<LaunchInAppUpdateUseCase> launchInAppUpdateUseCaseProvider;

    private Provider<ShowUpdatePopupUseCase> showUpdatePopupUseCaseProvider;

    private Provider<AppVersionRepository> appVersionRepositoryProvider;

    private Provider<CheckAppVersionUseCase> checkAppVersionUseCaseProvider;

    private Provider<FileDirectoryManager> fileDirectoryManagerProvider;

    /**
     * The no-op module's interceptor, taken by the splash view model and
     * ENEAuthenticationActivity.
     */
    private Provider<app.interceptor.Interceptor2> interceptor2Provider;

    private Provider<Clock> clockProvider;

    private Provider<InAppReviewPrefs> inAppReviewPrefsProvider;

    private Provider<InAppReviewConfigRepository> inAppReviewConfigRepositoryProvider;

    private Provider<InAppReviewUxScoreRepository> inAppReviewUxScoreRepositoryProvider;

    private Provider<InAppReviewFlowRepository> inAppReviewFlowRepositoryProvider;

    private Provider<StartInAppReviewFlow> startInAppReviewFlowProvider;

    private Provider<DelayInAppReview> delayInAppReviewProvider;

    private Provider<UserNotSatisfied> userNotSatisfiedProvider;

    private Provider<UserSatisfied> userSatisfiedProvider;

    private Provider<IarDebug> iarDebugProvider;

    private Provider<FeedbackViewModel> feedbackViewModelProvider;

    /**
     * Maps each view model class to its provider; filled at the end of initialize2 with 22
     * entries.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Factory over the view model map; BaseActivity, BaseNavFragment, the sheets and the home
     * activity get it.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * app.cache.LocalCache, the local store many repositories take. The fingerprint class with the
     * same simple name is fingerprintServiceProvider.
     */
    private Provider<LocalCache> localCacheProvider;

    /**
     * Cached pager holder shared by the mail list, its repositories and MailDetailViewModel2.
     */
    private Provider<PagerHolder> pagerHolderProvider;

    private Provider<PendingActionCache> pendingActionCacheProvider;

    private Provider<AliasFromLocalStore> aliasFromLocalStoreProvider;

    private Provider<ConnectionChecker> connectionCheckerProvider;

    private Provider<Moshi> moshiProvider;

    private Provider<MoshiConverterFactory> moshiConverterFactoryProvider;

    private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

    private Provider<AccessInterceptor> accessInterceptorProvider;

    private Provider<EncodingInterceptor> encodingInterceptorProvider;

    private Provider<AppVersionInterceptor> appVersionInterceptorProvider;

    private Provider<ParamUserAgentInterceptor> paramUserAgentInterceptorProvider;

    private Provider<OkHttpClient> basicOkHttpClientProvider;

    private Provider<Retrofit> rootRetrofitProvider;

    private Provider<AliasApi> aliasApiProvider;

    private Provider<GenericPrefsApi> genericPrefsApiProvider;

    private Provider<AliasFromRepository> aliasFromRepositoryProvider;

    private Provider<SettingsRepository> settingsRepositoryProvider;

    private Provider<OkHttpClient> fullOkHttpClientProvider;

    private Provider<Retrofit> mailRetrofitProvider;

    private Provider<ProfileApi> profileApiProvider;

    private Provider<MailApi> mailApiProvider;

    private Provider<FileDownloadApi> fileDownloadApiProvider;

    private Provider<FolderApi> folderApiProvider;

    private Provider<DsmgtApi> dsmgtApiProvider;

    private Provider<NotificationApi> notificationApiProvider;

    private Provider<NotificationRepository> notificationRepositoryProvider;

    private Provider<NotificationScheduler> notificationSchedulerProvider;

    private Provider<MailBodyImageHandler> mailBodyImageHandlerProvider;

    private Provider<FolderRepository> folderRepositoryProvider;

    private Provider<MailRepository> mailRepositoryProvider;

    private Provider<MainRepository> mainRepositoryProvider;

    private Provider<LoginRepository> loginRepositoryProvider;

    private Provider<AnalyticsRepository> analyticsRepositoryProvider;

    /**
     * Unscoped case 29; the splash and login view models take it.
     */
    private Provider<ExpiryChecker> expiryCheckerProvider;

    private Provider<RunSmartClean> runSmartCleanProvider;

    private Provider<ProcessInAppReviewUxAction> processInAppReviewUxActionProvider;

    /**
     * Not in the view model map; two activities read it directly.
     */
    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<FirebasePerformance> firebasePerformanceProvider;

    private Provider<DateSaver> dateSaverProvider;

    private Provider<StatusChecker> statusCheckerProvider;

    private Provider<com.talnora.ene.data.repository.MailConfigRepository> mailConfigRepositoryProvider;

    private Provider<RecentSearchRepository> recentSearchRepositoryProvider;

    private Provider<TriggerInAppReview> triggerInAppReviewProvider;

    private Provider<GetCategoryFoldersUseCase> getCategoryFoldersUseCaseProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MailViewModel> mailViewModelProvider;

    private Provider<MoveToFolderViewModel> moveToFolderViewModelProvider;

    /**
     * The fingerprint service, cached once per component; the login and settings view models take
     * it.
     */
    private Provider<app.fingerprint.LocalCache> fingerprintServiceProvider;

    private Provider<app.remote.SignatureApi> signatureApiProvider;

    private Provider<com.talnora.ene.data.repository.SignaturesRepository> signaturesRepositoryProvider;

    private Provider<app.remote.ExternalAccountsApi> externalAccountsApiProvider;

    private Provider<com.talnora.ene.data.repository.ExternalAccountRepository> externalAccountRepositoryProvider;

    private Provider<MailDetailRepository> mailDetailRepositoryProvider;

    private Provider<AttachmentRepository> attachmentRepositoryProvider;
    /**
     * Filled only in initialize3, after the view model map exists; the map reads it through a
     * lambda.
     */
    private Provider<SendMailViewModel> sendMailViewModelProvider;

    private AppComponentImpl(AppModule appModuleParam, AnalyticsModule analyticsModuleParam,
        NoOpInterceptorModule noOpInterceptorModuleParam, RepositoryModule repositoryModuleParam,
        CacheModule cacheModuleParam, NetworkModule networkModuleParam,
        Application applicationParam) {
      this.application = applicationParam;
      this.appModule = appModuleParam;
      // initialize runs first: the later passes name its preferences, dispatchers, executors,
      // clock and remote config providers.
      initialize(appModuleParam, analyticsModuleParam, noOpInterceptorModuleParam, applicationParam);
      // initialize2 calls initializeSettings midway, before the view models that take its
      // providers.
      initialize2(repositoryModuleParam, cacheModuleParam, networkModuleParam);
      // initialize3 runs last. It reads the mail, drive and signature providers and fills
      // sendMailViewModelProvider, which nothing reads until a view model is asked for.
      initialize3(repositoryModuleParam, cacheModuleParam, networkModuleParam);
    }

    /**
     * Each provider returns a factory that ignores the instance and hands back an inject method.
     * Screens mapped to injectBaseActivity or injectBaseNavFragment get only those base members,
     * and the two dialog fragments get only their view model factory. 31 is the starting size,
     * equal to the number of entries.
     */
    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(31)
          .put(SplashActivity.class, () -> (AndroidInjector.Factory<SplashActivity>) instance -> this::injectSplashActivity)
          .put(SendMailActivity.class, () -> (AndroidInjector.Factory<SendMailActivity>) instance -> this::injectSendMailActivity)
          .put(CustomFirebaseMessagingService.class, () -> (AndroidInjector.Factory<CustomFirebaseMessagingService>) instance -> this::injectCustomFirebaseMessagingService)
          .put(LogInFragment.class, () -> (AndroidInjector.Factory<LogInFragment>) instance -> this::injectLogInFragment)
          .put(TermsFragment.class, () -> (AndroidInjector.Factory<TermsFragment>) instance -> this::injectTermsFragment)
          .put(TutorialActivity.class, () -> (AndroidInjector.Factory<TutorialActivity>) instance -> this::injectBaseActivity)
          .put(AuthenticationActivity.class, () -> (AndroidInjector.Factory<AuthenticationActivity>) instance -> this::injectBaseActivity)
          .put(ENEDeprecatedActivity.class, () -> (AndroidInjector.Factory<ENEDeprecatedActivity>) instance -> this::injectENEDeprecatedActivity)
          .put(com.talnora.ene.activity.ENEAuthenticationActivity.class, () -> (AndroidInjector.Factory<com.talnora.ene.activity.ENEAuthenticationActivity>) instance -> this::injectENEAuthenticationActivity)
          .put(com.talnora.ene.activity.ENEHomeActivity.class, () -> (AndroidInjector.Factory<com.talnora.ene.activity.ENEHomeActivity>) instance -> this::injectENEHomeActivity)
          .put(com.talnora.ene.activity.SettingsActivity.class, () -> (AndroidInjector.Factory<com.talnora.ene.activity.SettingsActivity>) instance -> this::injectBaseActivity)
          .put(com.talnora.ene.fragment.SettingsFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.SettingsFragment>) instance -> this::injectSettingsFragment)
          .put(com.talnora.ene.fragment.DataThresholdFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.DataThresholdFragment>) instance -> this::injectBaseNavFragment)
          .put(com.talnora.ene.fragment.SignaturesFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.SignaturesFragment>) instance -> this::injectBaseNavFragment)
          .put(com.talnora.ene.fragment.SignatureDetailFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.SignatureDetailFragment>) instance -> this::injectBaseNavFragment)
          .put(com.talnora.ene.fragment.SwipeCustomizationFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.SwipeCustomizationFragment>) instance -> this::injectBaseNavFragment)
          .put(com.talnora.ene.fragment.ExternalAccountsFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.ExternalAccountsFragment>) instance -> this::injectBaseNavFragment)
          .put(com.talnora.ene.fragment.ExternalAccountDetailFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.ExternalAccountDetailFragment>) instance -> this::injectBaseNavFragment)
          .put(IarBottomSheetDialogFragment.class, () -> (AndroidInjector.Factory<IarBottomSheetDialogFragment>) instance -> this::injectIarBottomSheetDialogFragment)
          .put(IarFeedbackDialogFragment.class, () -> (AndroidInjector.Factory<IarFeedbackDialogFragment>) instance -> this::injectIarFeedbackDialogFragment)
          .put(IarDebugBottomSheetDialogFragment.class, () -> (AndroidInjector.Factory<IarDebugBottomSheetDialogFragment>) instance -> this::injectIarDebugBottomSheetDialogFragment)
          .put(com.talnora.ene.fragment.MoveToFolderBottomDialogFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.MoveToFolderBottomDialogFragment>) instance -> this::injectMoveToFolderBottomDialogFragment)
          .put(com.talnora.ene.fragment.HomeFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.HomeFragment>) instance -> this::injectHomeFragment)
          .put(com.talnora.ene.fragment.MailListFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.MailListFragment>) instance -> this::injectMailListFragment)
          .put(com.talnora.ene.fragment.MailDetailFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.MailDetailFragment>) instance -> this::injectMailDetailFragment)
          .put(app.sheet.EmailPagerFragment.class, () -> (AndroidInjector.Factory<app.sheet.EmailPagerFragment>) instance -> this::injectEmailPagerFragment)
          .put(com.talnora.ene.fragment.AttachmentListFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.AttachmentListFragment>) instance -> this::injectBaseNavFragment)
          .put(com.talnora.ene.fragment.CreateFolderDialogFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.CreateFolderDialogFragment>) instance -> fragment -> fragment.viewModelFactory = viewModelFactoryProvider.get())
          .put(com.talnora.ene.fragment.FoldersOptionsBottomDialogFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.FoldersOptionsBottomDialogFragment>) instance -> fragment -> fragment.viewModelFactory = viewModelFactoryProvider.get())
          .put(com.talnora.ene.activity.HelpAboutActivity.class, () -> (AndroidInjector.Factory<com.talnora.ene.activity.HelpAboutActivity>) instance -> this::injectBaseActivity)
          .put(com.talnora.ene.fragment.HelpAboutFragment.class, () -> (AndroidInjector.Factory<com.talnora.ene.fragment.HelpAboutFragment>) instance -> this::injectBaseNavFragment)
          .build();
    }

    /**
     * Built anew on every call, map included; each inject method that sets an androidInjector
     * calls it. The name-keyed map is empty, so only the class entries count, and a class without
     * one can't be injected through it.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, javax.inject.Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * The order matters: each provider is made from the providers made before it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final AnalyticsModule analyticsModuleParam,
        final NoOpInterceptorModule noOpInterceptorModuleParam,
        final Application applicationParam) {
      // InstanceFactory always returns this same Application and rejects null.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // Not cached here; the worker map and many factories take it.
      this.contextProvider = ContextFactory.create(appModuleParam, applicationProvider);
      // DoubleCheck builds the preferences on the first get, under a lock, and returns that object
      // ever after.
      this.sessionPreferencesProvider = DoubleCheck.provider(ApplicationConfigFactory.create(appModuleParam, applicationProvider));
      // The three dispatchers are not wrapped in DoubleCheck, so nothing here caches them.
      this.defaultDispatcherProvider = DefaultDispatcherFactory.create(appModuleParam);
      this.ioDispatcherProvider = IoDispatcherFactory.create(appModuleParam);
      this.mainDispatcherProvider = MainDispatcherFactory.create(appModuleParam);
      // One CoroutineScope per component, built from the default dispatcher; the splash, mail list
      // and MailDetailViewModel2 view models share it.
      this.coroutineScopeProvider = DoubleCheck.provider(RepositoryFactory.create(appModuleParam, defaultDispatcherProvider));
      // Case 0 makes AppExecutors with its no-argument constructor; DoubleCheck makes it the one
      // set of executors that the repositories, ads and workers share.
      this.appExecutorsProvider = DoubleCheck.provider(new SwitchingProvider<AppExecutors>(appComponentImpl, 0));
      // Not cached; RemoteConfigManager takes its value once, when case 1 first runs under
      // DoubleCheck.
      this.firebaseRemoteConfigProvider = ServiceHolderFactory.create();
      // Every later reader of remote settings, through cases 2, 3, 7, 15 and 20 and the folder and
      // mail config repositories, gets this one object.
      this.remoteConfigDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigDataSource>(appComponentImpl, 1));
      // Unscoped: every get, such as each MailApp injection, builds a new InitConfigUseCase over
      // the shared data source.
      this.initConfigUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 2);
      this.configRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConfigRepository>(appComponentImpl, 3));
      // Cached. Case 4 reads AppExecutors and the Application, so its first get also builds the
      // executors if nothing has yet.
      this.blueStackAdsProvider = DoubleCheck.provider(new SwitchingProvider<BlueStackAds>(appComponentImpl, 4));
      // AdvertisementService's first get pulls in the ads object, ConfigRepository and the
      // preferences through case 5.
      this.advertisementServiceProvider = DoubleCheck.provider(new SwitchingProvider<AdvertisementService>(appComponentImpl, 5));
      this.consentServiceProvider = DoubleCheck.provider(new SwitchingProvider<ConsentService>(appComponentImpl, 6));
      this.firebaseAnalyticsProvider = FirebaseAnalyticsFactory.create();
      // Cached; the FirebaseAnalytics provider is passed to the module's factory and is not cached
      // itself.
      this.analyticsServiceProvider = DoubleCheck.provider(AnalyticsFactory.create(analyticsModuleParam, firebaseAnalyticsProvider));
      // The update chain is unscoped. Case 7 feeds 8, which feeds 13 and 14, while 9 feeds 10, 11
      // and 12, and each get walks its chain again.
      this.inAppUpdateConfigRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 7);
      this.updateCheckerContractProvider = new SwitchingProvider<>(appComponentImpl, 8);
      // Example: one injectBaseActivity gets cases 10, 11 and 12, and each of those calls case 9,
      // so one screen's three use cases each hold a separate InAppUpdateUi.
      this.inAppUpdateUiContractProvider = new SwitchingProvider<>(appComponentImpl, 9);
      this.checkUpdateAvailabilityUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 10);
      this.registerUpdateListenerUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 11);
      this.showPopupDownloadCompleteUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 12);
      this.launchInAppUpdateUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 13);
      this.showUpdatePopupUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 14);
      // Cases 15 and 16: each get of the version check builds its own new source over the shared
      // remote settings.
      this.appVersionRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 15);
      this.checkAppVersionUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 16);
      // Bound to DownloadPathProvider in case 17; only case 30 takes it.
      this.fileDirectoryManagerProvider = new SwitchingProvider<>(appComponentImpl, 17);
      this.interceptor2Provider = NoOpInterceptorFactory.create(noOpInterceptorModuleParam);
      // The clock and the review preferences are cached, so the review sources of cases 21 and 22
      // share one of each.
      this.clockProvider = DoubleCheck.provider(new SwitchingProvider<Clock>(appComponentImpl, 18));
      this.inAppReviewPrefsProvider = DoubleCheck.provider(new SwitchingProvider<InAppReviewPrefs>(appComponentImpl, 19));
      // The review chain is all unscoped: case 20 reads remote settings, 21 the preferences and
      // clock, and 22 the platform review manager. Cases 23 to 27 build on them.
      this.inAppReviewConfigRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 20);
      this.inAppReviewUxScoreRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 21);
      this.inAppReviewFlowRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 22);
      this.startInAppReviewFlowProvider = new SwitchingProvider<>(appComponentImpl, 23);
      this.delayInAppReviewProvider = new SwitchingProvider<>(appComponentImpl, 24);
      this.userNotSatisfiedProvider = new SwitchingProvider<>(appComponentImpl, 25);
      this.userSatisfiedProvider = new SwitchingProvider<>(appComponentImpl, 26);
      this.iarDebugProvider = new SwitchingProvider<>(appComponentImpl, 27);
      // Case 28; the view model map takes this provider as it is, and each get builds a new
      // FeedbackViewModel.
      this.feedbackViewModelProvider = new SwitchingProvider<>(appComponentImpl, 28);
    }

    /**
     * The network, the local store and the repositories that the screens' view models take. Two
     * clients: the full one, whose session interceptor renews an expired session and reads the
     * status that the mail calls' answers carry, for those calls; the basic one (no response
     * handling) for the answers without that status (the profile, ad analytics, downloads, the drive) and for
     * the aliases and preferences that the session interceptor itself reloads.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final RepositoryModule repositoryModuleParam,
        final CacheModule cacheModuleParam, final NetworkModule networkModuleParam) {
      // The cache, pager holder, pending actions and alias store are cached and made first, since
      // most repositories below take them.
      this.localCacheProvider = DoubleCheck.provider(MessageRepositoryFactory.create(cacheModuleParam, appExecutorsProvider));
      this.pagerHolderProvider = DoubleCheck.provider(DatabaseFactory.create(cacheModuleParam));
      // Takes the Clock that initialize cached, one reason this pass runs after it.
      this.pendingActionCacheProvider = DoubleCheck.provider(SyncManagerFactory.create(cacheModuleParam, appExecutorsProvider, sessionPreferencesProvider, clockProvider));
      this.aliasFromLocalStoreProvider = DoubleCheck.provider(SearchRepositoryFactory.create(cacheModuleParam, appExecutorsProvider));
      this.connectionCheckerProvider = ContextStorageFactory.create(networkModuleParam, contextProvider);
      this.moshiProvider = MoshiFactory.getInstance();
      // The same converter provider serves all three Retrofit instances.
      this.moshiConverterFactoryProvider = MoshiConverterFactoryFactory.create(networkModuleParam, moshiProvider);
      this.httpLoggingInterceptorProvider = ConfigFactory.create(networkModuleParam);
      // The access and encoding interceptors go into both clients, each built from the session
      // preferences.
      this.accessInterceptorProvider = ServiceApiFactory.create(networkModuleParam, sessionPreferencesProvider);
      this.encodingInterceptorProvider = EncodingInterceptorFactory.create(networkModuleParam, sessionPreferencesProvider);
      this.appVersionInterceptorProvider = HttpLoggerFactory.create(networkModuleParam);
      this.paramUserAgentInterceptorProvider = ParamUserAgentInterceptorFactory.create(networkModuleParam);
      // The basic client takes the logging, access, encoding and app-version interceptors plus the
      // preferences, and no repositories, so nothing it needs leads back to itself.
      this.basicOkHttpClientProvider = DoubleCheck.provider(CacheClientFactory.create(networkModuleParam, httpLoggingInterceptorProvider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, sessionPreferencesProvider));
      // Cached, so every API made from the root Retrofit shares one Retrofit and one basic client.
      this.rootRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModuleParam, basicOkHttpClientProvider, moshiConverterFactoryProvider));
      this.aliasApiProvider = DoubleCheck.provider(AuthApiFactory.create(networkModuleParam, rootRetrofitProvider));
      this.genericPrefsApiProvider = DoubleCheck.provider(NetworkServiceFactory.create(networkModuleParam, rootRetrofitProvider));
      // These two repositories use APIs on the basic client, and the full client takes them. Built
      // on the mail Retrofit instead, the full client would depend on itself.
      this.aliasFromRepositoryProvider = DoubleCheck.provider(AliasRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, sessionPreferencesProvider, aliasApiProvider, aliasFromLocalStoreProvider));
      this.settingsRepositoryProvider = DoubleCheck.provider(SettingsRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, sessionPreferencesProvider, genericPrefsApiProvider, localCacheProvider, connectionCheckerProvider));
      // The full client adds the user-agent interceptor, the application, the executors, the
      // context and both repositories above, so those must be set first.
      this.fullOkHttpClientProvider = DoubleCheck.provider(ApiClientFactory.create(networkModuleParam, httpLoggingInterceptorProvider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, paramUserAgentInterceptorProvider, sessionPreferencesProvider, applicationProvider, appExecutorsProvider, contextProvider, aliasFromRepositoryProvider, settingsRepositoryProvider));
      // The mail Retrofit on the full client serves mail, folders and notifications, and later
      // signatures, external accounts and contacts.
      this.mailRetrofitProvider = DoubleCheck.provider(SecondaryRetrofitFactory.create(networkModuleParam, fullOkHttpClientProvider, moshiConverterFactoryProvider));
      this.profileApiProvider = DoubleCheck.provider(AuthServiceFactory.create(networkModuleParam, rootRetrofitProvider));
      this.mailApiProvider = DoubleCheck.provider(MailApiFactory.create(networkModuleParam, mailRetrofitProvider));
      this.fileDownloadApiProvider = DoubleCheck.provider(UserApiFactory.create(networkModuleParam, rootRetrofitProvider));
      this.folderApiProvider = DoubleCheck.provider(FolderApiFactory.create(networkModuleParam, mailRetrofitProvider));
      this.dsmgtApiProvider = DoubleCheck.provider(AccountApiFactory.create(networkModuleParam, rootRetrofitProvider));
      this.notificationApiProvider = DoubleCheck.provider(NotificationApiFactory.create(networkModuleParam, mailRetrofitProvider));
      // Built over the notification API on the mail Retrofit; the push worker, the login and main
      // repositories and several view models take it.
      this.notificationRepositoryProvider = DoubleCheck.provider(SessionManagerFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, notificationApiProvider));
      this.notificationSchedulerProvider = DoubleCheck.provider(AuthStorageFactory.create(repositoryModuleParam, contextProvider));
      this.mailBodyImageHandlerProvider = DoubleCheck.provider(MailBodyImageHandlerFactory.create(repositoryModuleParam));
      // Reads the remote config provider from initialize, and must precede MailRepository, which
      // takes it.
      this.folderRepositoryProvider = DoubleCheck.provider(FolderRepository_Factory.create(contextProvider, remoteConfigDataSourceProvider, appExecutorsProvider, sessionPreferencesProvider, localCacheProvider, folderApiProvider));
      // Ties together the mail and download APIs, the local cache, pager holder, pending actions,
      // image handler, analytics and folders. The workers, the push service and many view models
      // share this one.
      this.mailRepositoryProvider = DoubleCheck.provider(MailRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, sessionPreferencesProvider, mailApiProvider, fileDownloadApiProvider, localCacheProvider, pagerHolderProvider, pendingActionCacheProvider, mailBodyImageHandlerProvider, analyticsServiceProvider, folderRepositoryProvider, ioDispatcherProvider));
      this.loginRepositoryProvider = DoubleCheck.provider(LoginRepositoryFactory.create(repositoryModuleParam, contextProvider, profileApiProvider, appExecutorsProvider, sessionPreferencesProvider, notificationRepositoryProvider, notificationSchedulerProvider, localCacheProvider));
      this.analyticsRepositoryProvider = DoubleCheck.provider(AnalyticsRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, dsmgtApiProvider, sessionPreferencesProvider, localCacheProvider));
      // Cases 29 to 31, unscoped: each ExpiryChecker gets its own TermsRepository over the shared
      // preferences.
      this.expiryCheckerProvider = new SwitchingProvider<>(appComponentImpl, 29);
      this.runSmartCleanProvider = new SwitchingProvider<>(appComponentImpl, 30);
      this.processInAppReviewUxActionProvider = new SwitchingProvider<>(appComponentImpl, 31);
      // The view model sets its live data from coroutines on its first dispatcher: the main one.
      this.splashViewModelProvider = MailScreenFactory.create(applicationProvider, mailRepositoryProvider, loginRepositoryProvider, expiryCheckerProvider, checkAppVersionUseCaseProvider, runSmartCleanProvider, notificationRepositoryProvider, advertisementServiceProvider, analyticsRepositoryProvider, sessionPreferencesProvider, processInAppReviewUxActionProvider, connectionCheckerProvider, mainDispatcherProvider, ioDispatcherProvider, coroutineScopeProvider, launchInAppUpdateUseCaseProvider, interceptor2Provider);
      // Uses the folder API on the mail Retrofit and the notification objects built above.
      this.mainRepositoryProvider = DoubleCheck.provider(MainRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, sessionPreferencesProvider, notificationRepositoryProvider, notificationSchedulerProvider, localCacheProvider, folderApiProvider, ioDispatcherProvider));
      // Runs here because the mail list view model below takes mailConfigRepositoryProvider, and
      // the view model map takes the fingerprint, signature and external account providers. A
      // create call given a field that is still null keeps that null.
      initializeSettings(repositoryModuleParam, networkModuleParam);
      // The home screen's, its mail list's and the move-to-folder sheet's view models.
      this.recentSearchRepositoryProvider = DoubleCheck.provider(RecentSearchRepositoryFactory.create(repositoryModuleParam, ioDispatcherProvider));
      // Cases 32 and 33, unscoped, for the main view model.
      this.triggerInAppReviewProvider = new SwitchingProvider<>(appComponentImpl, 32);
      this.getCategoryFoldersUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 33);
      this.mainViewModelProvider = MainViewModelFactory.create(applicationProvider, mainRepositoryProvider, folderRepositoryProvider, mailRepositoryProvider, sessionPreferencesProvider, consentServiceProvider, triggerInAppReviewProvider, processInAppReviewUxActionProvider, ioDispatcherProvider, getCategoryFoldersUseCaseProvider);
      // Needs mailConfigRepositoryProvider, which initializeSettings set a few steps above.
      this.mailViewModelProvider = MailListFactory.create(applicationProvider, coroutineScopeProvider, advertisementServiceProvider, analyticsRepositoryProvider, mailRepositoryProvider, mainRepositoryProvider, mailConfigRepositoryProvider, recentSearchRepositoryProvider, pagerHolderProvider, sessionPreferencesProvider, ioDispatcherProvider);
      this.moveToFolderViewModelProvider = MainServiceFactory.create(contextProvider, mainRepositoryProvider);
      // The opened mail's and the attachments folder's repositories.
      this.mailDetailRepositoryProvider = DoubleCheck.provider(MailDetailRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, sessionPreferencesProvider, mailApiProvider, localCacheProvider, analyticsServiceProvider));
      this.attachmentRepositoryProvider = DoubleCheck.provider(AttachmentRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, localCacheProvider, pagerHolderProvider, sessionPreferencesProvider, connectionCheckerProvider, mailApiProvider, ioDispatcherProvider));
      // The screens' view models come last: some take the repositories made above.
      this.firebasePerformanceProvider = new SwitchingProvider<>(appComponentImpl, 34);
      // DateSaver and StatusChecker each build their own TermsRepository on every get.
      this.dateSaverProvider = new SwitchingProvider<>(appComponentImpl, 35);
      this.statusCheckerProvider = new SwitchingProvider<>(appComponentImpl, 36);
      // MapProviderFactory's put rejects a null provider, so every field named here must already
      // be set. sendMailViewModelProvider isn't set yet, hence its lambda, which reads the field
      // at each get. The raw casts let each typed provider stand as a Provider of ViewModel.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(22)
          .put(LoginViewModel.class, (Provider) LoginScreenFactory.create(applicationProvider, loginRepositoryProvider, notificationRepositoryProvider, advertisementServiceProvider, consentServiceProvider, analyticsRepositoryProvider, aliasFromRepositoryProvider, settingsRepositoryProvider, sessionPreferencesProvider, ioDispatcherProvider, firebasePerformanceProvider, fingerprintServiceProvider, expiryCheckerProvider, dateSaverProvider))
          .put(TutorialViewModel.class, (Provider) TutorialViewModelFactory.getInstance())
          .put(AcceptTermsViewModel.class, (Provider) ErrorMapperFactory.create(statusCheckerProvider))
          .put(IarBottomSheetViewModel.class, (Provider) ComposeFactory.create(analyticsServiceProvider, mainDispatcherProvider, startInAppReviewFlowProvider, delayInAppReviewProvider, userNotSatisfiedProvider, userSatisfiedProvider))
          .put(IarDebugViewModel.class, (Provider) ThreadFactory.create(mainDispatcherProvider, iarDebugProvider))
          .put(FeedbackViewModel.class, (Provider) feedbackViewModelProvider)
          .put(MainViewModel.class, (Provider) mainViewModelProvider)
          .put(MailViewModel.class, (Provider) mailViewModelProvider)
          .put(MoveToFolderViewModel.class, (Provider) moveToFolderViewModelProvider)
          .put(CreateFolderViewModel.class, (Provider) FolderMainFactory.create(mainRepositoryProvider, folderRepositoryProvider))
          .put(FolderViewModel2.class, (Provider) MailMainFactory.create(mainRepositoryProvider, mailRepositoryProvider))
          .put(app.attachment.FolderViewModel.class, (Provider) app.attachment.MainRepositoryFactory.create(mainRepositoryProvider, sessionPreferencesProvider))
          .put(app.attachment.SettingsViewModel.class, (Provider) app.attachment.MailSettingsFactory.create(sessionPreferencesProvider, consentServiceProvider, ioDispatcherProvider, settingsRepositoryProvider, notificationRepositoryProvider, notificationSchedulerProvider, fingerprintServiceProvider, mailConfigRepositoryProvider))
          .put(app.attachment.DataThresholdViewModel.class, (Provider) app.attachment.SettingsScreenFactory.create(applicationProvider, settingsRepositoryProvider))
          .put(app.attachment.SignaturesViewModel.class, (Provider) app.attachment.SignatureViewModelFactory.create(applicationProvider, signaturesRepositoryProvider, sessionPreferencesProvider))
          .put(app.attachment.SignatureEditorViewModel.class, (Provider) app.attachment.SignatureClientFactory.create(applicationProvider, signaturesRepositoryProvider, fullOkHttpClientProvider, ioDispatcherProvider))
          .put(app.attachment.SwipeOptionsViewModel.class, (Provider) app.attachment.ProfileScreenFactory.create(applicationProvider, sessionPreferencesProvider, ioDispatcherProvider))
          // These two set their live data from coroutines on this dispatcher: the main one.
          .put(app.attachment.ExternalAccountListViewModel.class, (Provider) app.attachment.ExternalAccountSourceFactory.create(applicationProvider, mainDispatcherProvider, externalAccountRepositoryProvider))
          .put(app.attachment.ExternalAccountViewModel.class, (Provider) app.attachment.ExternalAccountFactory.create(applicationProvider, mainDispatcherProvider, externalAccountRepositoryProvider, sessionPreferencesProvider))
          .put(MailDetailViewModel.class, (Provider) ThreadDetailFactory.create(applicationProvider, mailDetailRepositoryProvider, mailRepositoryProvider, mailConfigRepositoryProvider, analyticsServiceProvider, sessionPreferencesProvider, processInAppReviewUxActionProvider, mainDispatcherProvider))
          .put(MailDetailViewModel2.class, (Provider) AttachmentViewModelFactory.create(applicationProvider, attachmentRepositoryProvider, mailRepositoryProvider, mailDetailRepositoryProvider, pagerHolderProvider, advertisementServiceProvider, analyticsRepositoryProvider, coroutineScopeProvider))
          // Built with the repositories that only it takes, in initialize3.
          .put(SendMailViewModel.class, (Provider) () -> sendMailViewModelProvider.get())
          .build();
      // The factory only receives providers, so no view model in the map is built by this line.
      this.viewModelFactoryProvider = ValueMapFactory.create(mapOfClassOfAndProviderOfViewModelProvider);
    }

    /**
     * The settings screens' repositories: remote config flags, the fingerprint service, the
     * signatures and the external accounts (on the full client).
     */
    private void initializeSettings(final RepositoryModule repositoryModuleParam,
        final NetworkModule networkModuleParam) {
      // Unscoped, over the shared remote settings; the mail list, settings and mail detail view
      // models take it.
      this.mailConfigRepositoryProvider = com.talnora.ene.data.repository.MailConfigRepository_Factory.create(remoteConfigDataSourceProvider);
      // Cached lambda provider: one fingerprint service per component, made with the context
      // provider's Context on first get.
      this.fingerprintServiceProvider = DoubleCheck.provider(() -> new app.fingerprint.LocalCache(contextProvider.get()));
      // The signature and external account APIs sit on the mail Retrofit, so their calls go
      // through the full client.
      this.signatureApiProvider = DoubleCheck.provider(app.di.ChatServiceFactory.create(networkModuleParam, mailRetrofitProvider));
      // Cached, so the settings screens and the composer share one signatures repository.
      this.signaturesRepositoryProvider = DoubleCheck.provider(app.di.SignaturesRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, sessionPreferencesProvider, signatureApiProvider, connectionCheckerProvider, localCacheProvider));
      this.externalAccountsApiProvider = DoubleCheck.provider(app.di.ExternalAccountsApiFactory.create(networkModuleParam, mailRetrofitProvider));
      // Cached; both external account view models share it.
      this.externalAccountRepositoryProvider = DoubleCheck.provider(com.talnora.ene.data.repository.ExternalAccountRepository_Factory.create(contextProvider, appExecutorsProvider, sessionPreferencesProvider, externalAccountsApiProvider, localCacheProvider, connectionCheckerProvider));
    }

    /**
     * The composer's view model and the repositories that only it takes (the signatures' one is
     * the settings').
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final RepositoryModule repositoryModuleParam,
        final CacheModule cacheModuleParam, final NetworkModule networkModuleParam) {
      // Local providers: only the composer's view model keeps them, so no other binding can reach
      // these four repositories.
      Provider<EmbeddedRepository> embeddedRepositoryProvider = DoubleCheck.provider(EmbeddedRepository_Factory.create(mailApiProvider, contextProvider, appExecutorsProvider, sessionPreferencesProvider, localCacheProvider, connectionCheckerProvider, mailRepositoryProvider));
      // The contacts API's provider is made inline on the mail Retrofit and is not cached itself.
      Provider<ContactsRepository> contactsRepositoryProvider = DoubleCheck.provider(ContactsRepositoryFactory.create(repositoryModuleParam, contextProvider, appExecutorsProvider, sessionPreferencesProvider, ContactsApiFactory.create(networkModuleParam, mailRetrofitProvider), localCacheProvider));
      Provider<AppLocalCache> appLocalCacheProvider = DoubleCheck.provider(LocalStoreFactory.create(cacheModuleParam, appExecutorsProvider, applicationProvider));
      // The drive repository has its own Retrofit over the basic client, separate from the root
      // one, and also takes that client itself.
      Provider<DriveRepository> driveRepositoryProvider = DoubleCheck.provider(DriveRepository_Factory.create(contextProvider, appExecutorsProvider, sessionPreferencesProvider, ApiServiceFactory.create(networkModuleParam, RetrofitWithMoshiFactory.create(networkModuleParam, basicOkHttpClientProvider, moshiConverterFactoryProvider)), localCacheProvider, connectionCheckerProvider, basicOkHttpClientProvider));
      // Unscoped composer view model with sixteen inputs, among them the full client and the main
      // dispatcher.
      this.sendMailViewModelProvider = MailDetailFactory.create(applicationProvider, mailRepositoryProvider, embeddedRepositoryProvider, contactsRepositoryProvider, appLocalCacheProvider, appExecutorsProvider, mailDetailRepositoryProvider, signaturesRepositoryProvider, aliasFromRepositoryProvider, driveRepositoryProvider, sessionPreferencesProvider, fullOkHttpClientProvider, mailBodyImageHandlerProvider, analyticsServiceProvider, processInAppReviewUxActionProvider, mainDispatcherProvider);
    }

    @Override
    public void inject(MailApp arg0) {
      injectMailApp(arg0);
    }

    @Override
    public WorkerFactory workerFactory() {
      // Returns a new worker factory on each call. It holds a builder rather than a subcomponent,
      // since a subcomponent exists for only one WorkerParameters.
      return new MapWorkerFactory(new WorkerSubComponentBuilder(appComponentImpl));
    }

    private MailApp injectMailApp(MailApp instance) {
      // The app's androidInjector gets a fresh dispatching injector, through which the activities
      // and the service registered in the map are injected.
      DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.sharedPreferencesHelper = sessionPreferencesProvider.get();
      // Unscoped: each MailApp injection gets its own InitConfigUseCase.
      instance.initConfigUseCase = initConfigUseCaseProvider.get();
      // Cached services, so MailApp and the screens share the same ad and consent objects.
      instance.advertisementService = advertisementServiceProvider.get();
      instance.consentService = consentServiceProvider.get();
      return instance;
    }

    /**
     * The members of the in-app review sheets: the factory of their view models.
     */
    private void injectIarBottomSheetDialogFragment(IarBottomSheetDialogFragment instance) {
      // The three review sheets each get only the view model factory; no androidInjector is set.
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectIarFeedbackDialogFragment(IarFeedbackDialogFragment instance) {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectIarDebugBottomSheetDialogFragment(IarDebugBottomSheetDialogFragment instance) {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    /**
     * The members of the move-to-folder sheet: the factory of its view model.
     */
    private void injectMoveToFolderBottomDialogFragment(com.talnora.ene.fragment.MoveToFolderBottomDialogFragment instance) {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    /**
     * The members of BaseNavFragment, which the screens of the navigation graphs extend.
     */
    private void injectBaseNavFragment(com.talnora.ene.fragment.BaseNavFragment instance) {
      // The fragment's own androidInjector, so the fragments it hosts are injected through the
      // same map.
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectSettingsFragment(com.talnora.ene.fragment.SettingsFragment instance) {
      injectBaseNavFragment(instance);
      instance.consentService = consentServiceProvider.get();
      instance.sessionPreferences = sessionPreferencesProvider.get();
    }

    /**
     * The members of BaseActivity, which every screen of the app extends.
     */
    private void injectBaseActivity(BaseActivity instance) {
      // The activity's androidInjector lets its fragments find their injectors in the same map.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // These five use cases come from unscoped providers, so every activity injection builds new
      // ones.
      instance.checkUpdateAvailabilityUseCase = checkUpdateAvailabilityUseCaseProvider.get();
      instance.registerUpdateListenerUseCase = registerUpdateListenerUseCaseProvider.get();
      instance.showPopupDownloadCompleteUseCase = showPopupDownloadCompleteUseCaseProvider.get();
      instance.launchInAppUpdateUseCase = launchInAppUpdateUseCaseProvider.get();
      instance.showUpdatePopupUseCase = showUpdatePopupUseCaseProvider.get();
    }

    /**
     * The splash screen: BaseActivity's members, then its own (a view model, the ad and analytics
     * services, and the dispatcher that its advertisement check runs on).
     */
    /**
     * The members of the deprecation screen: its injector and the splash view model.
     */
    private void injectENEDeprecatedActivity(ENEDeprecatedActivity instance) {
      // Not through injectBaseActivity: this screen gets no view model factory and none of the
      // update use cases.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The splash view model comes straight from its unscoped provider, not through the view
      // model factory.
      instance.viewModel = splashViewModelProvider.get();
    }

    /** The session screen: its injector, the login view model, the resources and the app's interceptor. */
    private void injectENEAuthenticationActivity(com.talnora.ene.activity.ENEAuthenticationActivity instance) {
      // Not through injectBaseActivity either, so none of the update use cases are set.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The login view model is made by the factory's create right here, at injection time.
      instance.loginViewModel = viewModelFactoryProvider.get().create(LoginViewModel.class);
      // Called on the module at each injection, not through a cached provider.
      instance.resourceProvider = app.di.ApplicationDbFactory.provideDatabase(appModule, application);
      instance.interceptor = interceptor2Provider.get();
    }

    /** The Compose home: its injector, the preferences, the resources and the view model factory. */
    private void injectENEHomeActivity(com.talnora.ene.activity.ENEHomeActivity instance) {
      // Also outside injectBaseActivity: no update use cases are set.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.sharedPreferencesHelper = sessionPreferencesProvider.get();
      instance.resourceProvider = app.di.ApplicationDbFactory.provideDatabase(appModule, application);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    /**
     * The login form: BaseNavFragment's members, then the ad, analytics, preference and consent
     * services that LogInBaseFragment takes.
     */
    private void injectLogInFragment(LogInFragment instance) {
      // Base members come first; the four services after them come from cached providers shared
      // with the other screens.
      injectBaseNavFragment(instance);
      instance.advertisementService = advertisementServiceProvider.get();
      instance.analyticsServices = analyticsServiceProvider.get();
      instance.sharedPreferencesHelper = sessionPreferencesProvider.get();
      instance.consentService = consentServiceProvider.get();
    }

    /** The home shell: BaseNavFragment's members, then the ad, consent and analytics services. */
    private void injectHomeFragment(com.talnora.ene.fragment.HomeFragment instance) {
      injectBaseNavFragment(instance);
      instance.advertisementService = advertisementServiceProvider.get();
      instance.consentService = consentServiceProvider.get();
      instance.analyticsService = analyticsServiceProvider.get();
    }

    /** The mail list: BaseNavFragment's members, then the paged cache, analytics and preferences. */
    private void injectMailListFragment(com.talnora.ene.fragment.MailListFragment instance) {
      injectBaseNavFragment(instance);
      // The cached pager holder, the same one the mail list and MailDetailViewModel2 view models
      // get.
      instance.pagedCache = pagerHolderProvider.get();
      instance.analyticsService = analyticsServiceProvider.get();
      instance.sharedPreferencesHelper = sessionPreferencesProvider.get();
    }

    /** A mail's page: BaseNavFragment's members, then the web client that loads its images with the session. */
    private void injectMailDetailFragment(com.talnora.ene.fragment.MailDetailFragment instance) {
      injectBaseNavFragment(instance);
      // A new web client per injection, sharing the cached full client rather than building one of
      // its own.
      instance.webViewClient = new app.mail.CustomWebViewClient(fullOkHttpClientProvider.get());
    }

    private void injectEmailPagerFragment(app.sheet.EmailPagerFragment instance) {
      // Not through injectBaseNavFragment, but it sets the same two base members plus analytics.
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.analytics = analyticsServiceProvider.get();
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectTermsFragment(TermsFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectSplashActivity(SplashActivity instance) {
      injectBaseActivity(instance);
      instance.viewModel = splashViewModelProvider.get();
      instance.advertisementService = advertisementServiceProvider.get();
      instance.analyticsServices = analyticsServiceProvider.get();
      // The IO dispatcher, not the main one.
      instance.dispatcher = ioDispatcherProvider.get();
    }

    /** The composer: BaseActivity's members, then the analytics service. */
    private void injectSendMailActivity(SendMailActivity instance) {
      injectBaseActivity(instance);
      instance.analyticsService = analyticsServiceProvider.get();
    }

    /** The push messages' handler. */
    private void injectCustomFirebaseMessagingService(CustomFirebaseMessagingService instance) {
      // No androidInjector here: the service receives only these four members.
      instance.analyticsService = analyticsServiceProvider.get();
      // The library's singleton directly, not firebasePerformanceProvider; both give the same
      // object.
      instance.firebasePerformance = FirebasePerformance.getInstance();
      instance.mailRepository = mailRepositoryProvider.get();
      instance.sharedPreferencesHelper = sessionPreferencesProvider.get();
    }

    /**
     * One provider class for every constructor binding. The id picks the case, and get reads the
     * component's fields only then. So a case may name a provider assigned later in the passes, as
     * long as it is set before the first get.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a new object; only the fields that wrap a SwitchingProvider in
        // DoubleCheck keep one.
        switch (id) {
          case 0: // app.executors.AppExecutors
          // The same no-argument constructor that AppExecutors.getInstance uses, but a separate
          // object.
          return (T) new AppExecutors();

          case 1: // app.config.RemoteConfigDataSource
          return (T) new RemoteConfigManager(appComponentImpl.firebaseRemoteConfigProvider.get());

          case 2: // usecase.InitConfigUseCase
          return (T) new InitConfigUseCase(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 3: // app.config.ConfigRepository
          return (T) new ConfigRepository(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 4: // app.ads.BlueStackAds
          // Reads the application field directly, not applicationProvider; both hold the same
          // object.
          return (T) new BlueStackAds(appComponentImpl.application, appComponentImpl.appExecutorsProvider.get());

          case 5: // app.ads.AdvertisementService
          // Asks for three cached objects, so its first get builds any of them not made yet.
          return (T) new AdvertisementService(appComponentImpl.blueStackAdsProvider.get(), appComponentImpl.configRepositoryProvider.get(), appComponentImpl.sessionPreferencesProvider.get());

          case 6: // consent.ConsentService
          return (T) new ConsentService(appComponentImpl.application);

          case 7: // contract.InAppUpdateConfigRepository
          // The update, version and review sources each wrap the same cached data source.
          return (T) new RemoteConfigInAppUpdateSource(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 8: // contract.UpdateCheckerContract
          return (T) new InAppUpdateChecker(appComponentImpl.inAppUpdateConfigRepositoryProvider.get());

          case 9: // contract.InAppUpdateUiContract
          // No inputs; each get of case 10, 11 or 12 asks for a new one.
          return (T) new InAppUpdateUi();

          case 10: // inappupdate.CheckUpdateAvailabilityUseCase
          return (T) new CheckUpdateAvailabilityUseCase(appComponentImpl.inAppUpdateUiContractProvider.get());

          case 11: // inappupdate.RegisterUpdateListenerUseCase
          return (T) new RegisterUpdateListenerUseCase(appComponentImpl.inAppUpdateUiContractProvider.get());

          case 12: // inappupdate.ShowPopupDownloadCompleteUseCase
          return (T) new ShowPopupDownloadCompleteUseCase(appComponentImpl.inAppUpdateUiContractProvider.get());

          case 13: // inappupdate.LaunchInAppUpdateUseCase
          return (T) new LaunchInAppUpdateUseCase(appComponentImpl.updateCheckerContractProvider.get());

          case 14: // inappupdate.ShowUpdatePopupUseCase
          return (T) new ShowUpdatePopupUseCase(appComponentImpl.updateCheckerContractProvider.get());

          case 15: // repository.AppVersionRepository
          return (T) new RemoteConfigAppVersionSource(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 16: // versioncheck.CheckAppVersionUseCase
          return (T) new CheckAppVersionUseCase(appComponentImpl.appVersionRepositoryProvider.get());

          case 17: // app.storage.FileDirectoryManager
          // FileDirectoryManager is bound to DownloadPathProvider, over the context and
          // preferences.
          return (T) new DownloadPathProvider(appComponentImpl.contextProvider.get(), appComponentImpl.sessionPreferencesProvider.get());

          case 18: // time.Clock
          // Cached through clockProvider, so the review sources and the pending action cache share
          // one Clock.
          return (T) new Clock();

          case 19: // inappreview.InAppReviewPrefs
          return (T) new InAppReviewPrefs(appComponentImpl.contextProvider.get());

          case 20: // repository.InAppReviewConfigRepository
          return (T) new RemoteConfigReviewSource(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 21: // repository.InAppReviewUxScoreRepository
          return (T) new ReviewTimingSource(appComponentImpl.inAppReviewPrefsProvider.get(), appComponentImpl.clockProvider.get());

          case 22: // repository.InAppReviewFlowRepository
          // ReviewManagerFactory.create is called on every get of case 22.
          return (T) new ReviewManagerSource(ReviewManagerFactory.create(appComponentImpl.contextProvider.get()), appComponentImpl.inAppReviewPrefsProvider.get(), appComponentImpl.clockProvider.get());

          case 23: // inappreview2.StartInAppReviewFlow
          return (T) new StartInAppReviewFlow(appComponentImpl.inAppReviewFlowRepositoryProvider.get());

          case 24: // inappreview2.DelayInAppReview
          return (T) new DelayInAppReview(appComponentImpl.inAppReviewConfigRepositoryProvider.get(), appComponentImpl.inAppReviewUxScoreRepositoryProvider.get());

          case 25: // inappreview2.UserNotSatisfied
          return (T) new UserNotSatisfied(appComponentImpl.inAppReviewUxScoreRepositoryProvider.get());

          case 26: // inappreview2.UserSatisfied
          return (T) new UserSatisfied(appComponentImpl.inAppReviewUxScoreRepositoryProvider.get());

          case 27: // inappreview2.IarDebug
          return (T) new IarDebug(appComponentImpl.inAppReviewConfigRepositoryProvider.get(), appComponentImpl.inAppReviewUxScoreRepositoryProvider.get());

          case 28: // feedback.FeedbackViewModel
          return (T) new FeedbackViewModel(appComponentImpl.analyticsServiceProvider.get());

          case 29: // app.expiry.ExpiryChecker
          // A new TermsRepository on each get, as in cases 35 and 36; all three share only the
          // preferences behind it.
          return (T) new ExpiryChecker(new TermsRepository(appComponentImpl.sessionPreferencesProvider.get()));

          case 30: // smartclean.RunSmartClean
          // The repository takes FileDirectoryManager from case 17, so each get also builds a new
          // DownloadPathProvider.
          return (T) new RunSmartClean(new SmartCleanRepositoryImpl(appComponentImpl.fileDirectoryManagerProvider.get()));

          case 31: // inappreview2.ProcessInAppReviewUxAction
          return (T) new ProcessInAppReviewUxAction(appComponentImpl.inAppReviewUxScoreRepositoryProvider.get());

          case 32: // inappreview2.TriggerInAppReview
          return (T) new TriggerInAppReview(appComponentImpl.inAppReviewConfigRepositoryProvider.get(), appComponentImpl.inAppReviewUxScoreRepositoryProvider.get());

          case 33: // usecase.GetCategoryFoldersUseCase
          return (T) new GetCategoryFoldersUseCase();

          case 34: // com.google.firebase.perf.FirebasePerformance
          // The library singleton, the same object on every get.
          return (T) FirebasePerformance.getInstance();

          case 35: // app.expiry.DateSaver
          return (T) new DateSaver(new TermsRepository(appComponentImpl.sessionPreferencesProvider.get()));

          case 36: // app.expiry.StatusChecker
          return (T) new StatusChecker(new TermsRepository(appComponentImpl.sessionPreferencesProvider.get()));

          // An id with no case fails at get with an AssertionError carrying the id, so a new
          // binding needs both a case and an unused id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
