/*
 * Converts WebContactsResponseEntity to and from JSON. The four constructor fields are required
 * and non-null. status is optional and is applied after construction. Each contact in listContact
 * is decoded by whatever adapter Moshi supplies for the List of WebContactEntity type. Unknown
 * keys are skipped.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WebContactsResponseEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebContactsResponseEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("idAB",
            "nbContact",
            "sortBy",
            "listContact",
            "status")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "idAB")

    /**
     * Shared by nbContact and sortBy.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "nbContact")

    /**
     * Asks Moshi for a List adapter parameterized with WebContactEntity, so each element goes
     * through that element type's adapter.
     */
    private val listOfWebContactEntityAdapter: JsonAdapter<List<WebContactEntity>> =
            moshi.adapter<List<WebContactEntity>>(Types.newParameterizedType(List::class.java, WebContactEntity::class.java), emptySet(), "listContact")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
            moshi.adapter<StatusEntity>(StatusEntity::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): WebContactsResponseEntity {
        var idAB: Long? = null
        var nbContact: Int? = null
        var sortBy: Int? = null
        var listContact: List<WebContactEntity>? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> idAB = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idAB", "idAB",
                    reader)
            1 -> nbContact = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbContact",
                    "nbContact", reader)
            2 -> sortBy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortBy",
                    "sortBy", reader)
            // A null list fails, but an empty array gives an empty list. nbContact is never
            // compared with the list size.
            3 -> listContact = listOfWebContactEntityAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("listContact", "listContact", reader)
            // Although the constructor doesn't need status, a JSON null for it still throws here.
            4 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // If several required keys are missing, the first in constructor order is reported: idAB,
        // nbContact, sortBy, then listContact.
        return WebContactsResponseEntity(
                idAB = idAB ?: throw Util.missingProperty("idAB", "idAB", reader),
                nbContact = nbContact ?: throw Util.missingProperty("nbContact", "nbContact",
                        reader),
                sortBy = sortBy ?: throw Util.missingProperty("sortBy", "sortBy", reader),
                listContact = listContact ?: throw Util.missingProperty("listContact",
                        "listContact", reader)).apply {
                            // A missing status key leaves the status the object was constructed
                            // with. A present key always carries a non-null value, because null is
                            // rejected above.
                            this.status = status ?: this.status
                        }
    }

    override fun toJson(writer: JsonWriter, value: WebContactsResponseEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idAB")
        longAdapter.toJson(writer, value.idAB)
        writer.name("nbContact")
        intAdapter.toJson(writer, value.nbContact)
        writer.name("sortBy")
        intAdapter.toJson(writer, value.sortBy)
        writer.name("listContact")
        // Every contact is written through the same list adapter, so each element's JSON includes
        // its owner key.
        listOfWebContactEntityAdapter.toJson(writer, value.listContact)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    /**
     * Capacity 47 is 21 prefix characters plus 25 for the class name plus 1 parenthesis.
     */
    override fun toString(): String = StringBuilder(47)
            .append("GeneratedJsonAdapter(").append("WebContactsResponseEntity").append(')')
            .toString()
}
