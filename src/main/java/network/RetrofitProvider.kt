/*
 * Builds Retrofit instances for the mail and auth APIs and turns them into service interfaces.
 * Each Retrofit gets Moshi JSON conversion with the project's adapters factory and an OkHttp
 * client with logging, request, Accept, app-version and optional extra interceptors. Callers first
 * create a Retrofit with createMailRetrofit or createAuthRetrofit, then pass it to the matching
 * create service method. Each call builds a new client and a new Moshi instance, so nothing is
 * cached between calls.
 */
package network

import logging.Logger
import api.AuthApi
import api.MailApi
import requests.RequestInterceptor
import extras.ExtraInterceptorProvider
import headers.AcceptInterceptor
import headers.AppVersionInterceptor
import com.squareup.moshi.Moshi
import app.json.MoshiAdaptersFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitProvider {

    companion object {
        /**
         * Used only for the read and write timeouts, so the connect timeout stays at OkHttp's
         * default.
         */
        private const val TIMEOUT_SECONDS = 60L
    }

    /**
     * Logging is added as a network interceptor, so it runs after the application interceptors
     * below, which run in the order they are added.
     */
    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addNetworkInterceptor(createLoggingInterceptor())
            .addInterceptor(RequestInterceptor())
            .addInterceptor(AcceptInterceptor())
            .addInterceptor(
                AppVersionInterceptor(
                    "1.19.9",
                    232
                )
            )
            .apply {
                (ExtraInterceptorProvider.provider.interceptor() as? Interceptor)?.let {
                    // Added only when the provider's result really is an OkHttp Interceptor,
                    // because the safe cast silently drops null or any other type.
                    addInterceptor(it)
                }
            }
            .build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(::logNetworkMessage)
            .apply {
                // BASIC logs only the request and response lines, without headers or bodies.
                level = HttpLoggingInterceptor.Level.BASIC
            }
    }

    private fun logNetworkMessage(message: String) {
        Logger.tag("network").log(message)
    }

    /**
     * The base URL ends with a slash, which Retrofit requires for relative endpoint paths.
     */
    fun createMailRetrofit(): Retrofit {
        val moshi = Moshi.Builder()
            .add(MoshiAdaptersFactory())
            .build()

        return Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl("https://api.mail.example/")
            .client(createHttpClient())
            .build()
    }


    fun createAuthRetrofit(): Retrofit {
        val moshi = Moshi.Builder()
            .add(MoshiAdaptersFactory())
            .build()

        return Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl("https://auth.mail.example/")
            .client(createHttpClient())
            .build()
    }

    /**
     * The base URL comes from the given Retrofit, so pass the one from createMailRetrofit.
     */
    fun createMailService(retrofit: Retrofit): MailApi {
        return retrofit.create(MailApi::class.java)
    }

    /**
     * Pass the Retrofit from createAuthRetrofit, because the service uses that instance's base
     * URL.
     */
    fun createAuthService(retrofit: Retrofit): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }
}
