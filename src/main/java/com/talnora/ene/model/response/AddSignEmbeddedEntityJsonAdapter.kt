/*
 * Converts AddSignEmbeddedEntity objects to and from JSON objects with the Moshi library, handing
 * each of the four fields to its own nested adapter. fromJson reads keys in any order into local
 * variables, then builds the entity from three of them and assigns status afterwards on the
 * result. toJson writes the fields back in a fixed order under the same names.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class AddSignEmbeddedEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddSignEmbeddedEntity>() {

    /**
     * The order of these names sets the indices that selectName returns, so 0 to 3 in fromJson's
     * when must stay in step with this list.
     */
    private val options: JsonReader.Options =
         JsonReader.Options.of("signEmbedded", "contentIdTmpList", "contentIdTmpSave", "status")

    
    private val signEmbeddedEntityAdapter = moshi.adapter<SignEmbeddedEntity>(SignEmbeddedEntity::class.java, emptySet(), "signEmbedded")
    
    private val nullableContentIdTmpListEntityAdapter = moshi.adapter<ContentIdTmpListEntity?>(ContentIdTmpListEntity::class.java, emptySet(), "contentIdTmpList")
    
    private val nullableContentIdTmpSaveEntityAdapter = moshi.adapter<ContentIdTmpSaveEntity?>(ContentIdTmpSaveEntity::class.java, emptySet(), "contentIdTmpSave")
    
    private val statusEntityAdapter = moshi.adapter<StatusEntity>(StatusEntity::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): AddSignEmbeddedEntity {
        var signEmbedded: SignEmbeddedEntity? = null
        var contentIdTmpList: ContentIdTmpListEntity? = null
        var contentIdTmpSave: ContentIdTmpSaveEntity? = null
        var status: StatusEntity? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once, while a missing key is only caught when the
                // object is built; if a key repeats, the later value wins.
                0 -> signEmbedded = signEmbeddedEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signEmbedded", "signEmbedded",
                        reader)
                // This field and contentIdTmpSave may be null or absent, and either case leaves
                // the local variable null.
                1 -> contentIdTmpList = nullableContentIdTmpListEntityAdapter.fromJson(reader)
                2 -> contentIdTmpSave = nullableContentIdTmpSaveEntityAdapter.fromJson(reader)
                3 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both name and value must be skipped so the reader stays aligned on the next
                    // key of an unknown entry.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // status is not a constructor parameter, so it is set on the built object afterwards.
        val result = AddSignEmbeddedEntity(
            signEmbedded = signEmbedded ?: throw Util.missingProperty("signEmbedded", "signEmbedded", reader),
            contentIdTmpList = contentIdTmpList,
            contentIdTmpSave = contentIdTmpSave
        )

        // If the JSON had no status key, the value the constructor left in place is kept instead
        // of being overwritten.
        result.status = status ?: result.status
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AddSignEmbeddedEntity?) {
        if (value_ == null) {
            // Null is rejected here because this adapter always writes an object; callers needing
            // null wrap it with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("signEmbedded")
        signEmbeddedEntityAdapter.toJson(writer, value_.signEmbedded)
        writer.name("contentIdTmpList")
        nullableContentIdTmpListEntityAdapter.toJson(writer, value_.contentIdTmpList)
        writer.name("contentIdTmpSave")
        nullableContentIdTmpSaveEntityAdapter.toJson(writer, value_.contentIdTmpSave)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * The capacity 43 is the exact length of the result: 21 characters of prefix, 21 of the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AddSignEmbeddedEntity").append(')')
        }
}
