/*
 * Reads and writes AddEmbeddedResponseEntity as a flat JSON object of its seven constructor
 * properties plus the inherited status. fromJson records which constructor properties were present
 * in a bit mask. When all seven came in, it calls the normal constructor. Otherwise it calls
 * Kotlin's defaults constructor through reflection, so absent properties take the values declared
 * in the data class. Status is never passed to a constructor and is set on the built object
 * afterwards.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] to converter [AddEmbeddedResponseEntity] to/from json
 */
class AddEmbeddedResponseEntityJsonAdapter(moshi: Moshi): JsonAdapter<AddEmbeddedResponseEntity>() {
    /**
     * Option indexes 0 to 6 follow the constructor parameter order and match the mask bits 1, 2, 4
     * through 0x40; index 7 is status and has no bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "attachmentName", "attachmentLink","attachmentSize", "mimeType", "rank", "id", "cid", "status" )

    /**
     * attachmentName and attachmentLink share this adapter, which lets JSON null through; the
     * other adapters must not yield null, or fromJson throws.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "attachmentName"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "attachmentSize"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mimeType"
    )
    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(
        StatusEntity::class.java,
        emptySet(),
        "status"
    )

    /**
     * Looked up on first use of the defaults path and reused after that; a race on first use only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AddEmbeddedResponseEntity>? = null

    override fun toJson(writer: JsonWriter, value: AddEmbeddedResponseEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("attachmentName")
        nullableStringAdapter.toJson(writer, value.attachmentName)
        writer.name("attachmentLink")
        nullableStringAdapter.toJson(writer, value.attachmentLink)
        writer.name("attachmentSize")
        longAdapter.toJson(writer, value.attachmentSize)
        writer.name("mimeType")
        stringAdapter.toJson(writer, value.mimeType)
        writer.name("rank")
        longAdapter.toJson(writer, value.rank)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("cid")
        stringAdapter.toJson(writer, value.cid)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): AddEmbeddedResponseEntity {
        reader.beginObject()
        var attachmentName: String? = null
        var attachmentLink: String? = null
        var attachmentSize: Long? = 0
        var mimeType: String? = null
        var rank: Long? = 0
        var id: String? = null
        var cid: String? = null
        // Starts with every bit set; each constructor property read clears its own bit, so a set
        // bit means that property was absent and needs its default.
        var updates: Int = -1
        var statusEntity: StatusEntity? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    attachmentName = nullableStringAdapter.fromJson(reader)
                    // A JSON null for attachmentName still clears the bit, so the entity keeps
                    // null rather than its default empty string.
                    updates = updates and (1.inv())
                }
                1 -> {
                    attachmentLink = nullableStringAdapter.fromJson(reader)
                    updates = updates and (2.inv())
                }
                2 -> {
                    attachmentSize = longAdapter.fromJson(reader) ?: throw unexpectedNull("attachmentSize", "attachmentSize", reader)
                    updates = updates and (4.inv())
                }
                3 -> {
                    mimeType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mimeType", "mimeType", reader)
                    updates = updates and (8.inv())
                }
                4 -> {
                    rank = longAdapter.fromJson(reader) ?: throw unexpectedNull("rank", "rank", reader)
                    updates = updates and (0x10.inv())
                }
                5 -> {
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                    updates = updates and (0x20.inv())
                }
                6 -> {
                    cid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("cid", "cid", reader)
                    updates = updates and (0x40.inv())
                }
                // Status is not tracked in the mask, since it is assigned after construction.
                7 -> statusEntity = statusEntityAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -128: all seven constructor properties were read, so no defaults are needed
        return if (updates == -128) {
            AddEmbeddedResponseEntity(
                attachmentName = attachmentName,
                attachmentLink = attachmentLink,
                attachmentSize = attachmentSize ?: 0,
                mimeType = mimeType as String,
                rank = rank ?: 0,
                id = id as String,
                cid = cid as String
            )
        } else {
            // Example: if only rank is missing, bit 0x10 stays set and updates ends as -1 with
            // bits 0x6F cleared, which is -112; the constructor then uses rank's default 0 and
            // ignores the passed value.
            val localConstructor: Constructor<AddEmbeddedResponseEntity> = this.constructorRef ?: AddEmbeddedResponseEntity::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Long::class.java, String::class.java, Long::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The arguments follow the declared parameter order, then the mask and a null marker;
            // values whose bit is set are placeholders that the constructor replaces with
            // defaults.
            localConstructor.newInstance(
                attachmentName,
                attachmentLink,
                attachmentSize,
                mimeType,
                rank,
                id,
                cid,
                updates,
                null
            )
        }.apply {
            // Without a status key, the object keeps the status it got during construction.
            this.status = statusEntity ?: status
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddEmbeddedResponseEntity)"
    }
}
