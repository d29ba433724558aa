/*
 * Converts UpdateAppResponse to and from JSON by matching field names itself, with each value
 * handed to a nullable Moshi adapter built once in the constructor. Reading fills two locals and
 * builds the object only after the closing brace; writing emits both names in a fixed order.
 */
package com.talnora.mailanddrive.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateAppResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateAppResponse>() {

    /**
     * Position sets the index selectName returns: 0 for UPDATE9, 1 for url_android, -1 for any
     * other name, so reordering these would swap the fields in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "UPDATE9", 
            "url_android")

    /**
     * javaObjectType asks for the boxed Boolean, matching the nullable field type.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "UPDATE9")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "url_android")

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("UpdateAppResponse").append(')') }

    override fun fromJson(reader: JsonReader): UpdateAppResponse {
        // Missing keys leave these null, so an empty object {} yields UpdateAppResponse(null,
        // null).
        var updateAvailable: Boolean? = null
        var urlAndroid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> updateAvailable = nullableBooleanAdapter.fromJson(reader)
                1 -> urlAndroid = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateAppResponse(
            UPDATE9 = updateAvailable,
            url_android = urlAndroid
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateAppResponse?) {
        // Only the value itself is rejected when null; null fields inside it are passed on to the
        // field adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UPDATE9")
        nullableBooleanAdapter.toJson(writer, value_.UPDATE9)
        writer.name("url_android")
        nullableStringAdapter.toJson(writer, value_.url_android)
        writer.endObject()
    }
}
