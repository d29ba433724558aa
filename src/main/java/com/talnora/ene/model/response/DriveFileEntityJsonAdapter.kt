/*
 * Converts DriveFileEntity to and from a JSON object with Moshi, handing each property to an
 * adapter chosen by its type. fromJson records in a bitmask which optional properties were
 * present. When all of them were present, it calls the primary constructor. Otherwise it uses
 * Kotlin's synthetic default-argument constructor, which is looked up by reflection and cached in
 * constructorRef, so that the missing fields get their declared defaults. Missing required fields
 * are reported with missingProperty, and required fields given as JSON null are reported with
 * unexpectedNull.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DriveFileEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<DriveFileEntity>() {
    /**
     * The position of each name in this list is the index that selectName returns, and the when
     * branches in fromJson depend on this order. For example, "size" is at index 9.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "key",
            "workspace",
            "link",
            "name",
            "creationDate",
            "lastUpdateDate",
            "etag",
            "path",
            "size"
        )

    /**
     * A single adapter instance serves all seven nullable String properties. It is created once
     * here with the first property's name and then reused for the rest.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This adapter is shared by key and name. A null it returns for either of them is rejected as
     * soon as it is read.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "key")

    private val nullableLinkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(), "link")

    /**
     * The primitive long type is used here because size is non-null in the data class.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "size")

    @Volatile
    private var constructorRef: Constructor<DriveFileEntity>? = null

    override fun toJson(writer: JsonWriter, value: DriveFileEntity?) {
        if (value == null) {
            // A null value cannot be written as an object here, so callers must wrap the adapter
            // with nullSafe() to emit JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("key")
        stringAdapter.toJson(writer, value.key)

        writer.name("workspace")
        nullableStringAdapter.toJson(writer, value.workspace)

        writer.name("link")
        nullableLinkAdapter.toJson(writer, value.link)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("creationDate")
        nullableStringAdapter.toJson(writer, value.creationDate)

        writer.name("lastUpdateDate")
        nullableStringAdapter.toJson(writer, value.lastUpdateDate)

        writer.name("etag")
        nullableStringAdapter.toJson(writer, value.etag)

        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)

        writer.name("size")
        // Size is always written as a number, because the property cannot be null.
        this@DriveFileEntityJsonAdapter.longAdapter.toJson(writer, value.size)

        writer.endObject()
    }

    /**
     * Properties may appear in any order. If a name appears twice, the later value overwrites the
     * earlier one.
     */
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
        // These are nullable locals even for required fields, so that a missing property can be
        // told apart from one that was read.
        var size: Long? = null

        // The mask starts with all bits set. Each optional property that is read clears its own
        // bit, which is its parameter index: id is bit 0, workspace bit 2, link bit 3, and so on
        // up to path at bit 8.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this@DriveFileEntityJsonAdapter.options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the constructor keeps null
                    // instead of applying a default.
                    mask = mask and 0x1.inv()
                }

                // The required fields key, name and size never touch the mask. Their bits 1, 4 and
                // 9 therefore stay set.
                1 -> key =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "key",
                        "key",
                        reader
                    )

                2 -> {
                    workspace = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    link = nullableLinkAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> name =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )

                5 -> {
                    creationDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    lastUpdateDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    etag = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> size =
                    this@DriveFileEntityJsonAdapter.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("size", "size", reader)

                -1 -> {
                    // selectName returns -1 for names that are not in the options list. Both the
                    // name and its value are then discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The optional bits add up to 0x1ED, which is 493. Clearing them from -1 gives -1 - 493 =
        // -494, which is -0x1EE. If, for example, "path" is absent, bit 0x100 stays set, the mask
        // becomes -0xEE, and the fallback path below is taken.
        if (mask == -0x1ee) { // Every optional property was read, so no defaults are needed
            key ?: throw Util.missingProperty("key", "key", reader)
            name ?: throw Util.missingProperty("name", "name", reader)
            size ?: throw Util.missingProperty("size", "size", reader)
            return DriveFileEntity(
                id,
                key,
                workspace,
                link,
                name,
                creationDate,
                lastUpdateDate,
                etag,
                path,
                size
            )
        }

        // Synthetic constructor that applies default values for the properties flagged in the mask
        val constructor =
            this.constructorRef ?: DriveFileEntity::class.java.getDeclaredConstructor(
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
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        // The required fields are checked only after the constructor lookup, so a missing key
        // still fails with missingProperty at this point.
        key ?: throw Util.missingProperty("key", "key", reader)
        name ?: throw Util.missingProperty("name", "name", reader)
        size ?: throw Util.missingProperty("size", "size", reader)

        // The mask is passed as the Int argument and null as the DefaultConstructorMarker. Each
        // set bit tells the constructor to use that parameter's declared default.
        return constructor.newInstance(
            id,
            key,
            workspace,
            link,
            name,
            creationDate,
            lastUpdateDate,
            etag,
            path,
            size,
            mask,
            null
        )
    }

    /**
     * The capacity of 37 is the exact length of the result: "GeneratedJsonAdapter(" has 21
     * characters, "DriveFileEntity" has 15 and ")" has 1.
     */
    override fun toString() = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("DriveFileEntity")
        append(')')
    }
}
