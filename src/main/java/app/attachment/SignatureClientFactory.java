/*
 * Builds SignatureEditorViewModel objects from four providers: the Application, a
 * SignaturesRepository, an OkHttpClient and a CoroutineDispatcher. The constructor and create only
 * keep the providers. get() asks each once, casts the values and passes them to newInstance, so
 * every call gives a new view model.
 */
package app.attachment;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.SignaturesRepository;

import okhttp3.OkHttpClient;

public final class SignatureClientFactory implements Factory {
   private final Provider applicationProvider;
   private final Provider signaturesRepositoryProvider;
   /**
    * Supplies the OkHttpClient handed to the view model as the third argument.
    */
   private final Provider okHttpClientProvider;
   private final Provider dispatcherProvider;

   public SignatureClientFactory(Provider applicationProvider, Provider signaturesRepositoryProvider, Provider okHttpClientProvider, Provider dispatcherProvider) {
      this.applicationProvider = applicationProvider;
      this.signaturesRepositoryProvider = signaturesRepositoryProvider;
      this.okHttpClientProvider = okHttpClientProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   public static SignatureClientFactory create(Provider applicationProvider, Provider signaturesRepositoryProvider, Provider okHttpClientProvider, Provider dispatcherProvider) {
      return new SignatureClientFactory(applicationProvider, signaturesRepositoryProvider, okHttpClientProvider, dispatcherProvider);
   }

   /**
    * Builds the view model from ready objects without providers; argument order matches the
    * constructor.
    */
   public static SignatureEditorViewModel newInstance(Application application, SignaturesRepository signaturesRepository, OkHttpClient okHttpClient, CoroutineDispatcher dispatcher) {
      return new SignatureEditorViewModel(application, signaturesRepository, okHttpClient, dispatcher);
   }

   @Override
   public SignatureEditorViewModel get() {
      // Arguments are evaluated left to right, application first and dispatcher last. A wrongly
      // wired raw provider throws ClassCastException at its cast.
      return newInstance((Application)this.applicationProvider.get(), (SignaturesRepository)this.signaturesRepositoryProvider.get(), (OkHttpClient)this.okHttpClientProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get());
   }
}
