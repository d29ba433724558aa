package app.injection;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import app.ads.AdvertisementService;
import app.attachment.ComposeFactory;
import app.attachment.IarBottomSheetViewModel;
import app.attachment.IarDebugViewModel;
import app.attachment.ThreadFactory;
import app.ads.BlueStackAds;
import app.config.ConfigRepository;
import app.config.RemoteConfigDataSource;
import app.di.AnalyticsFactory;
import app.di.AnalyticsModule;
import app.di.AppModule;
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
import com.talnora.ene.activity.BaseActivity;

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
import inappreview2.StartInAppReviewFlow;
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

import repository.AppVersionRepository;
import repository.InAppReviewConfigRepository;
import repository.InAppReviewFlowRepository;
import repository.InAppReviewUxScoreRepository;

import time.Clock;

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
  private DaggerAppComponent() {
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new AppComponentImpl(new AppModule(), new AnalyticsModule(), new NoOpInterceptorModule(), application);
    }
  }

  private static final class WorkerSubComponentBuilder implements WorkerSubComponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private WorkerParameters workerParameters;

    private WorkerSubComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerSubComponentBuilder workerParameters(WorkerParameters workerParameters) {
      this.workerParameters = Preconditions.checkNotNull(workerParameters);
      return this;
    }

    @Override
    public WorkerSubComponent build() {
      Preconditions.checkBuilderRequirement(workerParameters, WorkerParameters.class);
      return new WorkerSubComponentImpl(appComponentImpl, workerParameters);
    }
  }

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
      return Collections.<Class<? extends ListenableWorker>, javax.inject.Provider<ListenableWorker>>emptyMap();
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final Application application;

    private final AppModule appModule;

    private final AppComponentImpl appComponentImpl = this;

    private Provider<Application> applicationProvider;

    private Provider<Context> contextProvider;

    private Provider<SessionPreferences> sessionPreferencesProvider;

    private Provider<CoroutineDispatcher> defaultDispatcherProvider;

    private Provider<CoroutineDispatcher> ioDispatcherProvider;

    private Provider<CoroutineDispatcher> mainDispatcherProvider;

    private Provider<CoroutineScope> coroutineScopeProvider;

    private Provider<AppExecutors> appExecutorsProvider;

    private Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

    private Provider<RemoteConfigDataSource> remoteConfigDataSourceProvider;

    private Provider<InitConfigUseCase> initConfigUseCaseProvider;

    private Provider<ConfigRepository> configRepositoryProvider;

    private Provider<BlueStackAds> blueStackAdsProvider;

    private Provider<AdvertisementService> advertisementServiceProvider;

    private Provider<ConsentService> consentServiceProvider;

    private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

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

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private AppComponentImpl(AppModule appModuleParam, AnalyticsModule analyticsModuleParam,
        NoOpInterceptorModule noOpInterceptorModuleParam, Application applicationParam) {
      this.application = applicationParam;
      this.appModule = appModuleParam;
      initialize(appModuleParam, analyticsModuleParam, noOpInterceptorModuleParam, applicationParam);
    }

    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
          .put(IarBottomSheetDialogFragment.class, () -> (AndroidInjector.Factory<IarBottomSheetDialogFragment>) instance -> this::injectIarBottomSheetDialogFragment)
          .put(IarFeedbackDialogFragment.class, () -> (AndroidInjector.Factory<IarFeedbackDialogFragment>) instance -> this::injectIarFeedbackDialogFragment)
          .put(IarDebugBottomSheetDialogFragment.class, () -> (AndroidInjector.Factory<IarDebugBottomSheetDialogFragment>) instance -> this::injectIarDebugBottomSheetDialogFragment)
          .build();
    }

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
      this.applicationProvider = InstanceFactory.create(applicationParam);
      this.contextProvider = ContextFactory.create(appModuleParam, applicationProvider);
      this.sessionPreferencesProvider = DoubleCheck.provider(ApplicationConfigFactory.create(appModuleParam, applicationProvider));
      this.defaultDispatcherProvider = DefaultDispatcherFactory.create(appModuleParam);
      this.ioDispatcherProvider = IoDispatcherFactory.create(appModuleParam);
      this.mainDispatcherProvider = MainDispatcherFactory.create(appModuleParam);
      this.coroutineScopeProvider = DoubleCheck.provider(RepositoryFactory.create(appModuleParam, defaultDispatcherProvider));
      this.appExecutorsProvider = DoubleCheck.provider(new SwitchingProvider<AppExecutors>(appComponentImpl, 0));
      this.firebaseRemoteConfigProvider = ServiceHolderFactory.create();
      this.remoteConfigDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigDataSource>(appComponentImpl, 1));
      this.initConfigUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 2);
      this.configRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConfigRepository>(appComponentImpl, 3));
      this.blueStackAdsProvider = DoubleCheck.provider(new SwitchingProvider<BlueStackAds>(appComponentImpl, 4));
      this.advertisementServiceProvider = DoubleCheck.provider(new SwitchingProvider<AdvertisementService>(appComponentImpl, 5));
      this.consentServiceProvider = DoubleCheck.provider(new SwitchingProvider<ConsentService>(appComponentImpl, 6));
      this.firebaseAnalyticsProvider = FirebaseAnalyticsFactory.create();
      this.analyticsServiceProvider = DoubleCheck.provider(AnalyticsFactory.create(analyticsModuleParam, firebaseAnalyticsProvider));
      this.inAppUpdateConfigRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 7);
      this.updateCheckerContractProvider = new SwitchingProvider<>(appComponentImpl, 8);
      this.inAppUpdateUiContractProvider = new SwitchingProvider<>(appComponentImpl, 9);
      this.checkUpdateAvailabilityUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 10);
      this.registerUpdateListenerUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 11);
      this.showPopupDownloadCompleteUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 12);
      this.launchInAppUpdateUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 13);
      this.showUpdatePopupUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 14);
      this.appVersionRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 15);
      this.checkAppVersionUseCaseProvider = new SwitchingProvider<>(appComponentImpl, 16);
      this.fileDirectoryManagerProvider = new SwitchingProvider<>(appComponentImpl, 17);
      this.interceptor2Provider = NoOpInterceptorFactory.create(noOpInterceptorModuleParam);
      this.clockProvider = DoubleCheck.provider(new SwitchingProvider<Clock>(appComponentImpl, 18));
      this.inAppReviewPrefsProvider = DoubleCheck.provider(new SwitchingProvider<InAppReviewPrefs>(appComponentImpl, 19));
      this.inAppReviewConfigRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 20);
      this.inAppReviewUxScoreRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 21);
      this.inAppReviewFlowRepositoryProvider = new SwitchingProvider<>(appComponentImpl, 22);
      this.startInAppReviewFlowProvider = new SwitchingProvider<>(appComponentImpl, 23);
      this.delayInAppReviewProvider = new SwitchingProvider<>(appComponentImpl, 24);
      this.userNotSatisfiedProvider = new SwitchingProvider<>(appComponentImpl, 25);
      this.userSatisfiedProvider = new SwitchingProvider<>(appComponentImpl, 26);
      this.iarDebugProvider = new SwitchingProvider<>(appComponentImpl, 27);
      this.feedbackViewModelProvider = new SwitchingProvider<>(appComponentImpl, 28);
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3)
          .put(IarBottomSheetViewModel.class, (Provider) ComposeFactory.create(analyticsServiceProvider, mainDispatcherProvider, startInAppReviewFlowProvider, delayInAppReviewProvider, userNotSatisfiedProvider, userSatisfiedProvider))
          .put(IarDebugViewModel.class, (Provider) ThreadFactory.create(mainDispatcherProvider, iarDebugProvider))
          .put(FeedbackViewModel.class, (Provider) feedbackViewModelProvider)
          .build();
      this.viewModelFactoryProvider = ValueMapFactory.create(mapOfClassOfAndProviderOfViewModelProvider);
    }

    @Override
    public void inject(MailApp arg0) {
      injectMailApp(arg0);
    }

    @Override
    public WorkerFactory workerFactory() {
      return new MapWorkerFactory(new WorkerSubComponentBuilder(appComponentImpl));
    }

    private MailApp injectMailApp(MailApp instance) {
      DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.sharedPreferencesHelper = sessionPreferencesProvider.get();
      instance.initConfigUseCase = initConfigUseCaseProvider.get();
      instance.advertisementService = advertisementServiceProvider.get();
      instance.consentService = consentServiceProvider.get();
      return instance;
    }

    /**
     * The members of the in-app review sheets: the factory of their view models.
     */
    private void injectIarBottomSheetDialogFragment(IarBottomSheetDialogFragment instance) {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectIarFeedbackDialogFragment(IarFeedbackDialogFragment instance) {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectIarDebugBottomSheetDialogFragment(IarDebugBottomSheetDialogFragment instance) {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    /**
     * The members of BaseActivity, which every screen of the app extends.
     */
    private void injectBaseActivity(BaseActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.checkUpdateAvailabilityUseCase = checkUpdateAvailabilityUseCaseProvider.get();
      instance.registerUpdateListenerUseCase = registerUpdateListenerUseCaseProvider.get();
      instance.showPopupDownloadCompleteUseCase = showPopupDownloadCompleteUseCaseProvider.get();
      instance.launchInAppUpdateUseCase = launchInAppUpdateUseCaseProvider.get();
      instance.showUpdatePopupUseCase = showUpdatePopupUseCaseProvider.get();
    }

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
        switch (id) {
          case 0: // app.executors.AppExecutors
          return (T) new AppExecutors();

          case 1: // app.config.RemoteConfigDataSource
          return (T) new RemoteConfigManager(appComponentImpl.firebaseRemoteConfigProvider.get());

          case 2: // usecase.InitConfigUseCase
          return (T) new InitConfigUseCase(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 3: // app.config.ConfigRepository
          return (T) new ConfigRepository(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 4: // app.ads.BlueStackAds
          return (T) new BlueStackAds(appComponentImpl.application, appComponentImpl.appExecutorsProvider.get());

          case 5: // app.ads.AdvertisementService
          return (T) new AdvertisementService(appComponentImpl.blueStackAdsProvider.get(), appComponentImpl.configRepositoryProvider.get(), appComponentImpl.sessionPreferencesProvider.get());

          case 6: // consent.ConsentService
          return (T) new ConsentService(appComponentImpl.application);

          case 7: // contract.InAppUpdateConfigRepository
          return (T) new RemoteConfigInAppUpdateSource(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 8: // contract.UpdateCheckerContract
          return (T) new InAppUpdateChecker(appComponentImpl.inAppUpdateConfigRepositoryProvider.get());

          case 9: // contract.InAppUpdateUiContract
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
          return (T) new DownloadPathProvider(appComponentImpl.contextProvider.get(), appComponentImpl.sessionPreferencesProvider.get());

          case 18: // time.Clock
          return (T) new Clock();

          case 19: // inappreview.InAppReviewPrefs
          return (T) new InAppReviewPrefs(appComponentImpl.contextProvider.get());

          case 20: // repository.InAppReviewConfigRepository
          return (T) new RemoteConfigReviewSource(appComponentImpl.remoteConfigDataSourceProvider.get());

          case 21: // repository.InAppReviewUxScoreRepository
          return (T) new ReviewTimingSource(appComponentImpl.inAppReviewPrefsProvider.get(), appComponentImpl.clockProvider.get());

          case 22: // repository.InAppReviewFlowRepository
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

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
