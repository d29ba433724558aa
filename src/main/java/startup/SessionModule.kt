/*
 * Declares one Koin module. A single lives for the whole Koin context, a factory builds a new
 * instance per request, and each get() resolves a constructor argument by type from these
 * definitions.
 */
package startup

import app.di.AppModule
import app.di.MoshiProvider
import app.executors.AppExecutors
import app.remote.ApiHost
import notification.NotificationApi
import app.session2.SessionPreferences
import auth.SessionExpiryHandler
import auth.TokenState
import authflow.LoginFlowProvider
import authflow.LogoutFlowProvider
import com.talnora.core.domain.auth.model.ISessionStore
import com.talnora.core.domain.auth.model.ITokenStore
import com.talnora.ene.activity.LoginUseCase
import com.talnora.ene.activity.LogoutUseCase
import notification.NotificationRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module
import push.FirebaseApiRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import session.GetSessionUseCase
import session.SessionState
import token.AccessTokenHandler

/**
 * The Koin definitions of the session screens (ENEAuthenticationActivity, ENEDeprecatedActivity,
 * ENEHomeActivity): the session and token stores are the app's SessionPreferences.
 */
val sessionModule = module {
    // The binds clause makes this one SessionPreferences answer requests for ISessionStore and
    // ITokenStore as well.
    single<SessionPreferences> { AppModule().provideSharedPreferencesHelper(androidApplication()) } binds
        arrayOf(ISessionStore::class, ITokenStore::class)
    single { SessionState() }
    // Its two arguments are ISessionStore and ITokenStore, so both resolve to the same
    // SessionPreferences.
    single { GetSessionUseCase(get(), get()) }
    factory { LoginUseCase(androidContext(), get()) }
    factory { LogoutUseCase(androidContext(), get()) }
    factory { LoginFlowProvider(get(), get(), get()) }
    factory { LogoutFlowProvider(get(), get(), get()) }
    // Declared as a single, so every screen observes the same logout event.
    single { AccessTokenHandler(get()) }
    factory { TokenState(get(), get()) }
    factory { SessionExpiryHandler(get(), get()) }
    // The push repository builds its own Retrofit with Moshi instead of taking one from the graph.
    // The NotificationRepository and AppExecutors inside it are private to this single.
    single {
        val api = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.provideMoshi()))
            .baseUrl(ApiHost.url("https://mail-api.example/"))
            .build()
            .create(NotificationApi::class.java)
        FirebaseApiRepository(NotificationRepository(AppExecutors(), api))
    }
}
