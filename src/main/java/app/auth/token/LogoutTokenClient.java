package app.auth.token;

import exceptions.AccessDeniedException;
import exceptions.SessionExpiredException;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Cookie;

import requests.HttpLogoutRequest;

import logging.AppLogger;

/**
 * Token client that performs the logout request.
 */
public class LogoutTokenClient extends BaseTokenClient {

    LogoutTokenClient(Context context, String endPoint) {
        super(context, endPoint);
        // Replaces the base logger so entries are tagged with this class.
        this.logger = new AppLogger(context, LogoutTokenClient.class);
    }

    @Override
    public Boolean logout(Cookie sessionCookie, String tokenValue)
            throws NetworkErrorException, IOException, AccessDeniedException,
            IllegalAccessException, SessionExpiredException {

        // Unlike createToken, this never consults clearCookiesPending.
        HttpLogoutRequest tokenRequest = new HttpLogoutRequest(
                this.context,
                this.endpoint
        );

        // The session cookie names the session that the server ends.
        if (sessionCookie != null)
            tokenRequest.setCookie(sessionCookie);

        // Add custom headers if any
        if (!this.headers.isEmpty()) {
            // Only header names are logged; their values stay out of the log.
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                Log.d("logoutUser add Header", entry.getKey());
                tokenRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Do HTTP request
        tokenRequest.execute();
        // Returns true whenever execute returns without throwing; the response is not inspected.
        return true;
    }
}
