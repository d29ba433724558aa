/*
 * Reads and writes ExternalAccount as a flat JSON object of thirteen keys. fromJson collects each
 * value into a local and clears one bit in mask for each key it sees. It then picks a constructor:
 * the ordinary one when every key was present, or else the reflective default-argument
 * constructor, cached in constructorRef, which fills in the class defaults for keys whose bits are
 * still set. toJson always writes all thirteen keys, so its output never depends on defaults.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ExternalAccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalAccount>() {

    /**
     * A key's position in this list is both the index selectName returns and the bit number used
     * in mask, so reordering keys requires matching changes to the when branches and the shift
     * amounts below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "externalFolder",
        "localFolder",
        "address",
        "displayName",
        "serverAddress",
        "port",
        "pollingType",
        "leave",
        "lastErrorType",
        "isDedicated",
        "sid",
        "validationStatus"
    )

    /**
     * This one adapter reads and writes every String field, not just id.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "port")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "leave")

    @Volatile
    private var constructorRef: Constructor<ExternalAccount>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(ExternalAccount)"

    override fun fromJson(reader: JsonReader): ExternalAccount {
        var id: String? = null
        var externalFolder: String? = null
        var localFolder: String? = null
        var address: String? = null
        var displayName: String? = null
        var serverAddress: String? = null
        // The Int and Boolean locals start at 0 or false rather than null because the reflective
        // call unboxes them into primitive parameters, where null would throw; these starting
        // values are replaced by the defaults when the mask bit stays set.
        var port: Int? = 0
        var pollingType: Int? = 0
        var leave: Boolean? = false
        var lastErrorType: Int? = 0
        var isDedicated: Boolean? = false
        var sid: String? = null
        var validationStatus: Int? = 0

        reader.beginObject()
        var mask = -1  // a set bit means the field is missing; bits are cleared as values are read

        while (reader.hasNext()) {
            // Unknown keys are skipped; a repeated key overwrites the earlier value and clears the
            // same bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected here even though the property has a default; only an
                    // absent key gets the default.
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    // The expression clears only bit 0, so starting from -1 it gives -2.
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    externalFolder = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("externalFolder", "externalFolder", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    localFolder = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("localFolder", "localFolder", reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    address = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("address", "address", reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    displayName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    serverAddress = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serverAddress", "serverAddress", reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    port = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("port", "port", reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    pollingType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pollingType", "pollingType", reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    leave = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("leave", "leave", reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    lastErrorType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastErrorType", "lastErrorType", reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    isDedicated = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isDedicated", "isDedicated", reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    sid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sid", "sid", reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    validationStatus = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("validationStatus", "validationStatus", reader)
                    // validationStatus has the last index, 12, so the thirteen bits that track
                    // presence run from bit 0 through bit 12.
                    mask = mask and (1 shl 12).inv()
                }
            }
        }
        reader.endObject()

        // The fast-path: all 13 fields present, so the low 13 bits of the mask are cleared
        if (mask == -0x2000) {
            // Each cleared bit means its local was assigned a non-null value, so none of the !!
            // assertions here can fail.
            return ExternalAccount(
                id!!,
                externalFolder!!,
                localFolder!!,
                address!!,
                displayName!!,
                serverAddress!!,
                port!!,
                pollingType!!,
                leave!!,
                lastErrorType!!,
                isDedicated!!,
                sid!!,
                validationStatus!!
            )
        }

        // Slow-path: some defaults are needed → use the “mask” constructor
        val constructor = constructorRef ?: ExternalAccount::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType!!,
            Int::class.javaPrimitiveType!!,
            Boolean::class.javaPrimitiveType!!,
            Int::class.javaPrimitiveType!!,
            Boolean::class.javaPrimitiveType!!,
            String::class.java,
            Int::class.javaPrimitiveType!!,
            Int::class.javaPrimitiveType!!,
            DefaultConstructorMarker::class.java
        ).also { constructorRef = it }

        // The constructor looked up above takes the thirteen properties followed by an Int mask
        // and a DefaultConstructorMarker. For example, if only "port" is absent, mask ends as
        // -0x2000 plus (1 shl 6), which is -8128, so the fast path is skipped and the constructor
        // substitutes port's default 0 while keeping every other passed value. A missing String is
        // passed as null and replaced in the same way.
        return constructor.newInstance(
            id,                // id
            externalFolder,    // externalFolder
            localFolder,       // localFolder
            address,           // address
            displayName,       // displayName
            serverAddress,     // serverAddress
            port,              // port
            pollingType,       // pollingType
            leave,             // leave
            lastErrorType,     // lastErrorType
            isDedicated,       // isDedicated
            sid,               // sid
            validationStatus,  // validationStatus
            mask,              // bitmask of missing values
            null               // DefaultConstructorMarker
        )
    }

    /**
     * A null value throws instead of writing JSON null, so nullable values need the adapter
     * wrapped with nullSafe(). Every property is written, including those equal to their defaults,
     * in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value: ExternalAccount?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("externalFolder")
        stringAdapter.toJson(writer, value.externalFolder)

        writer.name("localFolder")
        stringAdapter.toJson(writer, value.localFolder)

        writer.name("address")
        stringAdapter.toJson(writer, value.address)

        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)

        writer.name("serverAddress")
        stringAdapter.toJson(writer, value.serverAddress)

        writer.name("port")
        intAdapter.toJson(writer, value.port)

        writer.name("pollingType")
        intAdapter.toJson(writer, value.pollingType)

        writer.name("leave")
        booleanAdapter.toJson(writer, value.leave)

        writer.name("lastErrorType")
        intAdapter.toJson(writer, value.lastErrorType)

        writer.name("isDedicated")
        booleanAdapter.toJson(writer, value.isDedicated)

        writer.name("sid")
        stringAdapter.toJson(writer, value.sid)

        writer.name("validationStatus")
        intAdapter.toJson(writer, value.validationStatus)

        writer.endObject()
    }
}
