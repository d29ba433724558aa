/*
 * Converts a MailBodyResponseEntity to and from a JSON object with the keys "mail" and "status",
 * handing each value to an adapter taken from the given Moshi instance. On reading, keys may come
 * in any order and unknown keys are skipped. The object is built only after the closing brace, and
 * status is set on it afterwards. On writing, both keys are always emitted.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.unexpectedNull

class MailBodyResponseEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MailBodyResponseEntity>() {
    /**
     * selectName returns each name's index here: 0 for "mail", 1 for "status" and -1 for anything
     * else, so the when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mail",
            "status")

    private val nullableMailBodyEntityAdapter: JsonAdapter<MailBodyEntity?> =
            moshi.adapter(MailBodyEntity::class.java, emptySet(), "mail")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
            moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    public override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("MailBodyResponseEntity").append(')') }

    public override fun fromJson(reader: JsonReader): MailBodyResponseEntity {
        var mail: MailBodyEntity? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mail = nullableMailBodyEntityAdapter.fromJson(reader)
                // A JSON null for "status" is rejected, while "mail" accepts null.
                1 -> status = statusEntityAdapter.fromJson(reader) ?: throw unexpectedNull("status",
                        "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor takes only mail, so status is assigned after construction.
        return MailBodyResponseEntity(
            mail = mail,
        ).apply {
            // If "status" never appeared, the value the class already holds is kept rather than
            // being overwritten with null.
            this.status = status ?: this.status
        }
    }

    public override fun toJson(writer: JsonWriter, value_: MailBodyResponseEntity?) {
        // A null value throws; callers must wrap the adapter in nullSafe to write nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mail")
        nullableMailBodyEntityAdapter.toJson(writer, value_.mail)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
