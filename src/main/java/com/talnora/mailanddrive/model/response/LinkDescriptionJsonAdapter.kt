/*
 * Converts LinkDescription objects to and from JSON objects for Moshi. Reading walks the object
 * once and matches each key against a fixed name table. String fields go through one shared
 * nullable String adapter and the link field through a nullable Link adapter, while a bitmask
 * records which of the six keys appeared. When all six appeared the plain constructor is called;
 * otherwise a reflectively found defaults constructor receives the mask, so absent fields take
 * their declared defaults. Writing always emits all six keys in a fixed order, nulls included, and
 * throws on a null root value.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkDescriptionJsonAdapter(moshi: Moshi) : JsonAdapter<LinkDescription>() {

    /**
     * Index order here must match the when branches in fromJson, because selectName returns the
     * position of the matched key, or -1 when no key matches.
     */
    private val options =
        JsonReader.Options.of(
            "id",
            "key",
            "link",
            "externalLink",
            "creation",
            "expireAt",
        )

    private val nullableStringAdapter = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val nullableLinkAdapter = moshi.adapter(
        Link::class.java,
        emptySet(),
        "link",
    )

    /**
     * The defaults constructor is looked up reflectively on the first read that lacks a key, then
     * reused from here.
     */
    @Volatile
    private var constructorRef: Constructor<LinkDescription>? = null

    override fun toString() = buildString {
        append("GeneratedJsonAdapter(").append("LinkDescription").append(')')
    }

    override fun fromJson(reader: JsonReader): LinkDescription {
        reader.beginObject()
        var id: String? = null
        var key: String? = null
        var link: Link? = null
        var externalLink: String? = null
        var creation: String? = null
        var expireAt: String? = null
        // All 32 bits start set, and each key found clears its own bit (id is bit 0 through
        // expireAt bit 5), even when its value is JSON null.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    link = nullableLinkAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    externalLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    creation = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    expireAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                -1 -> { // Unknown Name and Skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"id":"a","link":null} clears bits 0 and 2, giving 0xfffffffa, so this test
        // fails and the defaults constructor runs; mask equals 0xffffffc0 only when all six keys
        // appeared.
        if (mask == 0xffffffc0.toInt()) {
            return LinkDescription(
                id,
                key,
                link,
                externalLink,
                creation,
                expireAt,
            )
        }

        // Synthetic defaults constructor: fields + mask + DefaultConstructorMarker
        val constructor = this.constructorRef ?: LinkDescription::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Link::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        // Bits still set in mask tell the constructor which parameters to replace with their
        // defaults; the trailing null fills the marker parameter.
        return constructor.newInstance(
            id,
            key,
            link,
            externalLink,
            creation,
            expireAt,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LinkDescription?,
    ) {
        // A null root is refused, so callers that need null output must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("link")
        nullableLinkAdapter.toJson(writer, value_.link)
        writer.name("externalLink")
        nullableStringAdapter.toJson(writer, value_.externalLink)
        writer.name("creation")
        nullableStringAdapter.toJson(writer, value_.creation)
        writer.name("expireAt")
        nullableStringAdapter.toJson(writer, value_.expireAt)
        writer.endObject()
    }
}
