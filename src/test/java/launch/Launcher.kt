/*
 * Runs the app from its launcher activity under Robolectric against a local mail server, and
 * prints where the splash leads and what the next screen shows. The server's URL goes into a
 * system property and the account is marked online before anything starts. splash() builds the
 * launcher activity and pumps the main looper until it starts other activities; only the first of
 * those is opened and its visible texts are printed. Every outcome, including a screen that fails
 * to open, ends in printed lines rather than a failure, and the server is stopped in all cases.
 */
package launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remote.ApiHost
import com.talnora.ene.TestAccount
import java.time.Duration
import mailserver.MailServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app from its launcher under Robolectric (its host here): the manifest's Application
 * (MailApp) and its launcher activity (the splash), against the mail server stand-in of stubs/ on a
 * free localhost port. Prints the screen that the splash hands on to and the texts it shows. Not a
 * test: surefire runs it only when asked by name,
 *   mvn -B -q test -Dtest=Launcher
 * The stand-in holds the account user@mail.example, password "secret".
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val server = MailServer().start()
        // Set before any activity is built, so code that reads ApiHost.PROPERTY finds the local
        // server's URL.
        System.setProperty(ApiHost.PROPERTY, server.url)
        try {
            println("START: mail server stand-in at ${server.url}")
            // Marked online before the splash runs.
            TestAccount.setOnline(ApplicationProvider.getApplicationContext(), true)
            println("START: application ${ApplicationProvider.getApplicationContext<android.app.Application>().javaClass.name}")
            val launch = launchIntent()
            println("START: launcher ${launch.component!!.className}")
            val started = splash()
            // Only the first started screen is followed; any others are ignored.
            val next = started.firstOrNull()
            if (next == null) {
                println("START: the splash hands on to no screen")
                return
            }
            val name = next.component!!.className
            println("START: reached $name")
            // The next screen's class is loaded by name; any throwable while opening it is printed
            // and ends the run without failing it.
            val activity = try {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup().get()
            } catch (e: Throwable) {
                println("START: $name does not open: $e")
                return
            }
            // Lets the new screen's posted work run before its texts are read.
            shadowOf(Looper.getMainLooper()).idle()
            texts(activity.window.decorView).forEach { println("START:   \"$it\"") }
        } finally {
            // Runs on the early returns as well, so the server never outlives the run.
            TestAccount.stop(server)
        }
    }

    companion object {
        /** The device is online: its active network reaches the internet. */

        fun launchIntent(): Intent {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            // Fails with a NullPointerException if the package declares no launcher activity.
            return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        }

        /**
         * Opens the launcher activity and waits, the main looper's clock running ahead (so that
         * the splash's timeouts pass), until it starts the next screens; their intents, or none
         * when none comes within the time.
         */
        fun splash(seconds: Long = 20): List<Intent> {
            val launch = launchIntent()
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(
                Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
            // The deadline is wall-clock time, while each pass moves the looper's clock on by a
            // second; with passes of about 20 ms, 20 real seconds can advance the looper far
            // beyond 20 seconds.
            val end = System.currentTimeMillis() + seconds * 1000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                // Drains every intent started so far, stopping at the first null.
                val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
                if (started.isNotEmpty()) return started
                // Gives background threads time to deliver results that the splash waits on.
                Thread.sleep(20)
            }
            return emptyList()
        }

        /**
         * Non-blank texts of visible TextViews, depth-first in child order; a hidden group hides
         * its whole subtree.
         */
        private fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
