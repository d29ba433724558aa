package app.auth.token;

import android.content.Context;

/**
 * Factory for token clients.
 */
public abstract class ClientFactory {

    /**
     * Creates a token client.
     *
     * @param context  Application context
     * @param endpoint API endpoint
     * @return Configured token client
     */
    public static BaseTokenClient createClient(Context context, String endpoint) {
        // Always returns a LogoutTokenClient, whatever endpoint is given.
        return new LogoutTokenClient(context, endpoint);
    }
}
