/*
 * Produces a ConnectionChecker for Dagger. Each get resolves a Context, passes it to
 * NetworkModule.provideCookieStorage and returns the result only if it is not null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import android.content.Context;

import app.mail.ConnectionChecker;

public final class ContextStorageFactory implements Factory<ConnectionChecker> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ContextStorageFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionChecker get() {
    // The Context is resolved anew and the module method runs again on each call, so this factory
    // keeps no ConnectionChecker between calls.
    return provideStorage(module, contextProvider.get());
  }

  public static ContextStorageFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ContextStorageFactory(module, contextProvider);
  }

  public static ConnectionChecker provideStorage(NetworkModule instance, Context context) {
    // A null from provideCookieStorage raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCookieStorage(context));
  }
}
