/*
 * Builds SwipeOptionsViewModel objects from three providers: the Application, SessionPreferences
 * and a CoroutineDispatcher. get() asks each provider once, casts the values and hands them to
 * newInstance, which calls the constructor, so each get() yields a new view model.
 */
package app.attachment;

import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

public final class ProfileScreenFactory implements Factory {
   private final Provider applicationProvider;
   private final Provider sessionPreferencesProvider;
   private final Provider dispatcherProvider;

   /**
    * Argument order is Application, SessionPreferences, dispatcher, matching newInstance. Raw
    * providers in the wrong order compile and fail only at the casts in get().
    */
   public ProfileScreenFactory(Provider applicationProvider, Provider sessionPreferencesProvider, Provider dispatcherProvider) {
      this.applicationProvider = applicationProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   public static ProfileScreenFactory create(Provider applicationProvider, Provider sessionPreferencesProvider, Provider dispatcherProvider) {
      return new ProfileScreenFactory(applicationProvider, sessionPreferencesProvider, dispatcherProvider);
   }

   public static SwipeOptionsViewModel newInstance(Application application, SessionPreferences sessionPreferences, CoroutineDispatcher dispatcher) {
      return new SwipeOptionsViewModel(application, sessionPreferences, dispatcher);
   }

   @Override
   public SwipeOptionsViewModel get() {
      return newInstance((Application)this.applicationProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get());
   }
}
