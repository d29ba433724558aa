/*
 * Maps a response body with an optional "preferences" list and a "status" object to
 * GenericPrefsListEntity. Unlike the per-group adapter, it accepts a missing or null list. Status
 * is set after construction because it is a writable inherited property, not a constructor
 * parameter. Unknown members are skipped.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter of [GenericPrefsListEntity].
 */
internal class GenericPrefsListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GenericPrefsListEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("preferences", "status")

    override fun toString(): String = "GeneratedJsonAdapter(${"GenericPrefsListEntity"})"

    private val nullableListOfGenericPrefsEntityAdapter: JsonAdapter<List<GenericPrefsEntity>?> = moshi.adapter(
            Types.newParameterizedType(
                    List::class.java,
                    GenericPrefsEntity::class.java
            ),
            emptySet(), "preferences")
    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): GenericPrefsListEntity {
        var preferences: List<GenericPrefsEntity>? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check, so an explicit null and an absent key both leave
                    // preferences null.
                    preferences = nullableListOfGenericPrefsEntityAdapter.fromJson(reader)

                }

                1 -> {
                    status = statusEntityAdapter.fromJson(reader)
                    // A JSON null status is rejected, yet an absent one is allowed.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = GenericPrefsListEntity(preferences)
        // When "status" was absent, the value the constructor gave result.status is kept. Example:
        // {"preferences":[]} yields an empty list with that default status.
        result.status = status ?: result.status

        return result
    }

    override fun toJson(writer: JsonWriter, value: GenericPrefsListEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when preferences is null.
        writer.name("preferences")
        nullableListOfGenericPrefsEntityAdapter.toJson(writer, value.preferences)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
