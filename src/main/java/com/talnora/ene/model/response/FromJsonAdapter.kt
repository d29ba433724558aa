/*
 * Converts between JSON objects and From values with Moshi. Reading stores each known key in a
 * local and tracks in a bit mask which of the eleven properties were present. It then builds the
 * result with either the plain constructor or Kotlin's synthetic defaults constructor. Unknown
 * keys are skipped, and a JSON null for a known key is rejected rather than replaced by a default.
 * Writing emits every property under the same keys in a fixed order, so output from toJson parses
 * back through the direct-constructor path.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only at construction, to obtain the String and primitive-int delegate
 * adapters.
 */
class FromJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<From>() {
    /**
     * Key order here sets the indexes that selectName returns, and the when branches and mask bits
     * depend on them: index n clears bit n, so reordering keys means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fromDisplayName",
        "fromEmail",
        "fromId",
        "fromType",
        "fromExtType",
        "fromStatus",
        "fromDate",
        "fromExtFId",
        "fromRandomKey",
        "fromDefault",
        "fromSendOnly"
    )

    /**
     * One delegate serves all four String properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "fromDisplayName")

    /**
     * Requests the primitive int type; one delegate serves all seven Int properties.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "fromId")

    @Volatile
    private var constructorRef: Constructor<From>? = null

    override fun toString(): String = "GeneratedJsonAdapter(From)"

    override fun fromJson(reader: JsonReader): From {
        // Starts with every bit set (-1); a bit among 0 to 10 that is still set means the matching
        // property was absent and should take its default.
        var mask = 0xFFFFFFFF.toInt()

        // String locals start null and Int locals start 0; for an absent key that placeholder is
        // passed on but ignored, because its mask bit stays set.
        var fromDisplayName: String? = null
        var fromEmail: String? = null
        var fromId: Int? = 0
        var fromType: Int? = 0
        var fromExtType: Int? = 0
        var fromStatus: Int? = 0
        var fromDate: String? = null
        var fromExtFId: Int? = 0
        var fromRandomKey: String? = null
        var fromDefault: Int? = 0
        var fromSendOnly: Int? = 0

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key, whose name
            // and value are both consumed so the reader stays on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Each branch stores the value or throws on null, then clears its own bit; a
                    // repeated key overwrites the earlier value and clears the same bit again.
                    fromDisplayName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fromDisplayName",
                            "fromDisplayName",
                            reader
                        )
                    // Clears bit 0; later branches clear bits 1 to 10 in key order, e.g.
                    // 0xFFFFFFFB clears bit 2 for fromId.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    fromEmail = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fromEmail",
                            "fromEmail",
                            reader
                        )
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    fromId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fromId",
                        "fromId",
                        reader
                    )
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    fromType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fromType",
                        "fromType",
                        reader
                    )
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    fromExtType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fromExtType",
                        "fromExtType",
                        reader
                    )
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    fromStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fromStatus",
                        "fromStatus",
                        reader
                    )
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    fromDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fromDate",
                            "fromDate",
                            reader
                        )
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    fromExtFId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fromExtFId",
                        "fromExtFId",
                        reader
                    )
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    fromRandomKey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fromRandomKey",
                            "fromRandomKey",
                            reader
                        )
                    mask = mask and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    fromDefault = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fromDefault",
                            "fromDefault",
                            reader
                        )
                    mask = mask and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    fromSendOnly = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fromSendOnly",
                            "fromSendOnly",
                            reader
                        )
                    mask = mask and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when all of bits 0 to 10 were cleared, meaning every key appeared, because no
        // branch touches bits 11 and up; each local then holds a parsed non-null value, so the
        // casts hold.
        if (mask == 0xFFFFF800.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return From(
                fromDisplayName = fromDisplayName as String,
                fromEmail = fromEmail as String,
                fromId = fromId as Int,
                fromType = fromType as Int,
                fromExtType = fromExtType as Int,
                fromStatus = fromStatus as Int,
                fromDate = fromDate as String,
                fromExtFId = fromExtFId as Int,
                fromRandomKey = fromRandomKey as String,
                fromDefault = fromDefault as Int,
                fromSendOnly = fromSendOnly as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<From> = this.constructorRef ?: From::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                String::class.java,
                Int::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // The looked-up signature is the eleven properties, an int mask and Moshi's marker
            // class. A set mask bit makes the constructor use that property's default. Example: a
            // body with only fromEmail and fromId leaves mask 0xFFFFFFF9, with bits 1 and 2
            // cleared, so those two values are used and the other nine get "" or 0.
            return localConstructor.newInstance(
                fromDisplayName,
                fromEmail,
                fromId,
                fromType,
                fromExtType,
                fromStatus,
                fromDate,
                fromExtFId,
                fromRandomKey,
                fromDefault,
                fromSendOnly,
                mask,  // Constructor's synthetic argument
                null // Default constructor marker arg
            )
        }
    }

    /**
     * Writing null is refused here; nullable output needs the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: From?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, even empty strings and zeros, so no key is ever left out of
        // the object.
        writer.beginObject()
        writer.name("fromDisplayName")
        stringAdapter.toJson(writer, value_.fromDisplayName)
        writer.name("fromEmail")
        stringAdapter.toJson(writer, value_.fromEmail)
        writer.name("fromId")
        intAdapter.toJson(writer, value_.fromId)
        writer.name("fromType")
        intAdapter.toJson(writer, value_.fromType)
        writer.name("fromExtType")
        intAdapter.toJson(writer, value_.fromExtType)
        writer.name("fromStatus")
        intAdapter.toJson(writer, value_.fromStatus)
        writer.name("fromDate")
        stringAdapter.toJson(writer, value_.fromDate)
        writer.name("fromExtFId")
        intAdapter.toJson(writer, value_.fromExtFId)
        writer.name("fromRandomKey")
        stringAdapter.toJson(writer, value_.fromRandomKey)
        writer.name("fromDefault")
        intAdapter.toJson(writer, value_.fromDefault)
        writer.name("fromSendOnly")
        intAdapter.toJson(writer, value_.fromSendOnly)
        writer.endObject()
    }
}
