/*
 * Reads and writes SimpleCategoryItem as a JSON object with one string field, title, through
 * Moshi. The String adapter is looked up once at construction, and both directions hand the title
 * value to it. fromJson collects the field while walking the object and builds the item only after
 * endObject.
 */
package com.talnora.ene.model.helpabout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SimpleCategoryItemJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleCategoryItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "title")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SimpleCategoryItem").append(')')
    }

    override fun fromJson(reader: JsonReader): SimpleCategoryItem {
        reader.beginObject()
        var title: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 for title and -1 for any other name. A repeated title
            // overwrites the earlier value, so the last one wins.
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
        // A title that never appeared fails here through Util.missingProperty, so every returned
        // item has a non-null title.
        return SimpleCategoryItem(
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, item: SimpleCategoryItem?) {
        if (item == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, item.title)
        writer.endObject()
    }
}
