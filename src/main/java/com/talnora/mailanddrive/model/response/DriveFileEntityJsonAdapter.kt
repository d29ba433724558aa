/*
 * Converts DriveFileEntity objects to and from JSON objects with ten named fields, using Moshi
 * adapters obtained once at construction for the String, Link and primitive long values. Reading
 * walks the object's names, stores each matched value in a local, and records in a bit mask which
 * optional fields appeared; key, name and size are required and fail on null or absence. When
 * every optional field appeared the primary constructor is called directly, otherwise a
 * reflectively found defaults constructor receives the mask so unread parameters take their
 * defaults. Writing emits all ten names in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util
import java.lang.reflect.Constructor

class DriveFileEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DriveFileEntity>() {

    /**
     * Positions in this list are the indices selectName returns, so the when branches below depend
     * on this order; a name not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "key", "workspace",
            "link", "name", "creationDate", "lastUpdateDate", "etag", "path", "size")

    /**
     * nullableStringAdapter and stringAdapter come from the same String lookup; the non-null
     * contract of stringAdapter is enforced only by the null checks after each read.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "key")

    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter<Link?>(Link::class.java,
            emptySet(), "link")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "size")

    /**
     * Holds the defaults constructor after its first reflective lookup so later parses reuse it;
     * volatile makes a stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<DriveFileEntity>? = null

    /**
     * The capacity 37 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DriveFileEntity").append(')')
    }

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DriveFileEntity {
        var id: String? = null
        var key: String? = null
        var workspace: String? = null
        var link: Link? = null
        var name: String? = null
        var creationDate: String? = null
        var lastUpdateDate: String? = null
        var etag: String? = null
        var path: String? = null
        var size: Long? = null
        // Starts with every bit set; reading an optional field clears its bit (id 1, workspace 4,
        // link 8, creationDate 0x20, lastUpdateDate 0x40, etag 0x80, path 0x100). An optional
        // field given as explicit JSON null still clears its bit, so null is passed instead of the
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1).inv()
                }
                1 -> {
                    // key, name and size get no mask bit: an explicit null throws here at once,
                    // while absence throws missingProperty only when the entity is built.
                    key = stringAdapter.fromJson(reader)
                    if (key == null) {
                        throw Util.unexpectedNull("key", "key", reader)
                    }
                }
                2 -> {
                    workspace = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4).inv()
                }
                3 -> {
                    link = nullableLinkAdapter.fromJson(reader)
                    mask = mask and (8).inv()
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                5 -> {
                    creationDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x20).inv()
                }
                6 -> {
                    lastUpdateDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x40).inv()
                }
                7 -> {
                    etag = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x80).inv()
                }
                8 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x100).inv()
                }
                9 -> {
                    size = longAdapter.fromJson(reader)
                    if (size == null) {
                        throw Util.unexpectedNull("size", "size", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -494 is -1 with the seven optional bits cleared (1+4+8+0x20+0x40+0x80+0x100 = 493, and
        // -1 with 493 cleared is -494), so this branch runs only when all optional fields were
        // read. If path is absent its bit 0x100 stays set, the mask is -238, and the else branch
        // runs.
        if (mask == -494) {
            @Suppress("UNCHECKED_CAST") return DriveFileEntity(
                id = id,
                key = key ?: throw Util.missingProperty("key", "key", reader),
                workspace = workspace,
                link = link,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                creationDate = creationDate,
                lastUpdateDate = lastUpdateDate,
                etag = etag,
                path = path,
                size = size ?:throw Util.missingProperty("size", "size", reader)
            )
        } else {
            // The defaults constructor takes the ten values, the mask and a marker; a set bit
            // makes it use that parameter's default, so the nulls left in unread locals are not
            // used. Required values are still checked before newInstance is called.
            @Suppress("UNCHECKED_CAST") var localConstructor : Constructor<DriveFileEntity>? = constructorRef
            if (localConstructor == null) localConstructor = DriveFileEntity::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Link::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            val localRef = localConstructor
            return localRef.newInstance(
                id,
                key ?: throw Util.missingProperty("key", "key", reader),
                workspace,
                link,
                name ?: throw Util.missingProperty("name", "name", reader),
                creationDate,
                lastUpdateDate,
                etag,
                path,
                size ?: throw Util.missingProperty("size", "size", reader),
                mask,
                null
            )
        }
    }

    /**
     * Rejects a null entity rather than writing JSON null; otherwise each property is written
     * under the same name fromJson reads, through the matching adapter.
     */
    override fun toJson(writer: JsonWriter, entity: DriveFileEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, entity.id)
        writer.name("key")
        stringAdapter.toJson(writer, entity.key)
        writer.name("workspace")
        nullableStringAdapter.toJson(writer, entity.workspace)
        writer.name("link")
        nullableLinkAdapter.toJson(writer, entity.link)
        writer.name("name")
        stringAdapter.toJson(writer, entity.name)
        writer.name("creationDate")
        nullableStringAdapter.toJson(writer, entity.creationDate)
        writer.name("lastUpdateDate")
        nullableStringAdapter.toJson(writer, entity.lastUpdateDate)
        writer.name("etag")
        nullableStringAdapter.toJson(writer, entity.etag)
        writer.name("path")
        nullableStringAdapter.toJson(writer, entity.path)
        writer.name("size")
        longAdapter.toJson(writer, entity.size)
        writer.endObject()
    }
}
