/*
 * Returns the CoroutineDispatcher from AppModule.provideIoDispatcher. Only the module is needed,
 * so no other binding is resolved.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final AppModule module;

  public IoDispatcherFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher(module);
  }

  public static IoDispatcherFactory create(AppModule module) {
    return new IoDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideIoDispatcher(AppModule instance) {
    // If the module returns null, a NullPointerException is thrown here before any coroutine code
    // can receive the dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideIoDispatcher());
  }
}
