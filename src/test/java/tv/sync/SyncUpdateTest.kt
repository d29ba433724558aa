/*
 * Runs UpdateWorker against a JDK HttpServer on the loopback address and checks the app's sync
 * folder. answers maps a request path to a status and a body. runUpdate builds WorkerParameters by
 * hand, so the worker gets the server's address as input and runs on a single-thread executor. A
 * full set of answers must put the unpacked package and the campaigns file in sync, leave no
 * sync_tmp and broadcast one SYNC_UPDATE. A package that is missing or cut short must fail the run
 * and leave no sync folder.
 */
package tv.sync

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.concurrent.futures.ResolvableFuture
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Random
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.sync.syncdisplay.update.worker.UpdateWorker

/** The update worker fetches the sync data into the sync folder, or fails as a whole. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncUpdateTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val answers = HashMap<String, Pair<Int, ByteArray>>()
    /**
     * Port 0 lets the system pick a free port, which is read back into base.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // Paths with no answer get 404 and an empty body.
        createContext("/") { exchange ->
            val (code, body) = answers[exchange.requestURI.path] ?: (404 to ByteArray(0))
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body.
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}/"

    @After
    fun stop() = server.stop(0)

    private fun serve(path: String, body: String, code: Int = 200) {
        answers[path] = code to body.toByteArray()
    }

    private fun runUpdate(): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // Each call gives a future that is already done, so progress and foreground updates from
        // the worker complete at once.
        val done = { ResolvableFuture.create<Void>().apply { set(null) } }
        val parameters = WorkerParameters(UUID.randomUUID(), workDataOf("appid" to "app", "url" to base, "acr" to false),
            emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor, Dispatchers.Default,
            WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                // Returns null; the worker under test is built directly below instead.
                override fun createWorker(context: Context, name: String, parameters: WorkerParameters) = null
            },
            { _, _, _ -> done() }, { _, _, _ -> done() })
        // get waits at most 20 seconds and throws on timeout.
        return UpdateWorker(application, parameters).startWork().get(20, TimeUnit.SECONDS)
    }

    @Test
    fun campaignsAndTheirPackagesLandInTheSyncFolder() {
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("<p>offer</p>".toByteArray()) }
        }.toByteArray()
        serve("/settings", "{}")
        serve("/campaigns", """{"campaigns":[{"id":7,"url":"${base}defs/7","version":{"packages":2}}]}""")
        // tab.zip has no answer and would get 404; the success below shows that this does not fail
        // the update.
        serve("/defs/7", """{"packages":[{"target":"AND_TAB","url":{"zip":"${base}tab.zip"}},{"target":"AND_SP","url":{"zip":"${base}pkg/7.zip"}}]}""")
        answers["/pkg/7.zip"] = 200 to zip

        assertEquals(ListenableWorker.Result.success(), runUpdate())

        val sync = File(application.filesDir, "sync")
        assertEquals("<p>offer</p>", File(sync, "campaigns/7/pkg/index.html").readText())
        assertEquals(true, File(sync, "app-campaigns-v2.json").exists())
        assertFalse(File(application.filesDir, "sync_tmp").exists())
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one SYNC_UPDATE broadcast was sent.
        val end = shadowOf(application).broadcastIntents.single { it.action == "SYNC_UPDATE" }
        assertEquals(listOf("SETTINGS", "CAMPAIGNS"), end.getBundleExtra("EXTRA_DATAS")!!.getStringArrayList("DATAS_TO_RESET"))
    }

    @Test
    fun aMissingPackageFailsTheUpdateAndLeavesTheSyncFolder() {
        serve("/settings", "{}")
        serve("/campaigns", """{"campaigns":[{"id":7,"url":"${base}defs/7"}]}""")
        serve("/defs/7", """{"packages":[{"target":"AND_SP","url":{"zip":"${base}pkg/7.zip"}}]}""")

        assertEquals(ListenableWorker.Result.failure(), runUpdate())
        // When a package can't be fetched, no sync folder is left behind.
        assertFalse(File(application.filesDir, "sync").exists())
    }

    @Test
    fun aCorruptPackageFailsTheUpdateAndLeavesTheSyncFolder() {
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write(ByteArray(4096).also { page -> Random(7).nextBytes(page) }) }
        }.toByteArray()
        serve("/settings", "{}")
        serve("/campaigns", """{"campaigns":[{"id":7,"url":"${base}defs/7"}]}""")
        serve("/defs/7", """{"packages":[{"target":"AND_SP","url":{"zip":"${base}pkg/7.zip"}}]}""")
        // the download broke off in the middle of the package
        answers["/pkg/7.zip"] = 200 to zip.copyOf(zip.size / 2)

        assertEquals(ListenableWorker.Result.failure(), runUpdate())
        assertFalse(File(application.filesDir, "sync").exists())
    }
}
