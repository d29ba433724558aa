/*
 * Converts ConnectionStateEntity to and from a JSON object with the keys "isConnected" and
 * "connectionState", passing each value to an adapter obtained from Moshi at construction. Both
 * fields are required, so reading throws if either one is null or absent, and any other keys are
 * ignored. Writing emits both keys in that order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class ConnectionStateEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectionStateEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isConnected", "connectionState")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isConnected")

    private val connectionStatesAdapter: JsonAdapter<ConnectionStates> =
        moshi.adapter(ConnectionStates::class.java, emptySet(), "connectionState")

    /**
     * These locals stay nullable so that an absent key can still be detected after the loop. A
     * null from a value adapter fails at once through unexpectedNull, while a key that never
     * appears fails at the end through missingProperty.
     */
    override fun fromJson(reader: JsonReader): ConnectionStateEntity {
        var isConnected: Boolean? = null
        var connectionState: ConnectionStates? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isConnected = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isConnected", "isConnected", reader)
                1 -> connectionState = connectionStatesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("connectionState", "connectionState", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"isConnected":true} ends the loop with connectionState still null, so this
        // throws missingProperty for "connectionState".
        return ConnectionStateEntity(
            isConnected = isConnected ?: throw Util.missingProperty("isConnected", "isConnected", reader),
            connectionState = connectionState ?: throw Util.missingProperty("connectionState", "connectionState", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConnectionStateEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isConnected")
        booleanAdapter.toJson(writer, value_.isConnected)
        writer.name("connectionState")
        connectionStatesAdapter.toJson(writer, value_.connectionState)
        writer.endObject()
    }

    /**
     * Capacity 43 is the length of "GeneratedJsonAdapter(ConnectionStateEntity)".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ConnectionStateEntity").append(')')
    }
}
