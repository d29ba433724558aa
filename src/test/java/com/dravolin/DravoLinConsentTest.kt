/*
 * Grants coarse location and writes consent keys into the default shared preferences. It then
 * counts the location-update PendingIntents held by the LocationManager shadow, one meaning
 * collection is running. The first test uses the IABTCF_ keys and shows that editing them after
 * startLocation stops collection without another call. The second writes IABConsent_ keys and
 * calls configure again with different flags, showing that the flag decides which consent is read.
 */
package com.dravolin

import android.Manifest
import android.app.Application
import android.location.LocationManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Location is collected only with the consent that the flag given to configure asks for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DravoLinConsentTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val consent = PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * Counts registered update requests, so 1 means one active request and 0 means none was made
     * or it was removed.
     */
    private fun collecting() =
        shadowOf(application.getSystemService(LocationManager::class.java)).locationUpdatePendingIntents.size

    @Before
    fun locationAllowed() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Test
    fun iabConsentStartsCollectingAndItsWithdrawalStopsIt() {
        // commit rather than apply writes synchronously, so the values are in place before
        // configure reads them.
        consent.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_TCString", "tc-1")
            .putString("IABTCF_PurposeConsents", "1111").putString("IABTCF_SpecialFeaturesOptIns", "1").commit()
        DravoLin.configure(application, "app-1", 2).startLocation()
        assertEquals(1, collecting())

        // Only the first character of IABTCF_PurposeConsents changes from 1 to 0, with a new TC
        // string. Collection stops without any further call, so the running collection reacts to
        // changes in these preferences.
        consent.edit().putString("IABTCF_PurposeConsents", "0111").putString("IABTCF_TCString", "tc-2").commit()
        assertEquals(0, collecting())
    }

    @Test
    fun eachFlagAsksForItsOwnConsent() {
        consent.edit().putString("IABConsent_SubjectToGDPR", "1").putString("IABConsent_ConsentString", "v1")
            .putString("IABConsent_ParsedPurposeConsents", "0").commit()
        DravoLin.configure(application, "app-1", 3).startLocation()
        // With the same preferences, flag 3 gives no request, flag 1 gives one and flag 0 removes
        // it again, so each configure call replaces the earlier setup.
        assertEquals(0, collecting())

        DravoLin.configure(application, "app-1", 1).startLocation()
        assertEquals(1, collecting())

        DravoLin.configure(application, "app-1", 0).startLocation()
        assertEquals(0, collecting())

        DravoLin.configure(application, "", 1).startLocation()
        assertEquals(0, collecting())
    }
}
