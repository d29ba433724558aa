/*
 * Returns the CoroutineDispatcher from AppModule.provideMainDispatcher, with the module as its
 * only dependency.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final AppModule module;

  public MainDispatcherFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher(module);
  }

  public static MainDispatcherFactory create(AppModule module) {
    return new MainDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideMainDispatcher(AppModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, rather
    // than handing a null dispatcher to callers.
    return Preconditions.checkNotNullFromProvides(instance.provideMainDispatcher());
  }
}
