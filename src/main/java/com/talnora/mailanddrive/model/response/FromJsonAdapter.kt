/*
 * Converts between JSON objects and From instances for Moshi, reading and writing eleven fields
 * from fromDisplayName to fromSendOnly. fromJson walks the object key by key. It decodes each
 * known value with one of two shared delegate adapters and clears one bit in a mask for each field
 * it finds. When every field was seen, it calls the From constructor directly. Otherwise it looks
 * up the Kotlin defaults constructor, caches it in constructorRef and calls it with the mask.
 * toJson writes all eleven fields back in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import sc.Util

class FromJsonAdapter(
    moshi: Moshi
) : JsonAdapter<From>() {
    /**
     * The position of each name is the index that selectName returns. That index picks both the
     * when branch in fromJson and the mask bit it clears (index n clears bit 1 shl n), so
     * reordering these names means changing both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fromDisplayName",
            "fromEmail", "fromId", "fromType", "fromExtType", "fromStatus", "fromDate",
            "fromExtFId", "fromRandomKey", "fromDefault", "fromSendOnly")

    /**
     * This one String adapter serves all four string fields, and intAdapter below, for primitive
     * int, serves the other seven.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "fromDisplayName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "fromId")

    /**
     * Filled lazily on the first read that lacks a field. Volatile makes the stored reference
     * visible across threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<From>? = null

    /**
     * The capacity of 26 is the exact length of the result: 21 characters for the prefix, 4 for
     * "From" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("From").append(')')
    }

    override fun fromJson(reader: JsonReader): From {
        var fromDisplayName: String? = null
        var fromEmail: String? = null
        // Integer locals start at 0 and string locals at null only as placeholders. For a field
        // absent from the JSON, its mask bit stays set, and the Kotlin defaults constructor then
        // uses the parameter's default in place of the placeholder.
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
        // Starts with every bit set, and each field read clears its own bit. After the loop, any
        // set bit among the low eleven marks a missing field. A duplicate key overwrites the local
        // and clears the same bit again.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
            -1 ->  {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                // An explicit JSON null for a known field throws through Util.unexpectedNull
                // instead of being stored, and the other ten branches follow the same pattern.
                fromDisplayName = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromDisplayName", "fromDisplayName", reader)
                // $mask is inverted
                mask0 = mask0 and 0x0001.inv()
            }
            1 -> {
                fromEmail = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromEmail", "fromEmail", reader)
                mask0 = mask0 and 0x0002.inv()
            }
            2 -> {
                fromId = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromId", "fromId", reader)
                mask0 = mask0 and 0x0004.inv()
            }
            3 -> {
                fromType = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromType", "fromType", reader)
                mask0 = mask0 and 0x0008.inv()
            }
            4 -> {
                fromExtType = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromExtType", "fromExtType", reader)
                mask0 = mask0 and 0x0010.inv()
            }
            5 -> {
                fromStatus = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromStatus", "fromStatus", reader)
                mask0 = mask0 and 0x0020.inv()
            }
            6 -> {
                fromDate = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromDate", "fromDate", reader)
                mask0 = mask0 and 0x0040.inv()
            }
            7 -> {
                fromExtFId = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromExtFId", "fromExtFId", reader)
                mask0 = mask0 and 0x0080.inv()
            }
            8 -> {
                fromRandomKey = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromRandomKey", "fromRandomKey", reader)
                mask0 = mask0 and 0x0100.inv()
            }
            9 -> {
                fromDefault = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromDefault", "fromDefault", reader)
                mask0 = mask0 and 0x0200.inv()
            }
            10 -> {
                fromSendOnly = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fromSendOnly", "fromSendOnly", reader)
                mask0 = mask0 and 0x0400.inv()
            }
            }
        }
        reader.endObject()
        // ~0x7ff is the value with exactly the low eleven bits clear, so the casts and !! below
        // act only on locals that were each assigned. For example, JSON lacking only fromDate
        // leaves bit 6 (0x0040) set, so mask0 is ~0x7bf, the check fails and the reflective branch
        // runs.
        if (mask0 == 0x07ff.inv()) {
            // All parameters with defaults are present.
            return From(
                    fromDisplayName as String,
                    fromEmail as String,
                    fromId!!,
                    fromType!!,
                    fromExtType!!,
                    fromStatus!!,
                    fromDate as String,
                    fromExtFId!!,
                    fromRandomKey as String,
                    fromDefault!!,
                    fromSendOnly!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    From::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the eleven declared parameters in order, then mask0 to say
            // which parameters take their default, then null for the trailing marker parameter.
            // Reflection wraps any exception thrown by the constructor in
            // InvocationTargetException.
            return localConstructor.newInstance(
                    fromDisplayName,
                    fromEmail, fromId, fromType, fromExtType, fromStatus, fromDate, fromExtFId, fromRandomKey,
                    fromDefault, fromSendOnly,
                    mask0,
                    null // DefaultConstructorMarker
            )
        }
    }

    /**
     * A null value throws rather than writing JSON null. Every field is written unconditionally in
     * the same order as options, so the output always holds all eleven keys.
     */
    override fun toJson(writer: JsonWriter, value: From?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fromDisplayName")
        this.stringAdapter.toJson(writer, value.fromDisplayName)
        writer.name("fromEmail")
        this.stringAdapter.toJson(writer, value.fromEmail)
        writer.name("fromId")
        this.intAdapter.toJson(writer, value.fromId)
        writer.name("fromType")
        this.intAdapter.toJson(writer, value.fromType)
        writer.name("fromExtType")
        this.intAdapter.toJson(writer, value.fromExtType)
        writer.name("fromStatus")
        this.intAdapter.toJson(writer, value.fromStatus)
        writer.name("fromDate")
        this.stringAdapter.toJson(writer, value.fromDate)
        writer.name("fromExtFId")
        this.intAdapter.toJson(writer, value.fromExtFId)
        writer.name("fromRandomKey")
        this.stringAdapter.toJson(writer, value.fromRandomKey)
        writer.name("fromDefault")
        this.intAdapter.toJson(writer, value.fromDefault)
        writer.name("fromSendOnly")
        this.intAdapter.toJson(writer, value.fromSendOnly)
        writer.endObject()
    }
}
