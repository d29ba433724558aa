/*
 * Converts SimpleItem to and from a JSON object whose only read field is title, using the String
 * adapter that Moshi supplies at construction. fromJson walks the object, keeps the last title it
 * sees and builds the item after endObject. toJson writes an object with that one name.
 */
package com.talnora.mailanddrive.model.helpabout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.Util

class SimpleItemJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "title")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SimpleItem").append(')')
    }

    override fun fromJson(reader: JsonReader): SimpleItem {
        reader.beginObject()
        var title: String? = null
        while (reader.hasNext()) {
            // Index 0 is title, the only entry in options. -1 covers every other name, and its
            // whole value is skipped, so nested objects or arrays under unknown keys do not
            // disturb the read.
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("title",
                        "title", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return SimpleItem(
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, item: SimpleItem?) {
        // A null item is rejected outright; writing null needs the nullSafe() wrapper of this
        // adapter.
        if (item == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, item.title)
        writer.endObject()
    }
}
