/*
 * Builds SettingsViewModel objects for Dagger's Factory interface from eight stored providers. The
 * constructor and create do nothing except store the providers. Every get() resolves all eight
 * providers in field order and passes the values to newInstance, which constructs a new view
 * model. newInstance can be used on its own when the dependencies are already at hand.
 */
package app.attachment;

import app.session2.SessionPreferences;

import notification.NotificationRepository;

import app.notifications.NotificationScheduler;

import app.fingerprint.LocalCache;

import consent.ConsentService;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.talnora.ene.data.repository.MailConfigRepository;
import com.talnora.ene.data.repository.SettingsRepository;

public final class MailSettingsFactory implements Factory<SettingsViewModel> {

    /**
     * Field names follow their own scheme. dataProvider supplies SessionPreferences,
     * bridgeProvider the ConsentService, keyProvider the CoroutineDispatcher, clockProvider the
     * NotificationRepository, storeProvider the NotificationScheduler and mailProvider the
     * LocalCache. Wire them by type and position.
     */
    private final Provider<SessionPreferences> dataProvider;
    private final Provider<ConsentService> bridgeProvider;
    private final Provider<CoroutineDispatcher> keyProvider;
    private final Provider<SettingsRepository> settingsProvider;
    private final Provider<NotificationRepository> clockProvider;
    private final Provider<NotificationScheduler> storeProvider;
    private final Provider<LocalCache> mailProvider;
    private final Provider<MailConfigRepository> configProvider;

    public MailSettingsFactory(Provider<SessionPreferences> dataProvider, Provider<ConsentService> bridgeProvider, Provider<CoroutineDispatcher> keyProvider, Provider<SettingsRepository> settingsProvider, Provider<NotificationRepository> clockProvider, Provider<NotificationScheduler> storeProvider, Provider<LocalCache> mailProvider, Provider<MailConfigRepository> configProvider) { this.dataProvider = dataProvider; this.bridgeProvider = bridgeProvider; this.keyProvider = keyProvider; this.settingsProvider = settingsProvider; this.clockProvider = clockProvider; this.storeProvider = storeProvider; this.mailProvider = mailProvider; this.configProvider = configProvider; }

    public static MailSettingsFactory create(Provider<SessionPreferences> dataProvider, Provider<ConsentService> bridgeProvider, Provider<CoroutineDispatcher> keyProvider, Provider<SettingsRepository> settingsProvider, Provider<NotificationRepository> clockProvider, Provider<NotificationScheduler> storeProvider, Provider<LocalCache> mailProvider, Provider<MailConfigRepository> configProvider) {
        return new MailSettingsFactory(dataProvider, bridgeProvider, keyProvider, settingsProvider, clockProvider, storeProvider, mailProvider, configProvider);
    }

    /**
     * Forwards the eight arguments unchanged, in the order SettingsViewModel's constructor takes
     * them.
     */
    public static SettingsViewModel newInstance(SessionPreferences sessionPreferences, ConsentService consentService, CoroutineDispatcher coroutineDispatcher, SettingsRepository settingsRepository, NotificationRepository notificationRepository, NotificationScheduler notificationScheduler, LocalCache localCache, MailConfigRepository mailConfigRepository) {
        return new SettingsViewModel(sessionPreferences, consentService, coroutineDispatcher, settingsRepository, notificationRepository, notificationScheduler, localCache, mailConfigRepository);
    }

    @Override
    public SettingsViewModel get() {
        // Each call builds a separate SettingsViewModel. Whether the dependencies it receives are
        // shared between calls depends on the providers, not on this factory.
        return newInstance(dataProvider.get(), bridgeProvider.get(), keyProvider.get(), settingsProvider.get(), clockProvider.get(), storeProvider.get(), mailProvider.get(), configProvider.get());
    }
}
