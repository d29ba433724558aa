/*
 * Runs one update as a tree of asynchronous requests handed to the command receivers, with the
 * answers arriving through callbacks that callback builds. The pending counter holds the requests
 * sent and not yet answered. It is set to the number of first-level requests before any is sent,
 * and each answer counts its child requests before its own decrement, so it reaches zero only
 * after the last leaf answers. Any failure sets the shared failed flag, which holds back FINISH.
 * update resets the flag and clears the temporary folder, so two runs must not overlap.
 */
package tv.sync.syncdisplay.update.updater

import android.content.Context
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipInputStream
import tv.sync.syncdisplay.accessor.Accessor
import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.ServiceCommand
import tv.sync.syncdisplay.service.ServiceCommandReceiver
import tv.sync.syncdisplay.service.ServiceResponse
import tv.sync.syncdisplay.service.sync.SyncServiceCommandFactory
import tv.sync.syncdisplay.service.sync.audiotracks.AudiotrackHelper
import tv.sync.syncdisplay.service.sync.campaigns.CampaignHelper
import tv.sync.syncdisplay.service.sync.definitions.DefinitionsHelper
import tv.sync.syncdisplay.support.SyncFiles
import tv.sync.syncdisplay.update.UpdateEvent
import tv.sync.syncdisplay.update.UpdateListener

/**
 * Fetches the settings, the campaigns with each one's package (through its definitions) and, with
 * [acr], the audio tracks with their sprites, into the temporary folder. Packages and sprites that
 * the sync folder already holds in the same version are not fetched again. FINISH follows the
 * last answer when every request succeeded; a failed one reports its resource's error instead.
 */
