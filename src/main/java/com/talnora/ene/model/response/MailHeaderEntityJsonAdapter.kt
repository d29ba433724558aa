/*
 * Reads and writes MailHeaderEntity as a JSON object through Moshi. The options table gives each
 * key an index, and the branches of fromJson's when decode the value for that index with one of
 * five delegate adapters, each built once from the Moshi instance. Parsed values gather in locals
 * and are then passed to the constructor. Because status is not a constructor parameter, it is
 * assigned onto the built object afterwards. toJson writes the same nine keys in the same order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MailHeaderEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MailHeaderEntity>() {
    /**
     * Positions here must match the numbers in fromJson's when: selectName returns 0 for "folder"
     * through 8 for "status", and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "folder",
        "nbMails",
        "nbUnreadMessage",
        "nbMailsInFolder",
        "nbUnreadInFolder",
        "size",
        "mailHeader",
        "sortBy",
        "status"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "folder")
    /**
     * One Int? adapter serves nbMails, nbUnreadMessage, nbMailsInFolder, nbUnreadInFolder and
     * sortBy; javaObjectType requests the boxed Integer type, so a JSON null can come back as
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, setOf(), "nbMails")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, setOf(), "size")
    /**
     * Types.newParameterizedType keeps the MailHeader element type, so list items are decoded as
     * MailHeader objects rather than generic maps.
     */
    private val nullableListOfMailHeaderAdapter: JsonAdapter<List<MailHeader>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MailHeader::class.java),
            setOf(),
            "mailHeader"
        )
    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
        moshi.adapter(StatusEntity::class.java, setOf(), "status")

    /**
     * Capacity 38 is the exact length of the result "GeneratedJsonAdapter(MailHeaderEntity)": 21 +
     * 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("MailHeaderEntity")
        append(')')
    }

    override fun fromJson(reader: JsonReader): MailHeaderEntity {
        // Any key missing from the input leaves its local null, so the matching constructor
        // argument is null too.
        var folder: String? = null
        var nbMails: Int? = null
        var nbUnreadMessage: Int? = null
        var nbMailsInFolder: Int? = null
        var nbUnreadInFolder: Int? = null
        var size: Long? = null
        var mailHeader: List<MailHeader>? = null
        var sortBy: Int? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    folder = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    nbMails = nullableIntAdapter.fromJson(reader)
                }

                2 -> {
                    nbUnreadMessage = nullableIntAdapter.fromJson(reader)
                }

                3 -> {
                    nbMailsInFolder = nullableIntAdapter.fromJson(reader)
                }

                4 -> {
                    nbUnreadInFolder = nullableIntAdapter.fromJson(reader)
                }

                5 -> {
                    size = nullableLongAdapter.fromJson(reader)
                }

                6 -> {
                    mailHeader = nullableListOfMailHeaderAdapter.fromJson(reader)
                }

                7 -> {
                    sortBy = nullableIntAdapter.fromJson(reader)
                }

                8 -> {
                    // Unlike every other key, an explicit JSON null for "status" is rejected with
                    // a missing-property error instead of being kept as null.
                    status = statusEntityAdapter.fromJson(reader) ?: throw Util.missingProperty(
                        "status",
                        "status",
                        reader
                    )
                }

                -1 -> { // Unknown name, skip it.
                    // Both calls are needed, because skipping only the name would leave its value
                    // to be read where the next key is expected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MailHeaderEntity(
            folder = folder,
            nbMails = nbMails,
            nbUnreadMessage = nbUnreadMessage,
            nbMailsInFolder = nbMailsInFolder,
            nbUnreadInFolder = nbUnreadInFolder,
            size = size,
            mailHeader = mailHeader,
            sortBy = sortBy
        ).apply {
            // When the input had no "status" key the local is still null, and the object keeps
            // whatever status it held right after construction.
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value_: MailHeaderEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each field is handed to its adapter even when null, and the key order follows the
        // options table.
        writer.beginObject()
        writer.name("folder")
        nullableStringAdapter.toJson(writer, value_.folder)
        writer.name("nbMails")
        nullableIntAdapter.toJson(writer, value_.nbMails)
        writer.name("nbUnreadMessage")
        nullableIntAdapter.toJson(writer, value_.nbUnreadMessage)
        writer.name("nbMailsInFolder")
        nullableIntAdapter.toJson(writer, value_.nbMailsInFolder)
        writer.name("nbUnreadInFolder")
        nullableIntAdapter.toJson(writer, value_.nbUnreadInFolder)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("mailHeader")
        nullableListOfMailHeaderAdapter.toJson(writer, value_.mailHeader)
        writer.name("sortBy")
        nullableIntAdapter.toJson(writer, value_.sortBy)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
