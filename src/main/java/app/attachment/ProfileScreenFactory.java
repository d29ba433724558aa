package app.attachment;

import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

/**
 * Builds a SwipeOptionsViewModel, a new one on every get().
 */
public final class ProfileScreenFactory implements Factory {
   private final Provider applicationProvider;
   /**
    * Supplies SessionPreferences, the second argument.
    */
   private final Provider dependencyProvider;
   /**
    * Supplies the CoroutineDispatcher, which newInstance takes last.
    */
   private final Provider sessionProvider;

   public ProfileScreenFactory(Provider applicationProvider, Provider dependencyProvider, Provider sessionProvider) {
      this.applicationProvider = applicationProvider;
      this.dependencyProvider = dependencyProvider;
      this.sessionProvider = sessionProvider;
   }

   public static ProfileScreenFactory create(Provider applicationProvider, Provider dependencyProvider, Provider sessionProvider) {
      return new ProfileScreenFactory(applicationProvider, dependencyProvider, sessionProvider);
   }

   public static SwipeOptionsViewModel newInstance(Application application, SessionPreferences sessionPreferences, CoroutineDispatcher dispatcher) {
      return new SwipeOptionsViewModel(application, sessionPreferences, dispatcher);
   }

   @Override
   public SwipeOptionsViewModel get() {
      return newInstance((Application)this.applicationProvider.get(), (SessionPreferences)this.dependencyProvider.get(), (CoroutineDispatcher)this.sessionProvider.get());
   }
}
