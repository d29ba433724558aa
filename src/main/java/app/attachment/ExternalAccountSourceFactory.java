/*
 * Builds ExternalAccountListViewModel objects from three providers: the Application, a
 * CoroutineDispatcher and an ExternalAccountRepository. get() asks each provider once, casts the
 * results and passes them to newInstance, which calls the constructor, so every call returns a new
 * view model.
 */
package app.attachment;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.ExternalAccountRepository;

public final class ExternalAccountSourceFactory implements Factory {
   /**
    * The providers are raw, so a provider wired to the wrong slot compiles and only fails at its
    * cast in get().
    */
   private final Provider applicationProvider;
   private final Provider dispatcherProvider;
   private final Provider externalAccountRepositoryProvider;

   public ExternalAccountSourceFactory(Provider applicationProvider, Provider dispatcherProvider, Provider externalAccountRepositoryProvider) {
      this.applicationProvider = applicationProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.externalAccountRepositoryProvider = externalAccountRepositoryProvider;
   }

   public static ExternalAccountSourceFactory create(Provider applicationProvider, Provider dispatcherProvider, Provider externalAccountRepositoryProvider) {
      return new ExternalAccountSourceFactory(applicationProvider, dispatcherProvider, externalAccountRepositoryProvider);
   }

   public static ExternalAccountListViewModel newInstance(Application application, CoroutineDispatcher dispatcher, ExternalAccountRepository externalAccountRepository) {
      return new ExternalAccountListViewModel(application, dispatcher, externalAccountRepository);
   }

   @Override
   public ExternalAccountListViewModel get() {
      // Arguments are evaluated left to right; if a provider throws, later ones aren't asked and
      // no view model is built.
      return newInstance((Application)this.applicationProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get(), (ExternalAccountRepository)this.externalAccountRepositoryProvider.get());
   }
}
