/*
 * Builds the HTTP stack: logging interceptors, header and session interceptors, several
 * OkHttpClient variants, Retrofit instances for different base paths, and typed API services
 * created from a Retrofit. Data moves in one direction: interceptors go into an OkHttpClient, a
 * client and a MoshiConverterFactory go into a Retrofit, and a Retrofit produces service proxies.
 * No method here calls another. Every dependency arrives as a parameter, so the caller decides
 * which client backs which Retrofit and which Retrofit backs which service. Every client shares
 * 60-second read and write timeouts and a WebViewCookieJar backed by a SessionPreferences.
 */
package app.di

import android.app.Application
import android.content.Context
import app.remote.AliasApi
import app.remote.ApiHost
import app.remote.AnonymousShareApi
import app.remote.ContactsApi
import app.remote.DsmgtApi
import app.remote.ExternalAccountsApi
import app.remote.FileDownloadApi
import app.remote.FolderApi
import app.remote.GenericPrefsApi
import app.remote.MailApi
import app.remote.ProfileApi
import app.remote.SignatureApi
import app.session.AccessInterceptor
import app.session.EncodingInterceptor
import app.session.GzipInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import app.session.ResponseCodeInterceptor
import app.session.SessionInterceptor
import app.session.SuccessCheckInterceptor
import app.session.UnauthorizedRetryInterceptor
import app.session2.SessionPreferences
import app.mail.ConnectivityChecker
import app.mail.WebViewCookieJar
import network.ExtraInterceptorProvider
import notification.NotificationApi
import platform.AndroidContextWrapper
import com.talnora.ene.data.repository.AliasFromRepository
import com.talnora.ene.data.repository.SettingsRepository
import com.squareup.moshi.Moshi
import headers.AcceptInterceptor
import headers.AppVersionInterceptor
import headers.ParamUserAgentInterceptor
import app.executors.AppExecutors
import converter.ResponseConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class NetworkModule {

    /**
     * Receives each line that HttpLoggingInterceptor produces and sends it to Timber at debug
     * level under the network tag. If no Timber tree is planted, the line is discarded.
     */
    private class BasicLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            timber.log.Timber.tag("network").d(message)
        }
    }

    /**
     * Writes exactly as BasicLogger does, so body-level and basic-level output share one tag and
     * can be told apart only by their content.
     */
    private class BodyLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            timber.log.Timber.tag("network").d(message)
        }
    }

    /**
     * At BODY level the interceptor logs request and response lines, headers and bodies. It
     * buffers the whole response body to print it, so large responses are held in memory. Bodies
     * that look binary are reported as omitted instead of being printed.
     */
    fun provideLoggingInterceptorBody(): HttpLoggingInterceptor {
        val logger = BodyLogger()
        val interceptor = HttpLoggingInterceptor(logger)
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return interceptor
    }

    /**
     * BASIC level logs only the request line and the response status line, with timing and size,
     * and leaves out headers and bodies. Each client builder takes a single
     * HttpLoggingInterceptor, so the caller picks this one or the BODY one for each client.
     */
    fun provideLoggingInterceptorBasic(): HttpLoggingInterceptor {
        val logger = BasicLogger()
        val interceptor = HttpLoggingInterceptor(logger)
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        return interceptor
    }

    /**
     * Only provideOkHttpClientWithGzip takes a GzipInterceptor. It puts it first in the chain, the
     * position where every other builder puts EncodingInterceptor.
     */
    fun provideGzipInterceptor(): GzipInterceptor {
        return GzipInterceptor()
    }

    /**
     * Every client builder adds this interceptor second among its application interceptors, right
     * after the encoding or gzip interceptor.
     */
    fun provideAccessInterceptor(sharedPreferencesHelper: SessionPreferences): AccessInterceptor {
        return AccessInterceptor(sharedPreferencesHelper)
    }

    /**
     * Used as the first interceptor by five of the six client builders.
     * provideOkHttpClientWithGzip uses GzipInterceptor in its place.
     */
    fun provideEncodingInterceptor(sharedPreferencesHelper: SessionPreferences): EncodingInterceptor {
        return EncodingInterceptor(sharedPreferencesHelper)
    }

    fun provideUserAgentInterceptor(): AppVersionInterceptor {
        // The same two literal values go to ParamUserAgentInterceptor below. Changing one without
        // the other would leave the two interceptors built from different values.
        return AppVersionInterceptor("1.19.9", 232)
    }

    /**
     * Only provideOkHttpClientWithParamAgent and provideFullOkHttpClient add this interceptor, and
     * both place it right after AcceptInterceptor.
     */
    fun provideParamUserAgentInterceptor(): ParamUserAgentInterceptor {
        return ParamUserAgentInterceptor("1.19.9", 232)
    }

    /**
     * Returns a ConnectivityChecker built from the Context. None of the client builders in this
     * class takes one as a parameter.
     */
    fun provideCookieStorage(context: Context): ConnectivityChecker {
        return ConnectivityChecker(context)
    }

    /**
     * appExecutors, context and both repositories are used only to construct
     * ResponseCodeInterceptor. sharedPreferencesHelper feeds both that interceptor and the cookie
     * jar.
     */
    fun provideOkHttpClientWithGzip(
        loggingInterceptor: HttpLoggingInterceptor,
        encodingInterceptor: GzipInterceptor,
        accessInterceptor: AccessInterceptor,
        userAgentInterceptor: AppVersionInterceptor,
        sharedPreferencesHelper: SessionPreferences,
        appExecutors: AppExecutors,
        context: Context,
        aliasFromRepository: AliasFromRepository,
        settingsRepository: SettingsRepository,
    ): OkHttpClient {
        // The cookie jar wraps the same SessionPreferences object that ResponseCodeInterceptor
        // receives, so both act on one instance.
        val cookieStorage = WebViewCookieJar(sharedPreferencesHelper)
        // Read and write timeouts are 60 × 1000 = 60 000 ms. The connect timeout is not set, so
        // OkHttp's default applies. Application interceptors run in the order they are added:
        // GzipInterceptor, AccessInterceptor, AppVersionInterceptor, AcceptInterceptor,
        // ResponseCodeInterceptor, then the optional extra one. The logging interceptor is a
        // network interceptor, so it runs after all of them, sees headers OkHttp adds itself, and
        // logs each redirect or retry hop separately. Calling addNetworkInterceptor before
        // ResponseCodeInterceptor does not change that order.
        val builder =
            OkHttpClient.Builder()
                .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .addInterceptor(encodingInterceptor)
                .addInterceptor(accessInterceptor)
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(AcceptInterceptor())
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(ResponseCodeInterceptor(context, sharedPreferencesHelper, appExecutors, aliasFromRepository, settingsRepository))
                .cookieJar(cookieStorage)

        // Optional extra interceptor, added only when one is available
        (ExtraInterceptorProvider.Companion.getInterceptor() as? Interceptor)?.let { builder.addInterceptor(it) }

        // Each call builds a fresh client with its own connection pool and dispatcher, so clients
        // from separate calls share no connections or threads.
        return builder.build()
    }

    /**
     * Has the same layout as provideOkHttpClientWithGzip, with three differences:
     * EncodingInterceptor comes first, ParamUserAgentInterceptor follows AcceptInterceptor, and
     * UnauthorizedRetryInterceptor is the response-handling interceptor.
     */
    fun provideOkHttpClientWithParamAgent(
        loggingInterceptor: HttpLoggingInterceptor,
        accessInterceptor: AccessInterceptor,
        encodingInterceptor: EncodingInterceptor,
        userAgentInterceptor: AppVersionInterceptor,
        paramUserAgentInterceptor: ParamUserAgentInterceptor,
        sharedPreferencesHelper: SessionPreferences,
        appExecutors: AppExecutors,
        context: Context,
        aliasFromRepository: AliasFromRepository,
        settingsRepository: SettingsRepository,
    ): OkHttpClient {
        val cookieStorage = WebViewCookieJar(sharedPreferencesHelper)
        // Application order is EncodingInterceptor, AccessInterceptor, AppVersionInterceptor,
        // AcceptInterceptor, ParamUserAgentInterceptor, UnauthorizedRetryInterceptor, then the
        // optional extra one. Logging still runs innermost as a network interceptor.
        val builder =
            OkHttpClient.Builder()
                .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .addInterceptor(encodingInterceptor)
                .addInterceptor(accessInterceptor)
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(AcceptInterceptor())
                .addInterceptor(paramUserAgentInterceptor)
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(UnauthorizedRetryInterceptor(context, sharedPreferencesHelper, appExecutors, aliasFromRepository, settingsRepository))
                .cookieJar(cookieStorage)

        (ExtraInterceptorProvider.Companion.getInterceptor() as? Interceptor)?.let { builder.addInterceptor(it) }

        // Any extra interceptor sits after UnauthorizedRetryInterceptor. It therefore runs again
        // on every chain.proceed call that interceptor makes, including repeated attempts for one
        // request.
        return builder.build()
    }

    /**
     * Like provideOkHttpClientForApplication, this builder adds no interceptor that needs Context,
     * executors or repositories. Its chain holds only the header interceptors, logging and a
     * cookie jar over the injected SessionPreferences.
     */
    fun provideBasicOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        accessInterceptor: AccessInterceptor,
        encodingInterceptor: EncodingInterceptor,
        userAgentInterceptor: AppVersionInterceptor,
        sharedPreferencesHelper: SessionPreferences,
    ): OkHttpClient {
        val cookieStorage = WebViewCookieJar(sharedPreferencesHelper)
        val builder =
            OkHttpClient.Builder()
                .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .addInterceptor(encodingInterceptor)
                .addInterceptor(accessInterceptor)
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(AcceptInterceptor())
                .addNetworkInterceptor(loggingInterceptor)
                .cookieJar(cookieStorage)

        (ExtraInterceptorProvider.Companion.getInterceptor() as? Interceptor)?.let { builder.addInterceptor(it) }

        return builder.build()
    }

    /**
     * Unlike the other builders that receive sharedPreferencesHelper, this one does not hand it to
     * the cookie jar. The jar gets a second SessionPreferences built from application, while
     * SessionInterceptor still gets the injected instance.
     */
    fun provideFullOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        accessInterceptor: AccessInterceptor,
        encodingInterceptor: EncodingInterceptor,
        userAgentInterceptor: AppVersionInterceptor,
        paramUserAgentInterceptor: ParamUserAgentInterceptor,
        sharedPreferencesHelper: SessionPreferences,
        application: Application,
        appExecutors: AppExecutors,
        context: Context,
        aliasFromRepository: AliasFromRepository,
        settingsRepository: SettingsRepository,
    ): OkHttpClient {
        val contextWrapper = AndroidContextWrapper(application)
        // This SessionPreferences is built with the same arguments as
        // AppModule.provideSharedPreferencesHelper, but it is a new object on every call.
        val cookieStorage = WebViewCookieJar(SessionPreferences(contextWrapper, false))
        // Same order as provideOkHttpClientWithParamAgent, with SessionInterceptor in place of
        // UnauthorizedRetryInterceptor.
        val builder =
            OkHttpClient.Builder()
                .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .addInterceptor(encodingInterceptor)
                .addInterceptor(accessInterceptor)
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(AcceptInterceptor())
                .addInterceptor(paramUserAgentInterceptor)
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(SessionInterceptor(context, sharedPreferencesHelper, appExecutors, aliasFromRepository, settingsRepository))
                .cookieJar(cookieStorage)

        (ExtraInterceptorProvider.Companion.getInterceptor() as? Interceptor)?.let { builder.addInterceptor(it) }

        return builder.build()
    }

    /**
     * Takes no SessionPreferences, so its cookie jar wraps one built from application.
     */
    fun provideOkHttpClientForApplication(
        loggingInterceptor: HttpLoggingInterceptor,
        accessInterceptor: AccessInterceptor,
        encodingInterceptor: EncodingInterceptor,
        userAgentInterceptor: AppVersionInterceptor,
        application: Application,
    ): OkHttpClient {
        val contextWrapper = AndroidContextWrapper(application)
        val cookieStorage = WebViewCookieJar(SessionPreferences(contextWrapper, false))
        // AcceptInterceptor comes before AppVersionInterceptor here, the reverse of every other
        // builder in this class.
        val builder =
            OkHttpClient.Builder()
                .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .addInterceptor(encodingInterceptor)
                .addInterceptor(accessInterceptor)
                .addInterceptor(AcceptInterceptor())
                .addInterceptor(userAgentInterceptor)
                .addNetworkInterceptor(loggingInterceptor)
                .cookieJar(cookieStorage)

        (ExtraInterceptorProvider.Companion.getInterceptor() as? Interceptor)?.let { builder.addInterceptor(it) }

        return builder.build()
    }

    /**
     * Same shape as provideOkHttpClientWithGzip, except that EncodingInterceptor comes first and
     * SuccessCheckInterceptor is the response-handling interceptor.
     */
    fun provideOkHttpClientWithSettings(
        loggingInterceptor: HttpLoggingInterceptor,
        accessInterceptor: AccessInterceptor,
        encodingInterceptor: EncodingInterceptor,
        userAgentInterceptor: AppVersionInterceptor,
        sharedPreferencesHelper: SessionPreferences,
        appExecutors: AppExecutors,
        context: Context,
        aliasFromRepository: AliasFromRepository,
        settingsRepository: SettingsRepository,
    ): OkHttpClient {
        val cookieStorage = WebViewCookieJar(sharedPreferencesHelper)
        val builder =
            OkHttpClient.Builder()
                .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                .addInterceptor(encodingInterceptor)
                .addInterceptor(accessInterceptor)
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(AcceptInterceptor())
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(SuccessCheckInterceptor(context, sharedPreferencesHelper, appExecutors, aliasFromRepository, settingsRepository))
                .cookieJar(cookieStorage)

        (ExtraInterceptorProvider.Companion.getInterceptor() as? Interceptor)?.let { builder.addInterceptor(it) }

        return builder.build()
    }

    fun provideContactsService(
        retrofit: Retrofit,
    ): ContactsApi {
        // create returns a proxy, and relative paths in ContactsApi resolve against the base URL
        // of whichever Retrofit is passed in. ContactsApi must be an interface or create throws.
        // No Retrofit here sets validateEagerly, so a malformed method annotation fails only on
        // the first call to that method.
        return retrofit.create(ContactsApi::class.java)
    }

    /**
     * The Moshi given here decides which JSON adapters a Retrofit gets. MoshiConverterFactory
     * accepts every type, so any narrower factory has to be registered before it.
     */
    fun provideMoshiConverterFactory(parser: Moshi): MoshiConverterFactory {
        return MoshiConverterFactory.create(parser)
    }

    fun provideXmlRetrofit(
        httpClient: OkHttpClient,
        moshiConverter: MoshiConverterFactory,
    ): Retrofit {
        // Retrofit rejects a base URL whose path does not end in a slash, so whatever ApiHost.url
        // returns must keep the trailing one.
        return Retrofit.Builder()
            .addConverterFactory(moshiConverter)
            .baseUrl(ApiHost.url("https://mail-api.example/webmail/xml/"))
            .client(httpClient)
            .build()
    }

    fun provideWebmailXmlRetrofit(
        httpClient: OkHttpClient,
        moshiConverter: MoshiConverterFactory,
    ): Retrofit {
        // Configured exactly like provideXmlRetrofit, with the same base string and converter
        // setup. The two differ only in the client and converter instances the caller passes, and
        // each call builds a separate Retrofit.
        return Retrofit.Builder()
            .addConverterFactory(moshiConverter)
            .baseUrl(ApiHost.url("https://mail-api.example/webmail/xml/"))
            .client(httpClient)
            .build()
    }

    fun provideSettingsService(
        retrofit: Retrofit,
    ): ProfileApi {
        // Like every service provider here, this works with any Retrofit. The base path ProfileApi
        // hits is fixed by the caller's choice of Retrofit.
        return retrofit.create(ProfileApi::class.java)
    }

    fun provideAccountService(
        retrofit: Retrofit,
    ): AliasApi {
        // Retrofit caches parsed method metadata per Retrofit instance, so proxies created from
        // the same Retrofit share that cache.
        return retrofit.create(AliasApi::class.java)
    }

    fun provideFileService(
        retrofit: Retrofit,
    ): SignatureApi {
        return retrofit.create(SignatureApi::class.java)
    }

    fun provideContactService(
        retrofit: Retrofit,
    ): MailApi {
        // Creates a MailApi proxy. If this Retrofit comes from provideMailRetrofit,
        // ResponseConverterFactory gets the first chance to convert each body.
        return retrofit.create(MailApi::class.java)
    }

    fun provideRootRetrofit(
        httpClient: OkHttpClient,
        moshiConverter: MoshiConverterFactory,
    ): Retrofit {
        // Uses the shortest base path of the Retrofits in this class and registers no extra
        // converter, so every body type goes straight to Moshi.
        return Retrofit.Builder()
            .addConverterFactory(moshiConverter)
            .baseUrl(ApiHost.url("https://mail-api.example/"))
            .client(httpClient)
            .build()
    }

    fun provideMailRetrofit(
        httpClient: OkHttpClient,
        moshiConverter: MoshiConverterFactory,
    ): Retrofit {
        // Retrofit asks converter factories in registration order and uses the first one that
        // returns a converter. ResponseConverterFactory therefore decides first for every type,
        // and Moshi handles only the types it declines. Swapping the two lines would let Moshi,
        // which accepts every type, shadow it.
        return Retrofit.Builder()
            .addConverterFactory(ResponseConverterFactory())
            .addConverterFactory(moshiConverter)
            .baseUrl(ApiHost.url("https://mail-api.example/"))
            .client(httpClient)
            .build()
    }

    fun provideWebmailRetrofit(
        httpClient: OkHttpClient,
        moshiConverter: MoshiConverterFactory,
    ): Retrofit {
        // Its base is one path segment below the one used by provideRootRetrofit, with the same
        // plain Moshi setup.
        return Retrofit.Builder()
            .addConverterFactory(moshiConverter)
            .baseUrl(ApiHost.url("https://mail-api.example/webmail/"))
            .client(httpClient)
            .build()
    }

    fun provideDriveService(
        retrofit: Retrofit,
    ): GenericPrefsApi {
        // Creates a GenericPrefsApi proxy on whatever Retrofit is supplied.
        return retrofit.create(GenericPrefsApi::class.java)
    }

    fun provideDriveRetrofit(
        httpClient: OkHttpClient,
        moshiConverter: MoshiConverterFactory,
    ): Retrofit {
        // Its base is one segment below provideWebmailRetrofit's, making the drive and xml
        // Retrofits siblings under that base.
        return Retrofit.Builder()
            .addConverterFactory(moshiConverter)
            .baseUrl(ApiHost.url("https://mail-api.example/webmail/drive/"))
            .client(httpClient)
            .build()
    }

    fun provideFolderService(
        retrofit: Retrofit,
    ): FolderApi {
        return retrofit.create(FolderApi::class.java)
    }

    fun provideMessageService(
        retrofit: Retrofit,
    ): FileDownloadApi {
        return retrofit.create(FileDownloadApi::class.java)
    }

    fun provideSearchService(
        retrofit: Retrofit,
    ): AnonymousShareApi {
        return retrofit.create(AnonymousShareApi::class.java)
    }

    fun provideSyncService(
        retrofit: Retrofit,
    ): NotificationApi {
        // NotificationApi comes from another package than the other services but is created the
        // same way, so the Retrofit passed in alone fixes its base path.
        return retrofit.create(NotificationApi::class.java)
    }

    fun provideCalendarService(
        retrofit: Retrofit,
    ): ExternalAccountsApi {
        return retrofit.create(ExternalAccountsApi::class.java)
    }

    fun provideCalendarSyncService(
        retrofit: Retrofit,
    ): DsmgtApi {
        // DsmgtApi resolves against the supplied Retrofit exactly as the other service proxies do.
        return retrofit.create(DsmgtApi::class.java)
    }

    companion object
}
