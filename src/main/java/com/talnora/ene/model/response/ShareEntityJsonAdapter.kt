/*
 * Converts ShareEntity to and from JSON with Moshi, delegating each property to an adapter
 * obtained once from the Moshi instance at construction. Reading collects the eleven properties
 * into locals, rejects explicit nulls and absent keys for every required one, and records in a bit
 * mask which of the two optional properties appeared. When both optional keys appeared the primary
 * constructor is called directly; otherwise the Kotlin default-argument constructor is found by
 * reflection, cached, and passed the mask so absent optionals take their declared defaults.
 * Writing emits all eleven names in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * ShareEntity JSON Adapter.
 */
class ShareEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareEntity>() {
    /**
     * Key order here fixes the index selectName returns, so each when branch in fromJson must use
     * the position of its name in this list; reordering one without the other sends values to the
     * wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "key", "link", "bucket", "objectKeys", "links", "creation",
        "expireAt", "workspace", "name", "objects"
    )
    /**
     * Shared by every non-null String property (id, key, bucket, creation, workspace, name); the
     * name passed is only the one given to Moshi for this lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(
        Link::class.java, emptySet(), "link"
    )
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "objectKeys"
    )
    private val mapOfStringLinkDescriptionAdapter: JsonAdapter<Map<String, LinkDescription>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java, String::class.java, LinkDescription::class.java
            ),
            emptySet(), "links"
        )
    /**
     * Used for expireAt, where a JSON null is stored as null instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "expireAt"
    )
    /**
     * Reads objects, whose entries are parsed by whatever adapter Moshi supplies for
     * DriveFileEntity; a JSON null leaves the property null.
     */
    private val nullableListOfDriveFileEntityAdapter: JsonAdapter<List<DriveFileEntity>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DriveFileEntity::class.java),
            emptySet(), "objects"
        )
    /**
     * Caches the reflected default-argument constructor so the getDeclaredConstructor lookup is
     * normally done once per adapter; Volatile makes a stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ShareEntity>? = null

    override fun fromJson(reader: JsonReader): ShareEntity {
        // All bits start set; bit 7 (0x80) is cleared when expireAt is read and bit 10 (0x400)
        // when objects is read, matching those properties' parameter positions 7 and 10 in the
        // constructor.
        var mask0 = -1
        var id0: String? = null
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
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are consumed together with their values and ignored, so
                    // unknown fields never make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null value for a required property throws immediately; if a
                    // key repeats, the later value overwrites the earlier one.
                    id0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                }
                1 -> {
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "key", "key", reader
                    )
                }
                2 -> {
                    link = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "link", "link", reader
                    )
                }
                3 -> {
                    bucket = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bucket", "bucket", reader
                    )
                }
                4 -> {
                    objectKeys = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "objectKeys", "objectKeys", reader
                    )
                }
                5 -> {
                    links = mapOfStringLinkDescriptionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("links", "links", reader)
                }
                6 -> {
                    creation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "creation", "creation", reader
                    )
                }
                7 -> {
                    expireAt = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit marks expireAt as supplied even when its JSON value was
                    // null, so an explicit null is passed through rather than replaced by the
                    // default.
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    workspace = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "workspace", "workspace", reader
                    )
                }
                9 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name", reader
                    )
                }
                10 -> {
                    objects = nullableListOfDriveFileEntityAdapter.fromJson(reader)
                    // Same for objects: if expireAt never appeared, mask0 ends as -1 with only bit
                    // 10 cleared, which is 0xfffffbff.
                    mask0 = mask0 and 0x00000400.inv()
                }
            }
        }
        reader.endObject()
        // Both optional properties (expireAt and objects) were present in the JSON
        if (mask0 == 0xfffffb7f.toInt()) {
            // Example: a body with both expireAt and objects gives mask0 = -1 & ~0x80 & ~0x400 =
            // 0xfffffb7f, so this direct call is used; required properties still missing after the
            // loop throw missingProperty here.
            return ShareEntity(
                id = id0 ?: throw Util.missingProperty("id", "id", reader),
                key = key ?: throw Util.missingProperty("key", "key", reader),
                link = link ?: throw Util.missingProperty("link", "link", reader),
                bucket = bucket ?: throw Util.missingProperty("bucket", "bucket", reader),
                objectKeys = objectKeys ?: throw Util.missingProperty(
                    "objectKeys", "objectKeys", reader
                ),
                links = links ?: throw Util.missingProperty("links", "links", reader),
                creation = creation ?: throw Util.missingProperty("creation", "creation", reader),
                expireAt = expireAt,
                workspace = workspace ?: throw Util.missingProperty("workspace", "workspace", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                objects = objects
            )
        } else {
            // The synthetic constructor takes the eleven property types in declaration order, then
            // the Int mask and the marker type; this parameter list has to change whenever
            // ShareEntity's constructor does.
            val constructor: Constructor<ShareEntity> = constructorRef
                ?: ShareEntity::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Link::class.java, String::class.java,
                    List::class.java, Map::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Required properties are checked the same way on this path, so a missing one fails
            // before newInstance is invoked.
            val id: String = id0 ?: throw Util.missingProperty("id", "id", reader)
            val key1: String = key ?: throw Util.missingProperty("key", "key", reader)
            val link1: Link = link ?: throw Util.missingProperty("link", "link", reader)
            val bucket1: String = bucket ?: throw Util.missingProperty("bucket", "bucket", reader)
            val objectKeys1: List<String> = objectKeys ?: throw Util.missingProperty(
                "objectKeys", "objectKeys", reader
            )
            val links1: Map<String, LinkDescription> =
                links ?: throw Util.missingProperty("links", "links", reader)
            val creation1: String = creation ?: throw Util.missingProperty(
                "creation", "creation", reader
            )
            val workspace1: String = workspace ?: throw Util.missingProperty(
                "workspace", "workspace", reader
            )
            val name1: String = name ?: throw Util.missingProperty("name", "name", reader)
            // Bits still set in mask0 tell the constructor which parameters to replace with their
            // defaults; for example with only expireAt present mask0 is 0xffffff7f and objects
            // becomes its default null. The trailing null fills the marker parameter.
            return constructor.newInstance(
                id, key1, link1, bucket1, objectKeys1, links1, creation1, expireAt, workspace1,
                name1, objects, mask0, null
            )
        }
    }

    /**
     * Writes every property, including the nullable ones; whether a null expireAt or objects is
     * written as null or dropped follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ShareEntity?) {
        if (value_ == null) {
            // A null value is refused here; callers wanting null output must use nullSafe() on
            // this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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

    /**
     * Identifies this adapter when it is printed, such as in logs or debugger output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ShareEntity)"
}
