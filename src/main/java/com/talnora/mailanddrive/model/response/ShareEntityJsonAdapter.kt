/*
 * Converts ShareEntity objects to and from JSON objects with eleven named properties. fromJson
 * reads the object once. It matches each name against the options table, reads the value with one
 * of the sub-adapters built from the given Moshi instance, then builds the entity. It uses the
 * primary constructor directly when both optional properties were read, and otherwise a reflected
 * constructor that is cached in constructorRef. toJson writes the same eleven names in the same
 * order with the same sub-adapters.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import sc.Util

class ShareEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ShareEntity>() {
    /**
     * The position of each name in this table is its branch number in the when block of fromJson,
     * so reordering or inserting a name without renumbering those branches would store values in
     * the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "key", "link", "bucket", "objectKeys", "links","creation", "expireAt", "workspace", "name", "objects")
    /**
     * One String adapter is reused for id, key, bucket, creation, workspace and name; in fromJson,
     * a JSON null for any of them throws via unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "link")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "objectKeys"
    )
    private val mapOfStringLinkDescriptionAdapter: JsonAdapter<Map<String, LinkDescription>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java, LinkDescription::class.java),
        emptySet(),
        "links"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "expireAt")
    private val nullableListOfDriveFileEntityAdapter: JsonAdapter<List<DriveFileEntity>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, DriveFileEntity::class.java),
        emptySet(), "objects")

    /**
     * Caches the reflected constructor for the branch where a defaulted property is absent;
     * Volatile makes a stored value visible to other threads, and if two threads race, both look
     * it up and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ShareEntity>? = null

    override fun fromJson(reader: JsonReader): ShareEntity {
        var id: String? = null
        var key: String? = null
        var link: Link? = null
        var bucket: String? = null
        var objectKeys: List<String>? = null
        var links: Map<String, LinkDescription>? = null
        var creation: String? = null
        var expireAt: String? = null
        var workspace: String? = null
        var name: String? = null
        var objects: List<DriveFileEntity>? = null
        // Starts with every bit set; reading expireAt clears bit 7 (0x80) and reading objects
        // clears bit 10 (0x400), which match their parameter positions, so a bit still set marks a
        // parameter left to its default.
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated name overwrites the earlier value; a null value for a required
                // property fails here at once, while a missing property fails only after the whole
                // object is read.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> key = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("key", "key", reader)
                2 -> link = linkAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("link", "link", reader)
                3 -> bucket = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bucket", "bucket", reader)
                4 -> objectKeys = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("objectKeys", "objectKeys", reader)
                5 -> links = mapOfStringLinkDescriptionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("links", "links", reader)
                6 -> creation = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("creation", "creation", reader)
                7 -> {
                    // An explicit null still clears the bit, so "expireAt": null yields null,
                    // whereas an absent key leaves the value to the constructor's default.
                    expireAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x80.inv()
                }
                8 -> workspace = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("workspace", "workspace", reader)
                9 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                10 -> {
                    objects = nullableListOfDriveFileEntityAdapter.fromJson(reader)
                    mask1 = mask1 and 0x400.inv()
                }
            }
        }
        reader.endObject()

        // Both defaulted properties were read, so the primary constructor can be used
        val mask0 = mask1 == -1153
        // Example: with both read, mask1 = -1 - 128 - 1024 = -1153; if only expireAt was read,
        // mask1 is -129, this test fails, and the else branch passes bit 10 still set so objects
        // takes its default.
        if (mask0) {
            return ShareEntity(
                id
                    ?: throw Util.missingProperty("id", "id", reader),
                key
                    ?: throw Util.missingProperty("key", "key", reader),
                link
                    ?: throw Util.missingProperty("link", "link", reader),
                bucket
                    ?: throw Util.missingProperty("bucket", "bucket", reader),
                objectKeys
                    ?: throw Util.missingProperty("objectKeys", "objectKeys", reader),
                links
                    ?: throw Util.missingProperty("links", "links", reader),
                creation
                    ?: throw Util.missingProperty("creation", "creation", reader),
                expireAt,
                workspace
                    ?: throw Util.missingProperty("workspace", "workspace", reader),
                name
                    ?: throw Util.missingProperty("name", "name", reader),
                objects
            )
        } else {
            // Default-arguments constructor: the mask tells which parameters take their defaults
            val localConstructor: Constructor<ShareEntity>? = constructorRef
            // The signature is the eleven property types plus an int mask and the marker type, the
            // shape Kotlin gives a constructor with default arguments; the lookup runs only while
            // constructorRef is null, and its result is stored for later calls.
            val constructor =
                localConstructor ?: ShareEntity::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Link::class.java,
                    String::class.java,
                    List::class.java,
                    Map::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // mask1 tells the constructor which parameters to default, and the null passed for
            // each of them is then not used; the trailing null fills the marker parameter.
            return constructor.newInstance(
                id
                    ?: throw Util.missingProperty("id", "id", reader),
                key
                    ?: throw Util.missingProperty("key", "key", reader),
                link
                    ?: throw Util.missingProperty("link", "link", reader),
                bucket
                    ?: throw Util.missingProperty("bucket", "bucket", reader),
                objectKeys
                    ?: throw Util.missingProperty("objectKeys", "objectKeys", reader),
                links
                    ?: throw Util.missingProperty("links", "links", reader),
                creation
                    ?: throw Util.missingProperty("creation", "creation", reader),
                expireAt,
                workspace
                    ?: throw Util.missingProperty("workspace", "workspace", reader),
                name
                    ?: throw Util.missingProperty("name", "name", reader),
                objects,
                mask1,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ShareEntity?) {
        // A null entity is rejected rather than written as JSON null, so nullable output needs the
        // adapter wrapped with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All eleven names are written on every call, in the same order as options, even when
        // expireAt or objects holds null.
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("link")
        linkAdapter.toJson(writer, value_.link)
        writer.name("bucket")
        stringAdapter.toJson(writer, value_.bucket)
        writer.name("objectKeys")
        listOfStringAdapter.toJson(writer, value_.objectKeys)
        writer.name("links")
        mapOfStringLinkDescriptionAdapter.toJson(writer, value_.links)
        writer.name("creation")
        stringAdapter.toJson(writer, value_.creation)
        writer.name("expireAt")
        nullableStringAdapter.toJson(writer, value_.expireAt)
        writer.name("workspace")
        stringAdapter.toJson(writer, value_.workspace)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("objects")
        nullableListOfDriveFileEntityAdapter.toJson(writer, value_.objects)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "ShareEntity" + ")")
    }
}
