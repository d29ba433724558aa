/*
 * Reads and writes HelpItem as a JSON object with "name" and "links", passing the string to
 * Moshi's String adapter and the links to the List<LinkItem> adapter Moshi resolves, which in turn
 * uses LinkItem's adapter.
 */
package com.talnora.ene.model.helpabout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HelpItemJsonAdapter(moshi: Moshi) : JsonAdapter<HelpItem>() {
    /**
     * Index order here is the order of the when branches below: name is 0, links is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "links")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val listOfLinkItemAdapter: JsonAdapter<List<LinkItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LinkItem::class.java), emptySet(), "links")

    override fun fromJson(reader: JsonReader): HelpItem {
        var name: String? = null
        var links: List<LinkItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once; a key that never appears is caught only
                // after the object ends.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> links = listOfLinkItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // For example, an extra key "icon" is skipped together with its whole value,
                    // nested or not.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HelpItem(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            links = links ?: throw Util.missingProperty("links", "links", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HelpItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("links")
        listOfLinkItemAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HelpItem)"
}
