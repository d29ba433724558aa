package app.di

import android.app.Application
import android.content.Context
import resource.ResourceProvider
import platform.AndroidContextWrapper
import Ja.K_2
import Ja.N_2
import Ja.O_2
import Ja.U0_2
import Ja.d0_2
import app.session2.SessionPreferences
import com.talnora.util.ContextHolder

class AppModule {
    fun provideApplicationScope(
        defaultDispatcher: K_2,
    ): N_2 = O_2.a(U0_2.b(null, 1, null).P0(defaultDispatcher))

    fun provideResourceProvider(application: Application): ResourceProvider = ContextHolder(application)

    /**
     * Returns the application itself, so holders get the application-wide context rather than an
     * activity's.
     */
    fun provideContext(application: Application): Context = application

    /**
     * NetworkModule builds two more instances with these same arguments for its cookie jars. Keep
     * the flag in step with them.
     */
    fun provideSharedPreferencesHelper(application: Application): SessionPreferences {
        val contextWrapper = AndroidContextWrapper(application)
        return SessionPreferences(contextWrapper, false)
    }

    fun provideDefaultDispatcher(): K_2 = d0_2.a()

    fun provideIoDispatcher(): K_2 = d0_2.b()

    fun provideMainDispatcher(): K_2 = d0_2.c()
}
