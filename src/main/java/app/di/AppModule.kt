/*
 * Supplies app-wide objects built from the Application: a coroutine scope, resource access, the
 * context itself, session preferences and the three standard coroutine dispatchers.
 * provideApplicationScope takes its dispatcher as a parameter instead of calling the dispatcher
 * providers below, so the caller chooses which dispatcher the scope runs on.
 */
package app.di

import android.app.Application
import android.content.Context
import provider.ResourceProvider
import platform.AndroidContextWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.session2.SessionPreferences
import com.talnora.util.ContextHolder

class AppModule {
    fun provideApplicationScope(
        defaultDispatcher: CoroutineDispatcher,
    ): CoroutineScope = CoroutineScope(SupervisorJob() + defaultDispatcher)

    fun provideResourceProvider(application: Application): ResourceProvider = ContextHolder(application)

    fun provideContext(application: Application): Context = application

    fun provideSharedPreferencesHelper(application: Application): SessionPreferences {
        val contextWrapper = AndroidContextWrapper(application)
        return SessionPreferences(contextWrapper, false)
    }

    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
