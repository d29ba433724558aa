package com.talnora.ene.activity

import app.remote.ApiHost
import launch.Launcher
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the app's own MailApp and splash decide where a user lands. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = MailServer()

    @Before
    fun startServer() {
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(ApiHost.PROPERTY)
    }

    @Test
    fun newUserLandsOnLogin() {
        assertEquals(AuthenticationActivity::class.java.name, Launcher.splash()?.component?.className)
    }
}
