/*
 * Supplies Context to Dagger. get takes the Application from its provider, passes it through
 * AppModule.provideContext and returns that value after a null check.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import android.app.Application;
import android.content.Context;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public ContextFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The Context handed out is whatever provideContext derives from the Application. The
    // Application is resolved again on each call.
    return provideContext(module, applicationProvider.get());
  }

  public static ContextFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new ContextFactory(module, applicationProvider);
  }

  public static Context provideContext(AppModule instance, Application application) {
    // checkNotNullFromProvides throws a NullPointerException if provideContext returns null, so no
    // null Context reaches dependants.
    return Preconditions.checkNotNullFromProvides(instance.provideContext(application));
  }
}
