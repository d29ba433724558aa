/*
 * Supplies FolderApi to Dagger. Each get pulls a Retrofit from its provider, runs
 * NetworkModule.provideFolderService on it and returns the result, which must not be null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.remote.FolderApi;

import retrofit2.Retrofit;

public final class FolderApiFactory implements Factory<FolderApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public FolderApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FolderApi get() {
    // Nothing is cached here. Scoping of both the Retrofit and the resulting FolderApi is left to
    // the component.
    return provideFolderApi(module, retrofitProvider.get());
  }

  public static FolderApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new FolderApiFactory(module, retrofitProvider);
  }

  public static FolderApi provideFolderApi(NetworkModule instance, Retrofit retrofit) {
    // A null from provideFolderService throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFolderService(retrofit));
  }
}
