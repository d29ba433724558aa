package app.attachment;

import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.ExternalAccountRepository;

/**
 * Builds an ExternalAccountViewModel. Every get() call makes a new instance.
 */
public final class ExternalAccountFactory implements Factory {
   private final Provider applicationProvider;
   /**
    * Supplies the CoroutineDispatcher, whatever the name suggests.
    */
   private final Provider sessionProvider;
   private final Provider externalAccountRepositoryProvider;
   /**
    * Must supply SessionPreferences, the last argument.
    */
   private final Provider dependencyProvider;

   public ExternalAccountFactory(Provider applicationProvider, Provider sessionProvider, Provider externalAccountRepositoryProvider, Provider dependencyProvider) {
      this.applicationProvider = applicationProvider;
      this.sessionProvider = sessionProvider;
      this.externalAccountRepositoryProvider = externalAccountRepositoryProvider;
      this.dependencyProvider = dependencyProvider;
   }

   public static ExternalAccountFactory create(Provider applicationProvider, Provider sessionProvider, Provider externalAccountRepositoryProvider, Provider dependencyProvider) {
      return new ExternalAccountFactory(applicationProvider, sessionProvider, externalAccountRepositoryProvider, dependencyProvider);
   }

   public static ExternalAccountViewModel newInstance(Application application, CoroutineDispatcher dispatcher, ExternalAccountRepository externalAccountRepository, SessionPreferences sessionPreferences) {
      return new ExternalAccountViewModel(application, dispatcher, externalAccountRepository, sessionPreferences);
   }

   @Override
   public ExternalAccountViewModel get() {
      // Argument order must match newInstance: application, dispatcher, repository, preferences. A
      // provider of the wrong type throws ClassCastException at this call.
      return newInstance((Application)this.applicationProvider.get(), (CoroutineDispatcher)this.sessionProvider.get(), (ExternalAccountRepository)this.externalAccountRepositoryProvider.get(), (SessionPreferences)this.dependencyProvider.get());
   }
}
