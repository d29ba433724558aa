/*
 * Builds accessors that keep each kind of data in its own JSON file and cache the last value read
 * or written. The factory picks the folder by name. Each getter reads its file through Gson only
 * while nothing is cached, and each save writes the file before it replaces the cache.
 * Invalidating clears only the cache, so the next read sees what the file holds at that moment,
 * for instance after another step has replaced the file.
 */
package tv.sync.syncdisplay.accessor

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import tv.sync.syncdisplay.service.sync.audiotracks.Audiotracks
import tv.sync.syncdisplay.service.sync.audiotracks.v2.AudiotracksImplV2
import tv.sync.syncdisplay.service.sync.campaigns.Campaigns
import tv.sync.syncdisplay.service.sync.campaigns.v2.CampaignsImplV2
import tv.sync.syncdisplay.service.sync.definitions.ExternalVars
import tv.sync.syncdisplay.service.sync.definitions.ExternalVarsDeserializer
import tv.sync.syncdisplay.service.sync.definitions.ExternalVarsSerializer
import tv.sync.syncdisplay.service.sync.settings.Debugs
import tv.sync.syncdisplay.service.sync.settings.DebugsDeserializer
import tv.sync.syncdisplay.service.sync.settings.DebugsSerializer
import tv.sync.syncdisplay.service.sync.settings.Settings
import tv.sync.syncdisplay.service.sync.settings.v2.SettingsImplV2
import tv.sync.syncdisplay.support.SyncFiles

object DataAccessorFactory {
    /** The accessor of the sync folder ("local_data_accessor") or of the update's temporary one ("temp_data_accessor"). */
    fun getDataAccessor(appId: String, name: String, context: Context): Accessor? = when (name) {
        "local_data_accessor" -> SyncFiles.getSyncFile(context)
        "temp_data_accessor" -> SyncFiles.getTmpSyncFile(context)
        else -> null
    }?.let { DataAccessor(it, appId) }
}

/** Keeps the data in <appId>-settings-v2.json, <appId>-campaigns-v2.json and <appId>-audiotracks-v2.json. */
private class DataAccessor(private val folder: File, private val appId: String) : Accessor {
    /**
     * Debugs and ExternalVars go through their own adapters in both directions; every other type
     * uses Gson's reflective mapping.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Debugs::class.java, DebugsDeserializer())
        .registerTypeAdapter(Debugs::class.java, DebugsSerializer())
        .registerTypeAdapter(ExternalVars::class.java, ExternalVarsDeserializer())
        .registerTypeAdapter(ExternalVars::class.java, ExternalVarsSerializer())
        .create()

    /**
     * Null means not read yet or invalidated. A missing file also reads as null, so each access
     * then tries the file again.
     */
    private var cachedSettings: Settings? = null
    private var cachedCampaigns: Campaigns? = null
    private var cachedAudiotracks: Audiotracks? = null

    /**
     * Read as the V2 classes, because Gson needs a concrete type to build the object.
     */
    override val settings: Settings?
        get() = cachedSettings ?: read("settings", SettingsImplV2::class.java).also { cachedSettings = it }
    override val campaigns: Campaigns?
        get() = cachedCampaigns ?: read("campaigns", CampaignsImplV2::class.java).also { cachedCampaigns = it }
    override val audiotracks: Audiotracks?
        get() = cachedAudiotracks ?: read("audiotracks", AudiotracksImplV2::class.java).also { cachedAudiotracks = it }

    /**
     * The cache changes only after the write returns, so a write that throws leaves the previous
     * value cached.
     */
    override fun saveSettings(settings: Settings) = write("settings", settings).also { cachedSettings = settings }
    override fun saveCampaigns(campaigns: Campaigns) = write("campaigns", campaigns).also { cachedCampaigns = campaigns }
    override fun saveAudiotracks(audiotracks: Audiotracks) =
        write("audiotracks", audiotracks).also { cachedAudiotracks = audiotracks }

    override fun invalidateSettings() { cachedSettings = null }
    override fun invalidateCampaigns() { cachedCampaigns = null }
    override fun invalidateAudiotracks() { cachedAudiotracks = null }

    /**
     * With appId "abc" and kind "settings", the file is abc-settings-v2.json inside the folder.
     */
    private fun file(kind: String) = File(folder, "$appId-$kind-v2.json")

    /**
     * A missing or empty file gives null; malformed JSON makes Gson throw to the caller.
     */
    private fun <T> read(kind: String, type: Class<T>): T? =
        file(kind).takeIf { it.exists() }?.let { gson.fromJson(it.readText(), type) }

    private fun write(kind: String, data: Any) {
        // Creates the folder on the first save, and again if it was deleted.
        folder.mkdirs()
        // Replaces the whole file with the new JSON.
        file(kind).writeText(gson.toJson(data))
    }
}
