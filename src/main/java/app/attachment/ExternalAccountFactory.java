/*
 * Builds ExternalAccountViewModel objects from four providers: the Application, a
 * CoroutineDispatcher, an ExternalAccountRepository and SessionPreferences. The constructor and
 * create only keep the providers. get() reads each one, casts it and passes the values to
 * newInstance, so each get() yields a new view model wired from what the providers return at that
 * moment.
 */
package app.attachment;

import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.ExternalAccountRepository;

public final class ExternalAccountFactory implements Factory {
   /**
    * The providers are raw, so one passed in the wrong slot compiles and fails with
    * ClassCastException only when get() casts it.
    */
   private final Provider applicationProvider;
   private final Provider dispatcherProvider;
   private final Provider externalAccountRepositoryProvider;
   private final Provider sessionPreferencesProvider;

   public ExternalAccountFactory(Provider applicationProvider, Provider dispatcherProvider, Provider externalAccountRepositoryProvider, Provider sessionPreferencesProvider) {
      this.applicationProvider = applicationProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.externalAccountRepositoryProvider = externalAccountRepositoryProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
   }

   public static ExternalAccountFactory create(Provider applicationProvider, Provider dispatcherProvider, Provider externalAccountRepositoryProvider, Provider sessionPreferencesProvider) {
      return new ExternalAccountFactory(applicationProvider, dispatcherProvider, externalAccountRepositoryProvider, sessionPreferencesProvider);
   }

   /**
    * Builds the view model straight from ready values with no provider involved; argument order
    * follows the constructor.
    */
   public static ExternalAccountViewModel newInstance(Application application, CoroutineDispatcher dispatcher, ExternalAccountRepository externalAccountRepository, SessionPreferences sessionPreferences) {
      return new ExternalAccountViewModel(application, dispatcher, externalAccountRepository, sessionPreferences);
   }

   @Override
   public ExternalAccountViewModel get() {
      // Providers are asked left to right, applicationProvider first and
      // sessionPreferencesProvider last.
      return newInstance((Application)this.applicationProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get(), (ExternalAccountRepository)this.externalAccountRepositoryProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get());
   }
}
