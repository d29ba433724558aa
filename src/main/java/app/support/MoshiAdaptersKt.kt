/*
 * Holds one process-wide Moshi instance and its JSON adapters, each created on first access
 * through lazy delegates. The adapter delegates read requireMoshi, so the first adapter request
 * also builds Moshi; Kotlin's default lazy is synchronized, so concurrent first calls still create
 * a single instance of each.
 */
package app.support

import com.qualevan.beagle.core.util.model.RestoreModel
import com.qualevan.beagle.core.util.model.SerializableCrashLogEntry
import com.qualevan.beagle.core.util.model.SerializableLogEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

private val moshiLazy = lazy {
    Moshi.Builder().build()
}
private val requireMoshi by moshiLazy

internal fun getMoshi(): Moshi = requireMoshi

private val logEntryAdapterLazy = lazy {
    requireMoshi.adapter(SerializableLogEntry::class.java)
}
private val requireLogEntryAdapter by logEntryAdapterLazy

private val crashLogEntryAdapterLazy = lazy {
    requireMoshi.adapter(SerializableCrashLogEntry::class.java)
}
private val requireCrashLogEntryAdapter by crashLogEntryAdapterLazy

internal fun getCrashLogEntryAdapter(): JsonAdapter<SerializableCrashLogEntry> = requireCrashLogEntryAdapter

private val restoreModelAdapterLazy = lazy {
    requireMoshi.adapter(RestoreModel::class.java)
}
private val requireRestoreModelAdapter by restoreModelAdapterLazy

internal fun getRestoreModelAdapter(): JsonAdapter<RestoreModel> = requireRestoreModelAdapter
