/*
 * Converts WebContactEntity to and from a JSON object whose keys match the constructor parameters,
 * plus an owner key. On reading, each key is matched to a slot through the options table. The
 * value is decoded by one of the per-type adapters obtained from Moshi at construction. It is then
 * kept in a nullable local until the object ends. The entity is built only once all fourteen
 * required fields are present, and owner is applied afterwards. Writing emits all fifteen keys in
 * a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WebContactEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebContactEntity>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson. Reordering
     * this list means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "isGroup",
            "email1",
            "email2",
            "emailPref",
            "gsmPhone",
            "nickname",
            "surname",
            "firstName",
            "workEmail1",
            "workEmail2",
            "preferedPhone",
            "photo",
            "groups",
            "owner")

    private val webContactIdAdapter: JsonAdapter<WebContactId> =
            moshi.adapter<WebContactId>(WebContactId::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isGroup")

    /**
     * This one adapter decodes and encodes every required String field, not only email1; the name
     * passed is only used in messages.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "email1")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.java, emptySet(), "emailPref")

    /**
     * This is the only adapter that accepts JSON null, because owner is the one nullable property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "owner")

    /**
     * Throws if any required key is missing or holds null. Keys that appear more than once keep
     * their last value, and unknown keys are dropped.
     */
    override fun fromJson(reader: JsonReader): WebContactEntity {
        var id: WebContactId? = null
        var isGroup: Boolean? = null
        var email1: String? = null
        var email2: String? = null
        var emailPref: Int? = null
        var gsmPhone: String? = null
        var nickname: String? = null
        var surname: String? = null
        var firstName: String? = null
        var workEmail1: String? = null
        var workEmail2: String? = null
        var preferedPhone: String? = null
        var photo: String? = null
        var groups: String? = null
        var owner: String? = null
        // This flag separates an owner key sent as null from no owner key at all. Both leave owner
        // null in the local variable.
        var owner_isSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching entry in options, or -1 for a name not
            // listed there.
            when (reader.selectName(options)) {
            // An explicit JSON null for a required field fails here, at the key, before the rest
            // of the object is read.
            0 -> id = webContactIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
            1 -> isGroup = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGroup",
                    "isGroup", reader)
            2 -> email1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email1",
                    "email1", reader)
            3 -> email2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email2",
                    "email2", reader)
            4 -> emailPref = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailPref",
                    "emailPref", reader)
            5 -> gsmPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gsmPhone",
                    "gsmPhone", reader)
            6 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
                    "nickname", reader)
            7 -> surname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surname",
                    "surname", reader)
            8 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                    "firstName", reader)
            9 -> workEmail1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "workEmail1", "workEmail1", reader)
            10 -> workEmail2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "workEmail2", "workEmail2", reader)
            11 -> preferedPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "preferedPhone", "preferedPhone", reader)
            12 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                    "photo", reader)
            13 -> groups = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups",
                    "groups", reader)
            // owner accepts null, so reading it can't fail on a null value; the flag records that
            // the key was seen.
            14 -> {
                owner = nullableStringAdapter.fromJson(reader)
                owner_isSet = true
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // skipValue discards a nested object or array as a whole, so the loop resumes at
                // the next key of this object.
                reader.skipValue()
            }
            }
        }
        // The object must be closed before building, so a missing field is reported only after the
        // whole object has been consumed.
        reader.endObject()
        // Each required field that never appeared throws here, in constructor order. For example,
        // an object lacking both email2 and groups reports email2 first.
        val result = WebContactEntity(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                isGroup = isGroup ?: throw Util.missingProperty("isGroup", "isGroup", reader),
                email1 = email1 ?: throw Util.missingProperty("email1", "email1", reader),
                email2 = email2 ?: throw Util.missingProperty("email2", "email2", reader),
                emailPref = emailPref ?: throw Util.missingProperty("emailPref", "emailPref",
                        reader),
                gsmPhone = gsmPhone ?: throw Util.missingProperty("gsmPhone", "gsmPhone", reader),
                nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
                surname = surname ?: throw Util.missingProperty("surname", "surname", reader),
                firstName = firstName ?: throw Util.missingProperty("firstName", "firstName",
                        reader),
                workEmail1 = workEmail1 ?: throw Util.missingProperty("workEmail1", "workEmail1",
                        reader),
                workEmail2 = workEmail2 ?: throw Util.missingProperty("workEmail2", "workEmail2",
                        reader),
                preferedPhone = preferedPhone ?: throw Util.missingProperty("preferedPhone",
                        "preferedPhone", reader),
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                groups = groups ?: throw Util.missingProperty("groups", "groups", reader))
        return result.apply {
            // Owner is assigned only when its key was present. {"owner":null} sets null
            // explicitly, while a missing key keeps the value the class already holds.
            this.owner = if (owner_isSet) owner else this.owner
        }
    }

    /**
     * Writes every property, including blank strings, so a round trip keeps all fields.
     */
    override fun toJson(writer: JsonWriter, value: WebContactEntity?) {
        if (value == null) {
            // This adapter rejects a null value; a null-tolerant wrapper must be used to write
            // nullable entities.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        webContactIdAdapter.toJson(writer, value.id)
        writer.name("isGroup")
        booleanAdapter.toJson(writer, value.isGroup)
        writer.name("email1")
        stringAdapter.toJson(writer, value.email1)
        writer.name("email2")
        stringAdapter.toJson(writer, value.email2)
        writer.name("emailPref")
        intAdapter.toJson(writer, value.emailPref)
        writer.name("gsmPhone")
        stringAdapter.toJson(writer, value.gsmPhone)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("surname")
        stringAdapter.toJson(writer, value.surname)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("workEmail1")
        stringAdapter.toJson(writer, value.workEmail1)
        writer.name("workEmail2")
        stringAdapter.toJson(writer, value.workEmail2)
        writer.name("preferedPhone")
        stringAdapter.toJson(writer, value.preferedPhone)
        writer.name("photo")
        stringAdapter.toJson(writer, value.photo)
        writer.name("groups")
        stringAdapter.toJson(writer, value.groups)
        writer.name("owner")
        // A null owner is written as a JSON null rather than omitted, so reading it back sets
        // owner_isSet.
        nullableStringAdapter.toJson(writer, value.owner)
        writer.endObject()
    }

    /**
     * The capacity 38 is the exact length of the result: 21 characters for the prefix, 16 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(38)
            .append("GeneratedJsonAdapter(").append("WebContactEntity").append(')')
            .toString()
}
