/*
 * Reads and writes a preference group as a JSON object with a string "type" and a list under
 * "preference". fromJson walks the object's members in one pass and matches each name against
 * options by index. It hands each value to a sub-adapter that Moshi supplies at construction, and
 * the list adapter in turn reads each GenericPrefEntity. Both members are required, and toJson
 * writes them back in the same order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter of [GenericPrefsEntity].
 */
internal class GenericPrefsEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GenericPrefsEntity>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is "type" and 1 is
     * "preference".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "preference")

    override fun toString(): String = "GeneratedJsonAdapter(${"GenericPrefsEntity"})"

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val listOfGenericPrefEntityAdapter: JsonAdapter<List<GenericPrefEntity>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GenericPrefEntity::class.java
            ),
            emptySet(), "preference")

    override fun fromJson(reader: JsonReader): GenericPrefsEntity {
        var type: String? = null
        var preference_: List<GenericPrefEntity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, and a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)

                    // An explicit JSON null fails here, while an absent key is caught only after
                    // endObject.
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }

                }

                1 -> {
                    preference_ = listOfGenericPrefEntityAdapter.fromJson(reader)
                    if (preference_ == null) {
                        throw Util.unexpectedNull("preference", "preference", reader)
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
        // Example: {"type":"t"} ends the loop with preference_ still null, so missingProperty is
        // thrown for "preference".
        var result = GenericPrefsEntity(if (type != null) type else throw Util.missingProperty("type", "type", reader),
            if (preference_ != null) preference_ else throw Util.missingProperty("preference", "preference", reader))

        return result
    }

    override fun toJson(writer: JsonWriter, value_: GenericPrefsEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("preference")
        listOfGenericPrefEntityAdapter.toJson(writer, value_.preference)
        writer.endObject()
    }
}