internal class SyncUpdater(
    private val acr: Boolean,
    private val context: Context,
    private val commands: SyncServiceCommandFactory,
    private val local: Accessor?,
    private val temporary: Accessor
) : Updater {
    /**
     * Copy-on-write lists, so answers on other threads can iterate them while receivers or
     * listeners are added. With no receiver, nothing here passes a command on, and pending stays
     * above zero.
     */
    private val receivers = CopyOnWriteArrayList<ServiceCommandReceiver>()
    private val listeners = CopyOnWriteArrayList<UpdateListener>()
    /**
     * Requests sent and not yet answered in the current run; zero marks the end of the run.
     */
    private val pending = AtomicInteger()
    /**
     * Volatile because answers may run on threads other than the one that calls update.
     */
    @Volatile
    private var failed = false
    /**
     * Resolved once: the sync folder is used for version checks, the temporary folder for
     * downloads.
     */
    private val syncFolder = SyncFiles.getSyncFile(context)
    private val tmpFolder = SyncFiles.getTmpSyncFile(context)

    override fun addServiceCommandObserver(receiver: ServiceCommandReceiver) {
        receivers.addIfAbsent(receiver)
    }

    override fun subscribe(listener: UpdateListener) {
        listeners.addIfAbsent(listener)
    }

    override fun update() {
        // Reset before anything is sent, so a failure from an earlier run cannot hold back this
        // run's FINISH.
        failed = false
        // Removes what a previous run left in the temporary folder.
        tmpFolder?.deleteRecursively()
        val first = mutableListOf<ServiceCommand>(
            commands.createSettingsServiceCommand(callback { response ->
                val settings = response?.data
                // A failed or empty answer reports SETTINGS_ERROR; the finally block in callback
                // still counts it down.
                if (response?.success != true || settings == null) return@callback fail(UpdateEvent.SETTINGS_ERROR)
                // Saved through the temporary accessor, not into the sync folder's file.
                temporary.saveSettings(settings)
                emit(UpdateEvent.SETTINGS_SUCCESS)
            }),
            commands.createCampaignsServiceCommand(callback { response ->
                val campaigns = response?.data
                if (response?.success != true || campaigns == null) return@callback fail(UpdateEvent.CAMPAIGNS_ERROR)
                temporary.saveCampaigns(campaigns)
                // Child requests are counted before this callback's own decrement, so pending
                // cannot reach zero between a parent and its children.
                for (campaign in campaigns.getCampaigns().orEmpty()) {
                    val current = CampaignHelper.getCampaign(campaign.campaignId, local?.campaigns?.getCampaigns())
                    // Skips the fetch only when the stored campaign has the same package version
                    // and is active in the sync folder: stored 3 and received 3 skips, received 4
                    // fetches, and no stored campaign always fetches.
                    if (current?.packageVersion == campaign.packageVersion && CampaignHelper.isActive(current, syncFolder)) continue
                    request(commands.createDefinitionsServiceCommand(campaign.campaignId, campaign.campaignUrl, callback(::onDefinitions)))
                }
                // Means the list was saved; packages still downloading may fail afterwards with
                // CAMPAIGNS_ERROR.
                emit(UpdateEvent.CAMPAIGNS_SUCCESS)
            })
        )
        // Audio tracks are requested only with acr, so pending starts at 3 instead of 2.
        if (acr) first += commands.createAudiotracksServiceCommand(callback { response ->
            val audiotracks = response?.data
            if (response?.success != true || audiotracks == null) return@callback fail(UpdateEvent.AUDIOTRACKS_ERROR)
            temporary.saveAudiotracks(audiotracks)
            for (track in audiotracks.getAudiotracks().orEmpty()) {
                val current = AudiotrackHelper.getAudiotrack(track.audiotrackId, local?.audiotracks?.getAudiotracks())
                // Same skip rule as for packages, applied to the sprite version.
                if (current?.ssbinVersion == track.ssbinVersion && AudiotrackHelper.isActive(current, syncFolder)) continue
                request(commands.createSsbinServiceCommand(track.audiotrackId, track.ssbinUrl, callback { ssbin ->
                    val sprite = ssbin?.data?.data
                    if (ssbin?.success != true || sprite == null) return@callback fail(UpdateEvent.AUDIOTRACKS_ERROR)
                    // Writes audiotracks/<id>/sprite.ssbin under the temporary folder, creating
                    // the id folder first and overwriting a sprite already there.
                    File(tmpFolder, "audiotracks/${track.audiotrackId}/sprite.ssbin").apply { parentFile?.mkdirs() }.writeBytes(sprite)
                }))
            }
            emit(UpdateEvent.AUDIOTRACKS_SUCCESS)
        })
        // Set before the first send, because an answer may arrive and count down before the
        // remaining requests are sent.
        pending.set(first.size)
        first.forEach(::send)
    }

    /**
     * Handles one campaign's definitions: picks one through DefinitionsHelper and requests the
     * package at its address.
     */
    private fun onDefinitions(response: ServiceResponse<tv.sync.syncdisplay.service.sync.definitions.DefinitionsResponseCallback>?) {
        val answer = response?.data
        // A failed answer counts as a campaigns failure.
        if (response?.success != true || answer == null) return fail(UpdateEvent.CAMPAIGNS_ERROR)
        val url = DefinitionsHelper.getDefinition(context, answer.definitions)?.getDefinitionUrl()
        // With no definition or an empty address, the campaign gets no package, and the run can
        // still finish.
        if (url.isNullOrEmpty()) return
        request(commands.createPackagesServiceCommand(answer.campaignId, url, callback { pkg ->
            val bytes = pkg?.data?.data
            if (pkg?.success != true || bytes == null) return@callback fail(UpdateEvent.CAMPAIGNS_ERROR)
            // Extracts into campaigns/<id>/pkg under the temporary folder.
            unzip(bytes, File(tmpFolder, "campaigns/${answer.campaignId}/pkg"))
        }))
    }

    /** A request made while answering another: counted before that answer is done. */
    private fun request(command: ServiceCommand) {
        // Incremented before sending, since an answer delivered during send would otherwise count
        // down first and could reach zero early.
        pending.incrementAndGet()
        send(command)
    }

    /**
     * Every registered receiver gets the same command.
     */
    private fun send(command: ServiceCommand) = receivers.forEach { it.onReceiveServiceCommand(command) }

    /**
     * Wraps a handler so that each call to it lowers pending once, whatever the handler does.
     */
    private fun <T> callback(onAnswer: (ServiceResponse<T>?) -> Unit) = object : ServiceCallback<T> {
        override fun onServiceResponse(serviceResponse: ServiceResponse<T>?) {
            try {
                onAnswer(serviceResponse)
            } catch (e: Exception) {
                failed = true
                throw e
            } finally {
                // Runs after success, failure or exception. Trace with acr and one campaign to
                // fetch: 3, settings 2, campaigns +1 then 2, tracks 1, definitions +1 then 1,
                // package 0, so FINISH follows the package.
                if (pending.decrementAndGet() == 0 && !failed) emit(UpdateEvent.FINISH)
            }
        }
    }

    /**
     * Marks the run failed and emits the resource's error; the caller's finally block still lowers
     * pending.
     */
    private fun fail(event: UpdateEvent) {
        failed = true
        emit(event)
    }

    /**
     * Listeners are called on whatever thread delivers the answer.
     */
    private fun emit(event: UpdateEvent) = listeners.forEach { it.onUpdate(event) }

    private fun unzip(bytes: ByteArray, folder: File) {
        // Deleting first keeps files of an older package out of the new one.
        folder.deleteRecursively()
        folder.mkdirs()
        // The trailing separator stops a sibling such as pkg2 from passing the prefix test for
        // pkg.
        val root = folder.canonicalPath + File.separator
        ZipInputStream(bytes.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val file = File(folder, entry.name)
                // an entry whose name leads out of the package's folder is skipped
                if (!file.canonicalPath.startsWith(root)) return@forEach
                // Directory entries only create folders; file entries create their parent first,
                // since an archive may list a file before its folder, and copyTo stops at the end
                // of the current entry.
                if (entry.isDirectory) file.mkdirs()
                else file.apply { parentFile?.mkdirs() }.outputStream().use { zip.copyTo(it) }
            }
        }
    }
}
