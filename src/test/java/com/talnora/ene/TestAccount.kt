/*
 * Shared helpers that put the app into a signed-in, online state against a local MailServer. serve
 * installs AndroidKeyStoreStandIn, starts the server, points ApiHost at it, deletes the default
 * Realm and marks the network online. signIn then runs SessionCreator and writes the session into
 * SessionPreferences the way a login does, and stop shuts the server down and clears the property.
 * setOnline, fingerprintReader and await drive Robolectric shadows for connectivity, biometrics
 * and the main looper.
 */
package com.talnora.ene

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import app.auth.SessionResult
import app.remote.ApiHost
import io.realm.Realm
import keystore.AndroidKeyStoreStandIn
import mailserver.MailServer
import app.login.SessionCreator
import app.session2.SessionPreferences
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The account of the mail server stand-in, signed in as a login leaves it: its session in the app's preferences. */
object TestAccount {
    const val EMAIL = "user@mail.example"
    const val PASSWORD = "secret"

    /**
     * A refused sign-in fails here with a ClassCastException. Both cookies are stored as their
     * string forms, and the session cookie is also stored through saveCookie.
     */
    fun signIn(context: Context) {
        val data = (SessionCreator().create(context, EMAIL, PASSWORD) as SessionResult.SessionSuccess).data!!
        SessionPreferences.getInstance(context).apply {
            email = EMAIL
            accessToken = data.accessToken!!
            tgt = data.tgt!!
            cookie = "${data.authentCookie}"
            sessionCookie = "${data.sessionCookie}"
            saveCookie(data.sessionCookie)
        }
    }

    /** Starts [server], points the app at it, and signs in online on an empty local store. */
    fun signIn(context: Context, server: MailServer) {
        serve(context, server)
        signIn(context)
    }

    /** Starts [server] and points the app at it, online on an empty local store, with the device's keystore (a login keeps the password). */
    fun serve(context: Context, server: MailServer) {
        // Installed before the server starts or any login runs, so every keystore use in the test
        // goes through it.
        AndroidKeyStoreStandIn.install()
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
        // Realm.deleteRealm needs the default configuration made by Realm.init. It empties the
        // local store so that mail and actions cached by earlier tests are gone.
        Realm.deleteRealm(Realm.getDefaultConfiguration()!!)
        setOnline(context, true)
    }

    /** Stops [server] and points the app back at its own hosts. */
    fun stop(server: MailServer) {
        server.stop()
        System.clearProperty(ApiHost.PROPERTY)
    }

    /** The device's network reaches the internet, or not, as the app's connectivity checks read it. */
    fun setOnline(context: Context, online: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // A new capabilities object starts with none, so offline means leaving INTERNET out while
        // the active network itself stays in place.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Whether the device has a fingerprint reader with a fingerprint enrolled. */
    fun fingerprintReader(context: Context, present: Boolean) =
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            // Both answers are set together, BIOMETRIC_STRONG when present and 0 when not, so a
            // check through either method sees the same device.
            setCanAuthenticate(present)
            setAuthenticatorType(if (present) BIOMETRIC_STRONG else 0)
        }

    /** Runs the main looper until [done] holds; the app's network calls answer on other threads. */
    fun await(what: String = "the condition", done: () -> Boolean) {
        // Up to 200 rounds with a 50 ms sleep, about ten seconds in all. Each round idles the main
        // looper first, so callbacks posted from network threads run before done is checked.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        // Reached only after all 200 checks have failed; the message names what was awaited.
        fail("timed out: $what")
    }
}
