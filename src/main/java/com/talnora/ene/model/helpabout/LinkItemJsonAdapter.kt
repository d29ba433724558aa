/*
 * Reads and writes LinkItem as a JSON object with "title", "link" and "navBarTitle"; only title is
 * required, the other two may be absent or null and then stay null.
 */
package com.talnora.ene.model.helpabout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkItemJsonAdapter(moshi: Moshi) : JsonAdapter<LinkItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "link", "navBarTitle")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * One nullable adapter serves both link and navBarTitle.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "link")

    override fun fromJson(reader: JsonReader): LinkItem {
        var title: String? = null
        var link: String? = null
        var navBarTitle: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // title set to JSON null throws here; a missing title throws after the object
                // ends.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // No null check: {"title":"Help","link":null} gives link null, the same as leaving
                // it out.
                1 -> link = nullableStringAdapter.fromJson(reader)
                2 -> navBarTitle = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys such as "icon" are skipped with their values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LinkItem(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            link = link,
            navBarTitle = navBarTitle
        )
    }

    override fun toJson(writer: JsonWriter, value_: LinkItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("link")
        // A null link is handed to the writer as a null value; the writer's serializeNulls setting
        // decides whether the key appears.
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("navBarTitle")
        nullableStringAdapter.toJson(writer, value_.navBarTitle)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LinkItem)"
}
