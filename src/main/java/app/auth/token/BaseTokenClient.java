/*
 * Holds the shared state of a token client (context, endpoint, a session cookie, extra headers and
 * a one-shot cookie-clearing flag) and uses it in createToken to send a token request and turn the
 * JSON reply into an AuthToken. Callers set things up with addHeader, clearCookiesOnNextRequest
 * and setSessionCookie before calling createToken. Headers stay for every later request, while the
 * clearing flag is used up by the first createToken call that sees it. Subclasses supply logout,
 * which can reuse the same endpoint and headers.
 */
package app.auth.token;

import exceptions.AccessDeniedException;
import exceptions.BadRequestException;
import exceptions.InvalidStatusException;
import exceptions.ServerErrorException;
import exceptions.SessionExpiredException;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import cookies.CookieStore;

import requests.HttpTokenRequest;

import tokens.AuthToken;

import logging.AppLogger;

/**
 * Base class for token-related operations.
 * Provides common functionality for HTTP requests, cookie management, and headers.
 */
public abstract class BaseTokenClient {
    protected Context context;
    protected String endpoint;
    protected AppLogger logger;
    protected Cookie sessionCookie;
    protected Map<String, String> headers = new HashMap<>();
    /**
     * One-shot flag: set by clearCookiesOnNextRequest and reset inside createToken as soon as the
     * clear is applied, so only one request clears cookies.
     */
    protected boolean clearCookiesPending = false;

    BaseTokenClient(Context context, String endpoint) {
        this.context = context;
        this.endpoint = endpoint;
        this.logger = new AppLogger(context, LoginTokenClient.class);
    }

    /**
     * Adds a custom header for all requests.
     *
     * @param name  Header name
     * @param value Header value
     */
    public void addHeader(String name, String value) {
        // Headers live in a map, so a second call with the same name replaces the earlier value;
        // nothing in this class removes them, and they are sent with every later request.
        this.headers.put(name, value);
    }

    /**
     * Configures the client to clear all cookies before the next request.
     */
    public void clearCookiesOnNextRequest() {
        this.clearCookiesPending = true;
    }

    public void setSessionCookie(Cookie cookie) {
        this.sessionCookie = cookie;
    }

    /**
     * The cookie and token to end are passed in as arguments rather than read from the
     * sessionCookie field.
     */
    public abstract Boolean logout(Cookie sessionCookie, String tokenValue)
            throws NetworkErrorException, IOException, AccessDeniedException,
            IllegalAccessException, SessionExpiredException;

    public AuthToken createToken() throws InvalidStatusException, BadRequestException,
            AccessDeniedException, SessionExpiredException, NetworkErrorException,
            IOException, IllegalAccessException, JSONException {

        try {
            Response httpResponse;
            JSONObject response;
            JSONObject tokenResponse;
            JSONObject status;
            int code;

            // Create a token request
            HttpTokenRequest tokenRequest = new HttpTokenRequest(this.context, this.endpoint);

            // Clear cookies if requested
            if (this.clearCookiesPending) {
                tokenRequest.clearCookies();
                // The flag is reset before the request runs, so a failure later in this call does
                // not leave the clear pending for the next request.
                this.clearCookiesPending = false;
            }

            if (this.sessionCookie != null)
                tokenRequest.setCookie(this.sessionCookie);

            // Add custom headers if any
            if (!this.headers.isEmpty()) {
                // Headers are added in HashMap iteration order, which is unspecified.
                for (Map.Entry<String, String> entry : this.headers.entrySet())
                    tokenRequest.addHeader(entry.getKey(), entry.getValue());
            }

            // Do HTTP request
            httpResponse = tokenRequest.execute();

            // Check for error status codes
            if (httpResponse.code() == 500)
                throw new ServerErrorException();
            else if (httpResponse.code() == 400)
                throw new BadRequestException();

            // OkHttp's string() consumes the body, so it can be read only once here.
            String jsonString = httpResponse.body().string();
            response = new JSONObject(jsonString);

            tokenResponse = response.getJSONObject("response");
            status = tokenResponse.getJSONObject("status");
            Log.d("CreateToken status", status.toString());
            code = status.getInt("code");

            // Any status code other than 100 is a failure
            if (code != 100)
                throw new InvalidStatusException();

            // The session cookie comes from the shared CookieStore rather than this response. If
            // several cookie names contain JSESSIONID the last one in the list wins, and if none
            // match the token is built with a null cookie.
            List<Cookie> cookies = CookieStore.getInstance(this.context).getCookies();
            logger.log("HttpResponse", "Cookies : " + cookies.size());

            Cookie sessionCookie = null;
            for (Cookie cookie : cookies) {
                String cookieName = cookie.name();
                if (cookieName.contains("JSESSIONID")) {
                    sessionCookie = cookie;
                }
            }

            Map<String, Cookie> sessionCookieMap = new HashMap<>();
            sessionCookieMap.put(tokenResponse.getString("tokenValue"), sessionCookie);

            return new AuthToken(tokenResponse.getString("tokenValue"), sessionCookie);
        } catch (Exception e) {
            Log.e("createToken", "Exception", e);
            throw e;
        }
    }
}
