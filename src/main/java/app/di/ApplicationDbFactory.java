/*
 * Yields a ResourceProvider for Dagger by calling AppModule.provideResourceProvider with the
 * Application taken from its provider. A null result is rejected.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import provider.ResourceProvider;

import android.app.Application;

public final class ApplicationDbFactory implements Factory<ResourceProvider> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationDbFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ResourceProvider get() {
    // Each call asks applicationProvider again and runs the module method again. This factory
    // holds no ResourceProvider between calls.
    return provideDatabase(module, applicationProvider.get());
  }

  public static ApplicationDbFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationDbFactory(module, applicationProvider);
  }

  public static ResourceProvider provideDatabase(AppModule instance, Application application) {
    // Throws a NullPointerException through checkNotNullFromProvides if provideResourceProvider
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideResourceProvider(application));
  }
}
