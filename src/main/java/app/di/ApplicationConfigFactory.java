/*
 * Supplies SessionPreferences to Dagger. get fetches the Application from its provider, hands it
 * to AppModule.provideSharedPreferencesHelper and returns the result once it has passed a null
 * check.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import android.app.Application;

import app.session2.SessionPreferences;

public final class ApplicationConfigFactory implements Factory<SessionPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationConfigFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SessionPreferences get() {
    // The Application is fetched on every call and no SessionPreferences is kept here, so each get
    // runs the module method again.
    return provideConfig(module, applicationProvider.get());
  }

  public static ApplicationConfigFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationConfigFactory(module, applicationProvider);
  }

  public static SessionPreferences provideConfig(AppModule instance, Application application) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException
    // before anything receives it.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferencesHelper(application));
  }
}
