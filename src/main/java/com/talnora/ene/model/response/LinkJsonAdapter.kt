/*
 * Converts Link to and from JSON objects for Moshi, sending all three string properties through
 * one String adapter. While reading, a three-bit mask notes which keys appeared. If all three
 * appeared, the primary constructor is used. Otherwise a cached, reflectively found defaults
 * constructor fills the rest from the mask.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class LinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Link>() {
    /**
     * Looked up on the first read that misses a key. Volatile publishes it to other threads, and a
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Link>? = null

    /**
     * Indexes 0 to 2 must match the when branches and mask bits 1, 2 and 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href", "rel", "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "href")

    /**
     * Always writes href, rel and type in that order. A null Link throws instead of writing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: Link?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("href")
        nullableStringAdapter.toJson(writer, value.href)
        writer.name("rel")
        nullableStringAdapter.toJson(writer, value.rel)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Link {
        var href: String? = null
        var rel: String? = null
        var type: String? = null

        // Starts with every bit set; reading href, rel or type clears bit 1, 2 or 4 respectively.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the unknown value as well, keeping the reader on the next name.
                    reader.skipValue()
                }

                0 -> {
                    href = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    rel= nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    type= nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }

        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared. With only href present, the mask is
        // 0xfffffffe, so rel and type are defaulted.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Link(
                href = href,
                rel = rel,
                type = type
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Link> = this.constructorRef ?:
            Link::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java)
                .also { this.constructorRef = it }
            // The null fills the DefaultConstructorMarker slot. Every default is null, so the
            // result matches the direct call.
            return localConstructor.newInstance(href, rel, type,
                 mask, null)
        }
    }

    override fun toString(): String {
        // 26 is the length of GeneratedJsonAdapter(Link): 21 + 4 + 1.
        val sb = StringBuilder(26)
        sb.append("GeneratedJsonAdapter(").append("Link").append(')')
        return sb.toString()
    }
}
