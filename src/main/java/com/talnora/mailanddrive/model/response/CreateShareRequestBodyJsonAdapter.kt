/*
 * Converts CreateShareRequestBody to and from a JSON object whose three keys, name, objectKeys and
 * ttl, are all required and non-null. fromJson gathers each value into a nullable local and
 * rejects explicit nulls as they are read. It checks for absent keys only when building the
 * object. toJson writes the keys in the same fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CreateShareRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CreateShareRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "objectKeys", "ttl")
    /**
     * This single non-null String adapter is reused for both name and ttl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "objectKeys")

    /**
     * 44 = 21 + 22 + 1 characters appended.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("CreateShareRequestBody").append(')')
        }

    override fun fromJson(reader: JsonReader): CreateShareRequestBody {
        var name: String? = null
        var objectKeys: List<String>? = null
        var ttl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For example, an object with "name": null fails here with unexpectedNull
                    // before the remaining keys are read.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    // An empty objectKeys array passes; only null or absence is rejected.
                    objectKeys = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectKeys", "objectKeys", reader)
                }
                2 -> {
                    ttl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttl", "ttl", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The absence checks run in the order name, objectKeys, ttl, so an object lacking both
        // name and ttl is reported as missing name.
        return CreateShareRequestBody(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            objectKeys = objectKeys ?: throw Util.missingProperty("objectKeys", "objectKeys", reader),
            ttl = ttl ?: throw Util.missingProperty("ttl", "ttl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateShareRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("objectKeys")
        listOfStringAdapter.toJson(writer, value_.objectKeys)
        writer.name("ttl")
        stringAdapter.toJson(writer, value_.ttl)
        writer.endObject()
    }
}
