/*
 * Supplies a SignatureApi by taking a Retrofit from its provider and calling
 * NetworkModule.provideFileService with it. Every get() repeats this and keeps no instance.
 */
package app.di;

import app.remote.SignatureApi;

import retrofit2.Retrofit;

public final class ChatServiceFactory implements dagger.internal.Factory<SignatureApi> {
  private final NetworkModule module;

  private final dagger.internal.Provider<Retrofit> retrofitProvider;

  public ChatServiceFactory(NetworkModule module, dagger.internal.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ChatServiceFactory create(NetworkModule module,
      dagger.internal.Provider<Retrofit> retrofitProvider) {
    return new ChatServiceFactory(module, retrofitProvider);
  }

  public static SignatureApi provideChatService(NetworkModule instance, Retrofit retrofit) {
    // The module result passes through the null check, so a null SignatureApi surfaces as a
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFileService(retrofit));
  }

  @Override
  public SignatureApi get() {
    return provideChatService(module, retrofitProvider.get());
  }
}
