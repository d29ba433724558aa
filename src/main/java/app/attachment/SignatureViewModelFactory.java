/*
 * Builds SignaturesViewModel objects from the Application, a SignaturesRepository and
 * SessionPreferences, each taken from its own provider. create and the constructor only store the
 * providers. get() reads all three, casts them and passes them to newInstance, so each call
 * returns a new view model.
 */
package app.attachment;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.SignaturesRepository;

public final class SignatureViewModelFactory implements Factory {
   private final Provider applicationProvider;
   private final Provider signaturesRepositoryProvider;
   private final Provider sessionPreferencesProvider;

   /**
    * Order matters: application, signatures repository, session preferences. The raw providers let
    * a wrong order compile.
    */
   public SignatureViewModelFactory(Provider applicationProvider, Provider signaturesRepositoryProvider, Provider sessionPreferencesProvider) {
      this.applicationProvider = applicationProvider;
      this.signaturesRepositoryProvider = signaturesRepositoryProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
   }

   public static SignatureViewModelFactory create(Provider applicationProvider, Provider signaturesRepositoryProvider, Provider sessionPreferencesProvider) {
      return new SignatureViewModelFactory(applicationProvider, signaturesRepositoryProvider, sessionPreferencesProvider);
   }

   public static SignaturesViewModel newInstance(Application application, SignaturesRepository signaturesRepository, SessionPreferences sessionPreferences) {
      return new SignaturesViewModel(application, signaturesRepository, sessionPreferences);
   }

   @Override
   public SignaturesViewModel get() {
      // A provider in the wrong slot surfaces here as ClassCastException. A provider that throws
      // stops the build before later ones run.
      return newInstance((Application)this.applicationProvider.get(), (SignaturesRepository)this.signaturesRepositoryProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get());
   }
}
