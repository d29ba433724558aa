package app.attachment;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.ExternalAccountRepository;

/**
 * Builds an ExternalAccountListViewModel. It takes the same first three inputs as
 * ExternalAccountFactory but no SessionPreferences.
 */
public final class ExternalAccountSourceFactory implements Factory {
   private final Provider applicationProvider;
   /**
    * Cast to CoroutineDispatcher in get(), whatever the name suggests.
    */
   private final Provider sessionProvider;
   private final Provider externalAccountRepositoryProvider;

   public ExternalAccountSourceFactory(Provider applicationProvider, Provider sessionProvider, Provider externalAccountRepositoryProvider) {
      this.applicationProvider = applicationProvider;
      this.sessionProvider = sessionProvider;
      this.externalAccountRepositoryProvider = externalAccountRepositoryProvider;
   }

   public static ExternalAccountSourceFactory create(Provider applicationProvider, Provider sessionProvider, Provider externalAccountRepositoryProvider) {
      return new ExternalAccountSourceFactory(applicationProvider, sessionProvider, externalAccountRepositoryProvider);
   }

   public static ExternalAccountListViewModel newInstance(Application application, CoroutineDispatcher dispatcher, ExternalAccountRepository externalAccountRepository) {
      return new ExternalAccountListViewModel(application, dispatcher, externalAccountRepository);
   }

   @Override
   public ExternalAccountListViewModel get() {
      // Each provider is called once per get(), so every call yields a new view model. Whether its
      // dependencies are shared is decided by the providers.
      return newInstance((Application)this.applicationProvider.get(), (CoroutineDispatcher)this.sessionProvider.get(), (ExternalAccountRepository)this.externalAccountRepositoryProvider.get());
   }
}
