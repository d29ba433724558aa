/*
 * Reads and writes AddEmbeddedResponseEntity as a JSON object with seven constructor fields plus
 * "status". fromJson records in a bit mask which constructor fields were seen; when all seven were
 * present it calls the normal constructor, otherwise it calls Kotlin's default-arguments
 * constructor through reflection so omitted fields get their declared defaults. Status is assigned
 * after construction because the constructor does not take it. The reflected constructor is looked
 * up on first need and cached in constructorRef.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddEmbeddedResponseEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AddEmbeddedResponseEntity>() {

    /**
     * The order must match the when branches below: positions 0 to 6 are the constructor
     * parameters in declaration order, and 7 is status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "attachmentName", "attachmentLink", "attachmentSize", "mimeType", "rank", "id", "cid", "status")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "attachmentName")
    /**
     * Shared by attachmentSize and rank; a JSON null for either throws instead of falling back to
     * a default.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "attachmentSize")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "mimeType")
    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java,
            emptySet(), "status")

    /**
     * Volatile so that a constructor cached by one thread is visible to other threads using this
     * adapter.
     */
    @Volatile
    private var constructorRef: Constructor<AddEmbeddedResponseEntity>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AddEmbeddedResponseEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): AddEmbeddedResponseEntity {
        // Bit i set means parameter i was not read; starting from -1 every bit is set, and each
        // branch below clears its own bit.
        var mask = -1

        reader.beginObject()

        var attachmentName: String? = null
        var attachmentLink: String? = null
        var attachmentSize: Long = 0L
        var mimeType: String? = null
        var rank: Long = 0L
        var id: String? = null
        var cid: String? = null
        var status: StatusEntity? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {

                0 -> {
                    attachmentName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    attachmentLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    attachmentSize = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("attachmentSize", "attachmentSize", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    mimeType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("mimeType", "mimeType", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    rank = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    cid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
                    mask = mask and 0x40.inv()
                }
                // Status leaves the mask alone because the constructor never receives it.
                7 -> status = statusEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The cache is read once into a local; when it is null the lookup below runs and stores
        // its result. That signature is the seven parameter types followed by the int mask and the
        // DefaultConstructorMarker, and any set bit makes the constructor use that parameter's
        // declared default.
        val localConstructor = constructorRef

        // Clearing bits 0x01 through 0x40 from -1 leaves -0x80 (-128), so equality means all seven
        // were read, and the as String casts hold because those fields only clear their bits after
        // a non-null read. Example: if only cid was absent, bit 0x40 stays set, mask is -64, and
        // the reflective path runs.
        val result = if (mask == -0x80) {
            // Every constructor parameter was present in the JSON.
            AddEmbeddedResponseEntity(
                    attachmentName,
                    attachmentLink,
                    attachmentSize,
                    mimeType as String,
                    rank,
                    id as String,
                    cid as String
            )
        } else {
            // Missing parameters are filled in by the synthetic default constructor, driven by the mask.
            (localConstructor ?: AddEmbeddedResponseEntity::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }).newInstance(
                    attachmentName,
                    attachmentLink,
                    attachmentSize,
                    mimeType,
                    rank,
                    id,
                    cid,
                    mask,
                    null /*DefaultMarker*/
            )
        }
        // An absent status keeps the value the freshly built entity already holds.
        result.status = status ?: result.status
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AddEmbeddedResponseEntity?) {
        // Null entities are rejected; use nullSafe() to allow them.
        value_?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Writes all eight properties in the same order as options, with status last.
        writer.beginObject()
        writer.name("attachmentName")
        nullableStringAdapter.toJson(writer, value_.attachmentName)
        writer.name("attachmentLink")
        nullableStringAdapter.toJson(writer, value_.attachmentLink)
        writer.name("attachmentSize")
        longAdapter.toJson(writer, value_.attachmentSize)
        writer.name("mimeType")
        stringAdapter.toJson(writer, value_.mimeType)
        writer.name("rank")
        longAdapter.toJson(writer, value_.rank)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("cid")
        stringAdapter.toJson(writer, value_.cid)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
