/*
 * Reads and writes AttributesEntity as a JSON object with four string keys, all handled by one
 * shared String adapter. Every key is required and non-null. An explicit null throws the
 * unexpected-null error as soon as it is read, and a key that never appears throws the
 * missing-property error after the object closes. Writing emits the four keys in the same fixed
 * order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class AttributesEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AttributesEntity>() {

    /**
     * Positions 0 to 3 here match the when branches, so this order must stay in step with them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("validated", "alias", "apiSession", "email")
    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "validated")

    override fun toString(): String {
        return "GeneratedJsonAdapter(AttributesEntity)"
    }

    override fun fromJson(reader: JsonReader): AttributesEntity {
        reader.beginObject()
        var validated: String? = null
        var alias: String? = null
        var apiSession: String? = null
        // Holds the value of the email key and is passed as the fourth constructor argument.
        var toAddress: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> validated = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("validated", "validated", reader)
                1 -> alias = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alias", "alias", reader)
                2 -> apiSession = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("apiSession", "apiSession", reader)
                3 -> toAddress = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so when both alias and email are absent, the error
        // names alias.
        return AttributesEntity(
            validated ?: throw Util.missingProperty("validated", "validated", reader),
            alias ?: throw Util.missingProperty("alias", "alias", reader),
            apiSession ?: throw Util.missingProperty("apiSession", "apiSession", reader),
            toAddress ?: throw Util.missingProperty("email", "email", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AttributesEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("validated")
        stringAdapter.toJson(writer, value_.validated)
        writer.name("alias")
        stringAdapter.toJson(writer, value_.alias)
        writer.name("apiSession")
        stringAdapter.toJson(writer, value_.apiSession)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
