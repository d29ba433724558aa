/*
 * Returns the CoroutineDispatcher made by AppModule.provideDefaultDispatcher. It needs nothing but
 * the module, so get resolves no other bindings.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final AppModule module;

  public DefaultDispatcherFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideDefaultDispatcher(module);
  }

  public static DefaultDispatcherFactory create(AppModule module) {
    return new DefaultDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideDefaultDispatcher(AppModule instance) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException rather
    // than letting a null dispatcher reach coroutine code.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultDispatcher());
  }
}
