/*
 * Returns a CoroutineScope for Dagger. get resolves a CoroutineDispatcher from its provider and
 * passes it to AppModule.provideApplicationScope, then returns the scope after a null check.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RepositoryFactory implements Factory<CoroutineScope> {
  private final AppModule module;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public RepositoryFactory(AppModule module, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // Which dispatcher reaches the scope depends on the provider wired in. The static method names
    // its parameter defaultDispatcher, but it accepts any CoroutineDispatcher.
    return provideRepository(module, dispatcherProvider.get());
  }

  public static RepositoryFactory create(AppModule module,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RepositoryFactory(module, dispatcherProvider);
  }

  public static CoroutineScope provideRepository(AppModule instance,
      CoroutineDispatcher defaultDispatcher) {
    // provideApplicationScope runs on each call, so repeated gets are not guaranteed one scope
    // unless the component caches it. A null scope raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationScope(defaultDispatcher));
  }
}
