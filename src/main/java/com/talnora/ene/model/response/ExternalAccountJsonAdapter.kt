/*
 * Converts ExternalAccount objects to and from JSON objects with thirteen named properties,
 * handing each value to Moshi's String, Int and Boolean adapters. Reading walks the object once,
 * storing each recognized property in a local and clearing its bit in a mask. The mask then
 * chooses between a direct constructor call, when every property was seen, and a reflective call
 * to the default-argument constructor, whose lookup is cached. Writing emits all thirteen
 * properties in a fixed order, and both directions reject null.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExternalAccountJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExternalAccount>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson rely on it: "id" is 0 and "validationStatus" is 12, so reordering this list without
     * renumbering the branches puts values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "externalFolder", "localFolder", "address", "displayName", "serverAddress", "port",
        "pollingType", "leave", "lastErrorType", "isDedicated", "sid", "validationStatus")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "port")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "leave")

    /**
     * Holds the default-argument constructor after its first reflective lookup so later partial
     * objects skip getDeclaredConstructor; volatile makes a stored value visible to other threads,
     * and concurrent first calls each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ExternalAccount>? = null

    override fun fromJson(reader: JsonReader): ExternalAccount {
        var id: String? = null
        var externalFolder: String? = null
        var localFolder: String? = null
        var address: String? = null
        var displayName: String? = null
        var serverAddress: String? = null
        // Primitive locals start at 0 or false only as placeholders: when such a property is
        // absent its mask bit stays set, and the reflective constructor uses the declared default
        // for any parameter that has one.
        var port: Int = 0
        var pollingType: Int = 0
        var leave: Boolean = false
        var lastErrorType: Int = 0
        var isDedicated: Boolean = false
        var sid: String? = null
        var validationStatus: Int = 0
        // One bit per property; a cleared bit means the property was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, and that name and its whole value
            // are skipped, so extra fields are ignored; a repeated name is read again and its
            // later value wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any property throws instead of counting as absent,
                    // so null never reaches the constructor through a present key.
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    externalFolder = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalFolder", "externalFolder", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    localFolder = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localFolder", "localFolder", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    address =  this.stringAdapter.fromJson(reader)  ?: throw Util.unexpectedNull("address", "address", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    displayName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    serverAddress = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverAddress", "serverAddress", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    port = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    pollingType = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pollingType", "pollingType", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    leave = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leave", "leave", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    lastErrorType = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastErrorType", "lastErrorType", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    isDedicated = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDedicated", "isDedicated", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    sid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sid", "sid", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    validationStatus = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validationStatus", "validationStatus", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // -8192 is -1 with its low thirteen bits (0x1FFF) cleared, which happens only after all
        // thirteen properties were read; then every String local is non-null and the plain
        // constructor is called without reflection.
        if (mask0 == -8192) {
            return ExternalAccount(
                id as String,
                externalFolder as String,
                localFolder as String,
                address as String,
                displayName as String,
                serverAddress as String,
                port,
                pollingType,
                leave,
                lastErrorType,
                isDedicated,
                sid as String,
                validationStatus
            )
        }
        // Missing properties fall back to the defaults of the synthetic constructor
        val localConstructor: Constructor<ExternalAccount> = this.constructorRef
            ?: ExternalAccount::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask is passed unchanged so each still-set bit marks an absent parameter to default;
        // for JSON missing only "sid", mask0 is -8192 | 0x800 = -6144, so only sid is defaulted.
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
        return localConstructor.newInstance(
            id,
            externalFolder,
            localFolder,
            address,
            displayName,
            serverAddress,
            port,
            pollingType,
            leave,
            lastErrorType,
            isDedicated,
            sid,
            validationStatus,
            mask0,
            null
        )
    }

    /**
     * Writes every property, including empty strings and zero values, in the same order as
     * options; a null object throws NullPointerException, so callers that may pass null need the
     * nullSafe() wrapper the message names.
     */
    override fun toJson(writer: JsonWriter, value_: ExternalAccount?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("externalFolder")
        this.stringAdapter.toJson(writer, value_.externalFolder)
        writer.name("localFolder")
        this.stringAdapter.toJson(writer, value_.localFolder)
        writer.name("address")
        this.stringAdapter.toJson(writer, value_.address)
        writer.name("displayName")
        this.stringAdapter.toJson(writer, value_.displayName)
        writer.name("serverAddress")
        this.stringAdapter.toJson(writer, value_.serverAddress)
        writer.name("port")
        this.intAdapter.toJson(writer, value_.port)
        writer.name("pollingType")
        this.intAdapter.toJson(writer, value_.pollingType)
        writer.name("leave")
        this.booleanAdapter.toJson(writer, value_.leave)
        writer.name("lastErrorType")
        this.intAdapter.toJson(writer, value_.lastErrorType)
        writer.name("isDedicated")
        this.booleanAdapter.toJson(writer, value_.isDedicated)
        writer.name("sid")
        this.stringAdapter.toJson(writer, value_.sid)
        writer.name("validationStatus")
        this.intAdapter.toJson(writer, value_.validationStatus)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 15 for "ExternalAccount" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("ExternalAccount")
        append(')')
    }

}
