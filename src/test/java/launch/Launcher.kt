package launch

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remote.ApiHost
import mailserver.MailServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.runner.Description
import org.junit.runner.notification.RunNotifier
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app from its launcher under Robolectric (its host here), against the mail server
 * stand-in of stubs/ on a free localhost port, and prints each screen it reaches with the texts it
 * shows. Not a test: surefire runs it only when asked by name,
 *   mvn -B test -Dtest=Launcher
 * The stand-in holds the account user@mail.example, password "secret".
 */
@RunWith(Launcher.Runner::class)
class Launcher {

    /** Runs the start under Robolectric once the manifest's Application is in the build. */
    class Runner(private val klass: Class<*>) : org.junit.runner.Runner() {
        private val robolectric = if (loadable(APPLICATION)) RobolectricTestRunner(klass) else null

        override fun getDescription(): Description =
            robolectric?.description ?: Description.createSuiteDescription(klass)

        override fun run(notifier: RunNotifier) {
            robolectric?.run(notifier) ?: println("START: ends early, $APPLICATION is not in the build yet")
        }
    }

    @Test
    fun start() {
        val server = MailServer().start()
        System.setProperty(ApiHost.PROPERTY, server.url)
        println("START: mail server stand-in at ${server.url}")
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var steps = 0
        while (intent != null && steps++ < 5) {
            val name = intent.component!!.className
            if (!loadable(name)) {
                println("START: ends early, $name is not in the build yet")
                return
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            ShadowLooper.idleMainLooper()
            println("START: reached $name")
            texts(activity.window.decorView).forEach { println("START:   \"$it\"") }
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        const val APPLICATION = "com.talnora.ene.MailApp"

        fun loadable(name: String) = try {
            Class.forName(name, false, Launcher::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
