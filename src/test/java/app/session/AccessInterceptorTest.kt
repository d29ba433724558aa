/*
 * Signs a test account in against a local MailServer, stores its access token in
 * SessionPreferences, and builds Retrofit clients whose OkHttp chains read that same preferences
 * object through EncodingInterceptor, AccessInterceptor and WebViewCookieJar. Each test makes a
 * real API call through the chain and checks the HTTP code or the body's status code. Some tests
 * then clear the stored token and repeat the call, so the outcome shows the token is read when
 * each request is sent. mailApiThrough builds a second chain that ends in one of the session
 * interceptors, with a network interceptor that counts requests in sent, so a retry shows up as an
 * extra count.
 */
package app.session

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.auth.SessionResult
import app.di.CacheModule
import app.executors.AppExecutors
import app.login.SessionCreator
import app.mail.ConnectivityChecker
import app.mail.WebViewCookieJar
import app.remote.AliasApi
import app.remote.ApiHost
import app.remote.FileDownloadApi
import app.remote.GenericPrefsApi
import app.remote.MailApi
import app.session2.SessionPreferences
import com.squareup.moshi.Moshi
import com.talnora.ene.TestAccount
import com.talnora.ene.data.repository.AliasFromRepository
import com.talnora.ene.data.repository.SettingsRepository
import mailserver.MailServer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import platform.AndroidContextWrapper
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The session that the API clients send: the stored access token as a header (links without a
 * "tok" field, such as attachment downloads) and in the "tok" field of form requests; and the
 * answers as the session interceptors hand them on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccessInterceptorTest {
    /**
     * JUnit creates a new instance of the test class for each test method, so each test gets its
     * own server and its own sent counter starting at zero.
     */
    private val server = MailServer()
    /**
     * A getter, so the application context is fetched from Robolectric each time it is used rather
     * than once at construction.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Every interceptor and the cookie jar in both chains hold this one object, so writing
     * accessToken here changes what the next request carries.
     */
    private lateinit var prefs: SessionPreferences
    private lateinit var retrofit: Retrofit

    @Before
    fun signIn() {
        server.start()
        // Published before the sign-in call and before the Retrofit base URL is built from
        // ApiHost.url below.
        System.setProperty(ApiHost.PROPERTY, server.url)
        prefs = SessionPreferences(AndroidContextWrapper(context), false)
        // The cast throws if sign-in returns any other SessionResult, so setup fails at once
        // rather than in a later assertion.
        val session = SessionCreator().create(context, "user@mail.example", "secret") as SessionResult.SessionSuccess
        // The two !! fail setup when the session has no data or no token.
        prefs.accessToken = session.data!!.accessToken!!
        // OkHttp runs application interceptors in the order they are added, so EncodingInterceptor
        // sees each request before AccessInterceptor does.
        val client = OkHttpClient.Builder()
            .addInterceptor(EncodingInterceptor(prefs))
            .addInterceptor(AccessInterceptor(prefs))
            .cookieJar(WebViewCookieJar(prefs))
            .build()
        // Moshi turns the JSON answers into the response types that the tests read.
        retrofit = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .baseUrl(ApiHost.url("https://mail-api.example/"))
            .client(client)
            .build()
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    /**
     * Gets a link through two real calls: it lists inbox headers START 0 to END 9, takes the first
     * header with hasAttachment, and loads that mail's body. first throws if no header has an
     * attachment, and single throws unless the mail has exactly one attachment.
     */
    private fun attachmentLink(): String {
        val mailApi = retrofit.create(MailApi::class.java)
        val headers = mailApi.mailHeaders(hashMapOf("START" to 0, "END" to 9, "FOLDER" to "SF_INBOX", "tok" to prefs.accessToken))
            .execute().body()!!.response.mailHeader!!
        val report = headers.first { it.hasAttachment }
        val body = mailApi.getMailBody(hashMapOf("IDMSG" to report.id.msgId, "FOLDER" to "SF_INBOX", "tok" to prefs.accessToken))
            .execute().body()!!
        return body.response.mail!!.attachment!!.single().attachmentLink
    }

    @Test
    fun attachmentDownloadGoesWithTheStoredSessionAndIsRefusedWithoutOne() {
        val link = attachmentLink()
        val download = retrofit.create(FileDownloadApi::class.java)

        // The link is passed as it is, with no tok field, and the server answers with the file's
        // content.
        assertEquals("%PDF-1.4 report", download.downloadFile(link).execute().body()!!.string())

        // The link and the request stay the same. Only the stored token changes, and that turns
        // the answer into a 401.
        prefs.accessToken = ""
        assertEquals(401, download.downloadFile(link).execute().code())
    }

    @Test
    fun formRequestsGoWithTheStoredTokenInPlaceOfAStaleOne() {
        val mailApi = retrofit.create(MailApi::class.java)
        // The map keeps its stale tok in both calls. The first call still gets status 100 while
        // the preferences hold the signed-in token, and the second gets a 401 once they are
        // emptied.
        val stale = hashMapOf<String, Any>("START" to 0, "END" to 9, "FOLDER" to "SF_INBOX", "tok" to "stale")

        assertEquals(100, mailApi.mailHeaders(stale).execute().body()!!.status.code)

        prefs.accessToken = ""
        assertEquals(401, mailApi.mailHeaders(stale).execute().code())
    }

    /** Requests that went out to the server through [mailApiThrough]. */
    private var sent = 0

    /** The mail API through [first] and then the session interceptor that [make] builds, with the app's repositories. */
    private fun mailApiThrough(vararg first: Interceptor,
                               make: (Context, SessionPreferences, AppExecutors, AliasFromRepository, SettingsRepository) -> Interceptor): MailApi {
        // New executors and repositories are made on each call. They use the setup's retrofit, so
        // their own requests go through the setup chain, not the one built here.
        val executors = AppExecutors()
        val aliases = AliasFromRepository(context, executors, prefs, retrofit.create(AliasApi::class.java), CacheModule().provideAliasFromCache(executors))
        val settings = SettingsRepository(context, executors, prefs, retrofit.create(GenericPrefsApi::class.java),
            CacheModule().provideAnalyticsCache(executors), ConnectivityChecker(context))
        // The interceptors in first run before the one that make builds. The network interceptor
        // sits after all application interceptors, so sent counts every request that reaches the
        // server, including any retry made inside the chain.
        val client = OkHttpClient.Builder().apply { first.forEach { addInterceptor(it) } }
            .addInterceptor(make(context, prefs, executors, aliases, settings))
            .addNetworkInterceptor { sent++; it.proceed(it.request()) }
            .cookieJar(WebViewCookieJar(prefs))
            .build()
        // newBuilder keeps the setup's converter and base URL and swaps in only the new client.
        return retrofit.newBuilder().client(client).build().create(MailApi::class.java)
    }

    /**
     * The same inbox range as attachmentLink, with the tok given by the caller.
     */
    private fun inbox(tok: String) = hashMapOf<String, Any>("START" to 0, "END" to 9, "FOLDER" to "SF_INBOX", "tok" to tok)

    @Test
    fun expiredSessionThatCannotBeRenewedKeepsTheServersAnswer() {
        // Done in this test only, before SessionInterceptor is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // ::SessionInterceptor is passed as the constructor, which must take the five parameters
        // of make in that order.
        val mailApi = mailApiThrough(EncodingInterceptor(prefs), AccessInterceptor(prefs), make = ::SessionInterceptor)
        // After this the server refuses the stored token. The test expects the 401 and the
        // server's UNAUTHORIZED body to reach the caller as sent.
        server.expireSessions()

        val answer = mailApi.mailHeaders(inbox(prefs.accessToken)).execute()

        assertEquals(401, answer.code())
        assertTrue(answer.errorBody()!!.string().contains("UNAUTHORIZED"))
    }

    @Test
    fun unauthorizedRequestIsRetriedWithTheStoredToken() {
        // No interceptor runs before it, so the stale tok reaches the server unchanged.
        val mailApi = mailApiThrough(make = ::UnauthorizedRetryInterceptor)

        assertEquals(100, mailApi.mailHeaders(inbox("stale")).execute().body()!!.status.code)
        // Two requests reach the server: the stale one, then one more before the caller gets
        // status 100.
        assertEquals(2, sent)
    }

    @Test
    fun successCheckedRequestIsSentOnce() {
        val mailApi = mailApiThrough(EncodingInterceptor(prefs), make = ::SuccessCheckInterceptor)

        assertEquals(100, mailApi.mailHeaders(inbox(prefs.accessToken)).execute().body()!!.status.code)
        // Exactly one request reaches the server, so a successful answer is not sent again.
        assertEquals(1, sent)
    }
}
