/*
 * Converts between JSON objects and ConnectionStateEntity, where both keys, isConnected and
 * connectionState, are required. fromJson collects each field into a nullable local while walking
 * the object. After endObject it checks that both were seen before calling the constructor. toJson
 * writes both keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * This class can translate the JSonReader of [ConnectionStateEntity] to object and reverse.
 */
class ConnectionStateEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnectionStateEntity>() {

    /**
     * Indices 0 and 1 here match the branches of the when in fromJson, so reordering the names
     * would swap which adapter reads which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isConnected", "connectionState")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isConnected"
    )

    /**
     * Moshi's built-in enum adapter reads and writes the constant's name, such as
     * "CONNECTED_WIFI", not the code or description passed to ConnectionStates.
     */
    private val connectionStatesAdapter: JsonAdapter<ConnectionStates> = moshi.adapter(
        ConnectionStates::class.java,
        emptySet(),
        "connectionState"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ConnectionStateEntity)"

    override fun fromJson(reader: JsonReader): ConnectionStateEntity {
        var isConnected: Boolean? = null
        var connectionState: ConnectionStates? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isConnected = booleanAdapter.fromJson(reader)
                    if (isConnected == null) {
                        throw Util.unexpectedNull(
                            "isConnected",
                            "isConnected",
                            reader
                        )
                    }
                }
                1 -> {
                    connectionState = connectionStatesAdapter.fromJson(reader)
                    if (connectionState == null) {
                        throw Util.unexpectedNull(
                            "connectionState",
                            "connectionState",
                            reader
                        )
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

        if (isConnected == null) {
            // Checked before connectionState, so {} and {"connectionState":"CONNECTED"} both fail
            // naming isConnected, while {"isConnected":true} fails naming connectionState.
            throw Util.missingProperty("isConnected", "isConnected", reader)
        }
        if (connectionState == null) {
            throw Util.missingProperty("connectionState", "connectionState", reader)
        }
        // Example: {"isConnected":true,"connectionState":"CONNECTED_WIFI","x":0} yields
        // ConnectionStateEntity(true, CONNECTED_WIFI), with x skipped.
        return ConnectionStateEntity(isConnected, connectionState)
    }

    override fun toJson(writer: JsonWriter, entity: ConnectionStateEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("isConnected")
        booleanAdapter.toJson(writer, entity.isConnected)

        writer.name("connectionState")
        connectionStatesAdapter.toJson(writer, entity.connectionState)

        writer.endObject()
    }
}
