/*
 * Converts AddAttachmentInfoResponseEntity to and from JSON with Moshi, reading the eight known
 * keys by index and skipping any others. fromJson records in a bitmask which properties appeared.
 * When all eight appeared, it builds the object through the primary constructor; otherwise it uses
 * the Kotlin default-arguments constructor, found by reflection, which fills missing properties
 * from the data class defaults. That constructor is looked up once and cached. toJson writes every
 * property in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddAttachmentInfoResponseEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddAttachmentInfoResponseEntity>() {
    /**
     * Key order here fixes the indexes selectName returns, and the when branches and mask bits in
     * fromJson rely on them, so adding a key means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachmentId",
            "attachmentName", "attachmentLink", "localFilePath", "attachmentSize", "mimeType",
            "rank", "isInLocalCacheStorage")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "attachmentId")

    /**
     * Kept apart from stringAdapter because localFilePath is the only property that accepts JSON
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "localFilePath")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "attachmentSize")

    /**
     * Cached default-arguments constructor; Volatile makes a stored reference visible to other
     * threads, and a race only repeats the lookup of the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AddAttachmentInfoResponseEntity>? = null

    /**
     * Capacity 53 is the 21 characters of the prefix, the 31 of the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("AddAttachmentInfoResponseEntity")
            append(')') }

    override fun fromJson(reader: JsonReader): AddAttachmentInfoResponseEntity {
        // These starting values reach the result only for properties whose mask bit was cleared;
        // for the rest the constructor ignores them and uses the defaults.
        var attachmentId: String? = null
        var attachmentName: String? = null
        var attachmentLink: String? = null
        var localFilePath: String? = null
        var attachmentSize: Int = 0
        var mimeType: String? = null
        var rank: String? = null
        var isInLocalCacheStorage: Int = 0
        // Each cleared bit marks a property read from JSON; set bits use the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-nullable property fails with unexpectedNull rather
                    // than falling back to the default.
                    attachmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentId",
                        "attachmentId", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    attachmentName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attachmentName", "attachmentName", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    attachmentLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attachmentLink", "attachmentLink", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // An explicit null is accepted here and, because its bit is cleared, replaces
                    // the empty-string default.
                    localFilePath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    attachmentSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attachmentSize", "attachmentSize", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    mimeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimeType",
                        "mimeType", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    rank = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank",
                        "rank", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    isInLocalCacheStorage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isInLocalCacheStorage", "isInLocalCacheStorage", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -256 is -1 with the low eight bits cleared, so every property was read and none of the
        // casts below can meet a null.
        if (mask0 == -256) {
            return AddAttachmentInfoResponseEntity(
                    attachmentId = attachmentId as String,
                    attachmentName = attachmentName as String,
                    attachmentLink = attachmentLink as String,
                    localFilePath = localFilePath,
                    attachmentSize = attachmentSize,
                    mimeType = mimeType as String,
                    rank = rank as String,
                    isInLocalCacheStorage = isInLocalCacheStorage
            )
        }
        // The parameters are the eight properties, then the int mask, then the
        // DEFAULT_CONSTRUCTOR_MARKER type that Kotlin's default-arguments constructor takes.
        val localConstructor: Constructor<AddAttachmentInfoResponseEntity> = this.constructorRef
                ?: AddAttachmentInfoResponseEntity::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Example: JSON with only attachmentId gives mask0 = -2, so bits 1 to 7 stay set and those
        // seven properties, isInLocalCacheStorage = 200 among them, come from the defaults.
        return localConstructor.newInstance(
                attachmentId,
                attachmentName,
                attachmentLink,
                localFilePath,
                attachmentSize,
                mimeType,
                rank,
                isInLocalCacheStorage,
                mask0,
                null
        )
    }

    /**
     * A null value throws instead of producing JSON null; otherwise each property is written under
     * its own key in declaration order.
     */
    override fun toJson(writer: JsonWriter, value_: AddAttachmentInfoResponseEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attachmentId")
        stringAdapter.toJson(writer, value_.attachmentId)
        writer.name("attachmentName")
        stringAdapter.toJson(writer, value_.attachmentName)
        writer.name("attachmentLink")
        stringAdapter.toJson(writer, value_.attachmentLink)
        writer.name("localFilePath")
        nullableStringAdapter.toJson(writer, value_.localFilePath)
        writer.name("attachmentSize")
        intAdapter.toJson(writer, value_.attachmentSize)
        writer.name("mimeType")
        stringAdapter.toJson(writer, value_.mimeType)
        writer.name("rank")
        stringAdapter.toJson(writer, value_.rank)
        writer.name("isInLocalCacheStorage")
        intAdapter.toJson(writer, value_.isInLocalCacheStorage)
        writer.endObject()
    }
}
