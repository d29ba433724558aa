package app.di;

import app.remote.SignatureApi;

import retrofit2.Retrofit;

/**
 * Creates the SignatureApi through provideFileService, with a Retrofit requested from the provider
 * on each get().
 */
public final class ChatServiceFactory implements X9.e_2<SignatureApi> {
  private final NetworkModule module;

  private final X9.i_2<Retrofit> retrofitProvider;

  public ChatServiceFactory(NetworkModule module, X9.i_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ChatServiceFactory create(NetworkModule module,
      X9.i_2<Retrofit> retrofitProvider) {
    return new ChatServiceFactory(module, retrofitProvider);
  }

  public static SignatureApi provideChatService(NetworkModule instance, Retrofit retrofit) {
    return X9.h_2.e(instance.provideFileService(retrofit));
  }

  @Override
  public SignatureApi get() {
    return provideChatService(module, retrofitProvider.get());
  }
}
