/*
 * Produces MainViewModel objects for Dagger's Factory interface from ten stored providers. The
 * constructor and create only keep the providers. Every get() resolves all ten in declaration
 * order and passes the values to newInstance, which constructs a new view model. Because
 * newInstance takes resolved dependencies, it can build the view model without any provider.
 */
package app.attachment;

import app.session2.SessionPreferences;

import consent.ConsentService;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.FolderRepository;
import com.talnora.ene.data.repository.MailRepository;
import com.talnora.ene.data.repository.MainRepository;

import inappreview2.ProcessInAppReviewUxAction;
import inappreview2.TriggerInAppReview;

import usecase.GetCategoryFoldersUseCase;

public final class MainViewModelFactory implements Factory<MainViewModel> {

    /**
     * Several field names differ from the types they supply. fileProvider gives
     * SessionPreferences, dispatcherProvider the ConsentService, eventProvider TriggerInAppReview,
     * networkProvider ProcessInAppReviewUxAction, sessionProvider the CoroutineDispatcher and
     * prefsProvider GetCategoryFoldersUseCase. Match them by type and position.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<MainRepository> mainProvider;
    private final Provider<FolderRepository> folderProvider;
    private final Provider<MailRepository> mailProvider;
    private final Provider<SessionPreferences> fileProvider;
    private final Provider<ConsentService> dispatcherProvider;
    private final Provider<TriggerInAppReview> eventProvider;
    private final Provider<ProcessInAppReviewUxAction> networkProvider;
    private final Provider<CoroutineDispatcher> sessionProvider;
    private final Provider<GetCategoryFoldersUseCase> prefsProvider;

    public MainViewModelFactory(Provider<Application> applicationProvider, Provider<MainRepository> mainProvider, Provider<FolderRepository> folderProvider, Provider<MailRepository> mailProvider, Provider<SessionPreferences> fileProvider, Provider<ConsentService> dispatcherProvider, Provider<TriggerInAppReview> eventProvider, Provider<ProcessInAppReviewUxAction> networkProvider, Provider<CoroutineDispatcher> sessionProvider, Provider<GetCategoryFoldersUseCase> prefsProvider) { this.applicationProvider = applicationProvider; this.mainProvider = mainProvider; this.folderProvider = folderProvider; this.mailProvider = mailProvider; this.fileProvider = fileProvider; this.dispatcherProvider = dispatcherProvider; this.eventProvider = eventProvider; this.networkProvider = networkProvider; this.sessionProvider = sessionProvider; this.prefsProvider = prefsProvider; }

    /**
     * Static alternative to the constructor that takes the same parameters in the same order.
     */
    public static MainViewModelFactory create(Provider<Application> applicationProvider, Provider<MainRepository> mainProvider, Provider<FolderRepository> folderProvider, Provider<MailRepository> mailProvider, Provider<SessionPreferences> fileProvider, Provider<ConsentService> dispatcherProvider, Provider<TriggerInAppReview> eventProvider, Provider<ProcessInAppReviewUxAction> networkProvider, Provider<CoroutineDispatcher> sessionProvider, Provider<GetCategoryFoldersUseCase> prefsProvider) {
        return new MainViewModelFactory(applicationProvider, mainProvider, folderProvider, mailProvider, fileProvider, dispatcherProvider, eventProvider, networkProvider, sessionProvider, prefsProvider);
    }

    /**
     * Passes all ten values straight through, in the order MainViewModel's constructor takes them.
     */
    public static MainViewModel newInstance(Application application, MainRepository mainRepository, FolderRepository folderRepository, MailRepository mailRepository, SessionPreferences sessionPreferences, ConsentService consentService, TriggerInAppReview triggerInAppReview, ProcessInAppReviewUxAction processInAppReviewUxAction, CoroutineDispatcher coroutineDispatcher, GetCategoryFoldersUseCase getCategoryFoldersUseCase) {
        return new MainViewModel(application, mainRepository, folderRepository, mailRepository, sessionPreferences, consentService, triggerInAppReview, processInAppReviewUxAction, coroutineDispatcher, getCategoryFoldersUseCase);
    }

    @Override
    public MainViewModel get() {
        // Resolves the providers from left to right in parameter order. If one throws, the later
        // providers are not resolved and no view model is created.
        return newInstance(applicationProvider.get(), mainProvider.get(), folderProvider.get(), mailProvider.get(), fileProvider.get(), dispatcherProvider.get(), eventProvider.get(), networkProvider.get(), sessionProvider.get(), prefsProvider.get());
    }
}
