/*
 * Supplies MailApi to Dagger. Each get takes a Retrofit from its provider, passes it to
 * NetworkModule.provideContactService and returns the result after a null check.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.remote.MailApi;

import retrofit2.Retrofit;

public final class MailApiFactory implements Factory<MailApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MailApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MailApi get() {
    // The Retrofit is looked up on every call, so which instance backs the MailApi, and whether it
    // is shared, is decided by retrofitProvider.
    return provideMailApi(module, retrofitProvider.get());
  }

  public static MailApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new MailApiFactory(module, retrofitProvider);
  }

  public static MailApi provideMailApi(NetworkModule instance, Retrofit retrofit) {
    // A null from provideContactService throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideContactService(retrofit));
  }
}
