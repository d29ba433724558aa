/*
 * Converts SignEmbeddedEntity to and from JSON with Moshi using one shared String adapter and one
 * Int adapter. Reading accepts keys in any order, ignores unknown ones, and requires all six
 * properties to be present and non-null, so the constructor is called directly with no default
 * mask. Writing emits the six names in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * SignEmbeddedEntity Json Adapter.
 */
class SignEmbeddedEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignEmbeddedEntity>() {
    /**
     * Positions here must match the indices in the when branches of fromJson; size and pos are the
     * only numeric keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "link", "cid", "name", "size", "type", "pos"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "link"
    )
    /**
     * Parses size and pos; a JSON null for either makes fromJson throw unexpectedNull instead of
     * storing it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "size"
    )

    /**
     * Locals stay null until their key is read, so a null after the loop means the key was absent;
     * a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): SignEmbeddedEntity {
        var link: String? = null
        var cid: String? = null
        var name: String? = null
        var size: Int? = null
        var type: String? = null
        var pos: Int? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped along with their whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "link",
                        "link",
                        reader
                    )
                }
                1 -> {
                    cid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cid",
                        "cid",
                        reader
                    )
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }
                3 -> {
                    size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "size",
                        "size",
                        reader
                    )
                }
                4 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                }
                5 -> {
                    pos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pos",
                        "pos",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Every property is required with no defaults, so any absent key throws missingProperty
        // here, checked in parameter order starting with link.
        return SignEmbeddedEntity(
            link = link ?: throw Util.missingProperty("link", "link", reader),
            cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            pos = pos ?: throw Util.missingProperty("pos", "pos", reader)
        )
    }

    /**
     * Writes all six properties in the same order as options; a null value_ is rejected, so
     * nullable output needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SignEmbeddedEntity?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("cid")
        stringAdapter.toJson(writer, value_.cid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("size")
        intAdapter.toJson(writer, value_.size)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("pos")
        intAdapter.toJson(writer, value_.pos)
        writer.endObject()
    }

    /**
     * Name shown when this adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(SignEmbeddedEntity)"
}
