/*
 * Builds MailDetailViewModel2 objects for Dagger's Factory interface from eight stored providers.
 * The constructor and the static create method only keep the providers, and nothing is resolved
 * until get() is called. Each get() asks all eight providers for a value in a fixed order and
 * hands the results to newInstance, which constructs a new view model, so every call returns a
 * fresh object. newInstance can also be called with dependencies that are already resolved,
 * without going through any provider.
 */
package app.attachment;

import app.ads.AdvertisementService;
import app.paging.PagerHolder;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.AnalyticsRepository;
import com.talnora.ene.data.repository.AttachmentRepository;
import com.talnora.ene.data.repository.MailDetailRepository;
import com.talnora.ene.data.repository.MailRepository;

public final class AttachmentViewModelFactory implements Factory<MailDetailViewModel2> {

    /**
     * Providers are kept rather than their values, so each dependency is looked up again on every
     * get() call. sessionProvider supplies the PagerHolder, dispatcherProvider the
     * AdvertisementService and navigatorProvider the CoroutineScope; match them by type and
     * position rather than by field name.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<AttachmentRepository> attachmentProvider;
    private final Provider<MailRepository> mailProvider;
    private final Provider<MailDetailRepository> mailDetailProvider;
    private final Provider<PagerHolder> sessionProvider;
    private final Provider<AdvertisementService> dispatcherProvider;
    private final Provider<AnalyticsRepository> analyticsProvider;
    private final Provider<CoroutineScope> navigatorProvider;

    public AttachmentViewModelFactory(Provider<Application> applicationProvider, Provider<AttachmentRepository> attachmentProvider, Provider<MailRepository> mailProvider, Provider<MailDetailRepository> mailDetailProvider, Provider<PagerHolder> sessionProvider, Provider<AdvertisementService> dispatcherProvider, Provider<AnalyticsRepository> analyticsProvider, Provider<CoroutineScope> navigatorProvider) { this.applicationProvider = applicationProvider; this.attachmentProvider = attachmentProvider; this.mailProvider = mailProvider; this.mailDetailProvider = mailDetailProvider; this.sessionProvider = sessionProvider; this.dispatcherProvider = dispatcherProvider; this.analyticsProvider = analyticsProvider; this.navigatorProvider = navigatorProvider; }

    /**
     * Static alternative to the constructor that takes the same parameters in the same order.
     */
    public static AttachmentViewModelFactory create(Provider<Application> applicationProvider, Provider<AttachmentRepository> attachmentProvider, Provider<MailRepository> mailProvider, Provider<MailDetailRepository> mailDetailProvider, Provider<PagerHolder> sessionProvider, Provider<AdvertisementService> dispatcherProvider, Provider<AnalyticsRepository> analyticsProvider, Provider<CoroutineScope> navigatorProvider) {
        return new AttachmentViewModelFactory(applicationProvider, attachmentProvider, mailProvider, mailDetailProvider, sessionProvider, dispatcherProvider, analyticsProvider, navigatorProvider);
    }

    /**
     * Passes the arguments straight through, in the order MailDetailViewModel2's constructor takes
     * them.
     */
    public static MailDetailViewModel2 newInstance(Application application, AttachmentRepository attachmentRepository, MailRepository mailRepository, MailDetailRepository mailDetailRepository, PagerHolder pagerHolder, AdvertisementService advertisementService, AnalyticsRepository analyticsRepository, CoroutineScope coroutineScope) {
        return new MailDetailViewModel2(application, attachmentRepository, mailRepository, mailDetailRepository, pagerHolder, advertisementService, analyticsRepository, coroutineScope);
    }

    @Override
    public MailDetailViewModel2 get() {
        // Resolves the providers from left to right, application first and navigatorProvider last.
        // If a provider throws, the later providers are never resolved and no view model is
        // created.
        return newInstance(applicationProvider.get(), attachmentProvider.get(), mailProvider.get(), mailDetailProvider.get(), sessionProvider.get(), dispatcherProvider.get(), analyticsProvider.get(), navigatorProvider.get());
    }
}
