/*
 * Drives CheckAppVersionUseCase with remote-config defaults written per call and checks the
 * AppVersionStatus it returns. Each check sets the minimum version and the update URL on the
 * shared FirebaseRemoteConfig instance, then builds the use case over that same instance.
 * clearSettings empties the defaults after every test.
 */
package versioncheck

import app.remoteconfig2.RemoteConfigManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import versionstatus.AppVersionStatus

/** The splash's version gate: a version older than the remote settings' minimum must be updated. */
class CheckAppVersionTest {
    private fun check(minimum: String, version: String): AppVersionStatus = runBlocking {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "android_min_app_version" to minimum, "android_app_update_url" to "https://store.example/app"
        ))
        CheckAppVersionUseCase(RemoteConfigAppVersionSource(RemoteConfigManager(FirebaseRemoteConfig.getInstance())))
            .execute(version)
    }

    @After
    fun clearSettings() = FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())

    @Test
    fun versionsCompareNumberByNumber() {
        // As text, "1.9.0" would sort after "1.19.9", but part by part 9 < 19, so the app is newer
        // than the minimum and stays Active.
        assertEquals(AppVersionStatus.Active, check("1.9.0", "1.19.9"))
        assertEquals(AppVersionStatus.Active, check("1.19.9", "1.19.9"))
        assertEquals(AppVersionStatus.Inactive("https://store.example/app"), check("1.19.9.1", "1.19.9"))
        assertEquals(AppVersionStatus.Active, check("", "1.19.9"))
    }
}
