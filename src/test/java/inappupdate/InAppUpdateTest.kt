/*
 * Walks a flexible in-app update through the use cases in order, against a FakeAppUpdateManager
 * with an update available. ShowUpdatePopupUseCase offers the update; once the user accepts, the
 * listener registered by RegisterUpdateListenerUseCase turns the finished download into a
 * notification and a broadcast. CheckUpdateAvailabilityUseCase reports no download without a
 * manager and success with one. ShowPopupDownloadCompleteUseCase then shows a snackbar whose
 * action starts the install. Suspending use cases run on the main dispatcher through onMain, which
 * drives the looper until they finish.
 */
package inappupdate

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig2.RemoteConfigManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import updatestate.UpdateAvailabilityState

/** The flexible in-app update, from the offer to the install, through the use cases BaseActivity runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppUpdateTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Starts block on Dispatchers.Main and idles the main looper once; getCompleted throws unless
     * the block has finished by then, so the block must not wait on other threads.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        val result: Deferred<T> = CoroutineScope(Dispatchers.Main).async(block = block)
        shadowOf(Looper.getMainLooper()).idle()
        return result.getCompleted()
    }

    @Test
    fun anAvailableUpdateIsOfferedDownloadedAndInstalled() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Offers version code 2 as a flexible update.
        val manager = FakeAppUpdateManager(context).apply { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        val checker = InAppUpdateChecker(RemoteConfigInAppUpdateSource(RemoteConfigManager(FirebaseRemoteConfig.getInstance())))
        val ui = InAppUpdateUi()
        // The manager's info task has already completed, so its result is read without waiting.
        val info: AppUpdateInfo = manager.appUpdateInfo.result

        // True means the flexible flow was started, which leaves the manager's confirmation dialog
        // visible.
        assertTrue(ShowUpdatePopupUseCase(checker).execute(activity, manager, info, 177))
        assertTrue(manager.isConfirmationDialogVisible)
        manager.userAcceptsUpdate()
        // Registered after the acceptance but before the download moves, so the listener sees the
        // download start and complete.
        onMain { RegisterUpdateListenerUseCase(ui).execute(activity, manager) }
        manager.downloadStarts()
        manager.downloadCompletes()

        // The finished download must have posted notification 1 and sent the broadcast as the most
        // recent one.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals("The update is ready to install.", shadowOf(notification).contentText)
        assertEquals("com.mailanddrive.UpdateDownloaded", shadowOf(context).broadcastIntents.last().action)

        // without the store's answer, nothing counts as downloaded
        val downloaded = onMain { CheckUpdateAvailabilityUseCase(ui).execute(activity, null) }
        assertEquals(UpdateAvailabilityState.NotDownloaded, downloaded)
        // With the manager and its finished download, the state carries the same manager.
        val state = onMain { CheckUpdateAvailabilityUseCase(ui).execute(activity, manager) }
        assertEquals(UpdateAvailabilityState.Success(manager), state)

        val root = activity.findViewById<View>(android.R.id.content)
        // Shows the snackbar on the content view; the looper is idled so it is attached before its
        // action button is looked up.
        ShowPopupDownloadCompleteUseCase(ui).execute(activity, root, "An update has been downloaded.", "Install", manager)
        shadowOf(Looper.getMainLooper()).idle()
        root.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).performClick()
        // The install splash shows only once the snackbar's action has asked the manager to
        // complete the update.
        assertTrue(manager.isInstallSplashScreenVisible)
    }
}
