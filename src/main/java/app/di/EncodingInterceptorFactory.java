/*
 * Supplies EncodingInterceptor to Dagger. get resolves SessionPreferences from its provider and
 * passes them to NetworkModule.provideEncodingInterceptor, so the interceptor is built on whatever
 * preferences binding the component supplies.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.session.EncodingInterceptor;
import app.session2.SessionPreferences;

public final class EncodingInterceptorFactory implements Factory<EncodingInterceptor> {
  private final NetworkModule module;

  private final Provider<SessionPreferences> preferencesProvider;

  public EncodingInterceptorFactory(NetworkModule module, Provider<SessionPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public EncodingInterceptor get() {
    // SessionPreferences are looked up on every call. This factory caches neither them nor the
    // interceptor, so scoping is left to the component.
    return provideEncodingInterceptor(module, preferencesProvider.get());
  }

  public static EncodingInterceptorFactory create(NetworkModule module,
      Provider<SessionPreferences> preferencesProvider) {
    return new EncodingInterceptorFactory(module, preferencesProvider);
  }

  public static EncodingInterceptor provideEncodingInterceptor(NetworkModule instance,
      SessionPreferences preferences) {
    // A null interceptor from the module raises a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideEncodingInterceptor(preferences));
  }
}
