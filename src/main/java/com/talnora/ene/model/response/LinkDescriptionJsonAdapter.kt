/*
 * Converts LinkDescription to and from JSON objects for Moshi. String properties go through one
 * shared String adapter, and the nested link goes through the Link adapter that Moshi supplies.
 * While reading, a bit mask records which of the six keys appeared. If every key appeared, the
 * primary constructor is called. Otherwise the Kotlin defaults constructor is looked up by
 * reflection, cached, and given the mask.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class LinkDescriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkDescription>() {
    /**
     * Filled on the first read that misses a key. It is volatile so other threads see the stored
     * constructor, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LinkDescription>? = null

    /**
     * selectName returns a name's index in this list, so the order must match the when branches
     * and mask bits: id is 0 and bit 1, expireAt is 5 and bit 32.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "key", "link", "externalLink", "creation",
        "expireAt"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableLinkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(), "link")

    /**
     * Writes all six names in a fixed order, passing null values on to the delegate adapters. A
     * null LinkDescription itself throws.
     */
    override fun toJson(writer: JsonWriter, value: LinkDescription?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("link")
        nullableLinkAdapter.toJson(writer, value.link)
        writer.name("externalLink")
        nullableStringAdapter.toJson(writer, value.externalLink)
        writer.name("creation")
        nullableStringAdapter.toJson(writer, value.creation)
        writer.name("expireAt")
        nullableStringAdapter.toJson(writer, value.expireAt)

        writer.endObject()
    }

    /**
     * Keys may come in any order. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): LinkDescription {
        var id: String? = null
        var key: String? = null
        var link: Link? = null
        var externalLink: String? = null
        var creation: String? = null
        var expireAt: String? = null

        // All bits start set, and each key read clears its own bit. A set bit among the low six
        // marks a parameter to default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown value too, so the loop stays on the next name.
                    reader.skipValue()
                }

                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    link = nullableLinkAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    externalLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    creation = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    expireAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
            }
        }

        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared. With only id and link present, the bits
        // for 2, 8, 16 and 32 stay set, so the else branch runs.
        if (mask == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LinkDescription(
                id = id,
                key = key,
                link = link,
                externalLink = externalLink,
                creation = creation,
                expireAt = expireAt
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<LinkDescription> = this.constructorRef ?:
            LinkDescription::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Link::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                .also { this.constructorRef = it }
            // The mask selects which parameters take their defaults, and the null fills the marker
            // slot. All defaults are null, so the result equals a direct call.
            return localConstructor.newInstance(id, key, link, externalLink, creation,
                expireAt, mask, null)
        }
    }

    override fun toString(): String {
        // 37 is the length of GeneratedJsonAdapter(LinkDescription): 21 + 15 + 1.
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("LinkDescription").append(')')
        return sb.toString()
    }
}
