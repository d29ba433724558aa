/*
 * Converts between JSON objects and ContentIdTmpListEntity through a Moshi List<String> adapter
 * bound to the single key contentIdTmp. The key is optional: fromJson returns
 * ContentIdTmpListEntity(null) when it is absent or null, and any other keys are skipped.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ContentIdTmpListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ContentIdTmpListEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("contentIdTmp")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "contentIdTmp"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ContentIdTmpListEntity)"

    override fun fromJson(reader: JsonReader): ContentIdTmpListEntity {
        var contentIdTmp: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The last occurrence wins if the key repeats, so
                // {"contentIdTmp":["a"],"contentIdTmp":["b"]} yields a list holding only "b".
                0 -> contentIdTmp = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContentIdTmpListEntity(contentIdTmp)
    }

    /**
     * A null entity throws NullPointerException; wrap this adapter with nullSafe() where null must
     * be written.
     */
    override fun toJson(writer: JsonWriter, entity: ContentIdTmpListEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("contentIdTmp")
        nullableListOfStringAdapter.toJson(writer, entity.contentIdTmp)

        writer.endObject()
    }
}
