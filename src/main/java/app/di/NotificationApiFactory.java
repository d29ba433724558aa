/*
 * Supplies NotificationApi to Dagger. get resolves a Retrofit, passes it to
 * NetworkModule.provideSyncService and returns the result once it has passed a null check.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import notification.NotificationApi;

import retrofit2.Retrofit;

public final class NotificationApiFactory implements Factory<NotificationApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NotificationApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationApi get() {
    // The Retrofit is fetched on each call, so the backing instance and its scoping come from
    // retrofitProvider.
    return provideNotificationApi(module, retrofitProvider.get());
  }

  public static NotificationApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NotificationApiFactory(module, retrofitProvider);
  }

  public static NotificationApi provideNotificationApi(NetworkModule instance, Retrofit retrofit) {
    // A null from provideSyncService throws a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncService(retrofit));
  }
}
