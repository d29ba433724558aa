/*
 * Converts Link objects to and from JSON objects with href, rel and type string keys, all read and
 * written through one nullable String adapter. fromJson clears one bit of a mask for each key it
 * sees. It builds the Link directly when all three keys appeared, and otherwise through a cached
 * reflective defaults constructor that takes the mask. toJson writes every key, nulls included,
 * and throws on a null root.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {

    /**
     * Positions 0, 1 and 2 here are the branch numbers handled in fromJson.
     */
    private val options =
        JsonReader.Options.of(
            "href",
            "rel",
            "type",
        )

    private val nullableStringAdapter = moshi.adapter(
        String::class.java,
        emptySet(),
        "href",
    )

    @Volatile
    private var constructorRef: Constructor<Link>? = null

    override fun toString() =
        buildString {
            append("GeneratedJsonAdapter(")
                .append("Link")
                .append(')')
        }

    override fun fromJson(reader: JsonReader): Link {
        reader.beginObject()
        var href: String? = null
        var rel: String? = null
        var type: String? = null
        // Bits 0, 1 and 2 track href, rel and type; a key that is present with a JSON null value
        // still clears its bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    href = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    rel = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Keys outside the table are skipped together with their values, so extra
                    // fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared. Example: with only "href" present,
        // mask is 0xfffffffe, so the else branch runs and rel and type get their defaults.
        if (mask == 0xfffffff8.toInt()) {
            return Link(
                href,
                rel,
                type,
            )
        } else {
            // Synthetic defaults constructor: fields + mask + DefaultConstructorMarker
            val constructor = constructorRef
                ?: Link::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return constructor.newInstance(
                href,
                rel,
                type,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Link?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        nullableStringAdapter.toJson(writer, value_.href)
        writer.name("rel")
        nullableStringAdapter.toJson(writer, value_.rel)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
