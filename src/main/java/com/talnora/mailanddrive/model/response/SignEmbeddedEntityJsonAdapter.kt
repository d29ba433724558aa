/*
 * Converts SignEmbeddedEntity to and from a JSON object whose six properties are all required and
 * non-null. fromJson accepts the names in any order, skips unknown ones, and builds the entity
 * only after the object is closed; toJson writes the six names in a fixed order with the same
 * String and Int adapters.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class SignEmbeddedEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SignEmbeddedEntity>() {
    /**
     * The index of each name here is its branch number, 0 to 5, in fromJson, so the two lists must
     * stay in the same order.
     */
    private val options = JsonReader.Options.of("link", "cid", "name", "size",
        "type", "pos")
    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "link")
    /**
     * Shared by size and pos.
     */
    private val intAdapter = moshi.adapter(Int::class.java, emptySet(), "size")

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): SignEmbeddedEntity {
        reader.beginObject()
        // The locals start as null so that a name never seen can be told apart from one that was
        // read; a repeated name keeps its last value.
        var link: String? = null
        var cid: String? = null
        var name: String? = null
        var size: Int? = null
        var type: String? = null
        var pos: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> link = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("link", "link", reader)
                1 -> cid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cid", "cid", reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                // Like every branch, this throws unexpectedNull as soon as the value is JSON null,
                // before the rest of the object is read.
                3 -> size = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("size", "size", reader)
                4 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> pos = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pos", "pos", reader)
            }
        }
        reader.endObject()
        // Absent properties are detected only here, after endObject; the arguments are checked in
        // the order link, cid, name, size, type, pos, so the first one missing in that order is
        // the one reported.
        return SignEmbeddedEntity(
            link = link ?: throw Util.missingProperty("link", "link", reader),
            cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            pos = pos ?: throw Util.missingProperty("pos", "pos", reader)
        )
    }

    @Suppress("NAME_SHADOWING")
    override fun toJson(writer: JsonWriter, value: SignEmbeddedEntity?) {
        // A null entity throws instead of being written as JSON null; callers that need null
        // output wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("cid")
        stringAdapter.toJson(writer, value.cid)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("size")
        intAdapter.toJson(writer, value.size)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("pos")
        intAdapter.toJson(writer, value.pos)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SignEmbeddedEntity)"
}
