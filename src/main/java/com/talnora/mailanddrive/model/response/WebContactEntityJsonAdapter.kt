/*
 * Converts WebContactEntity to and from a JSON object whose keys are the constructor's fields plus
 * "owner". fromJson reads names in any order and buffers each value in a nullable local. After the
 * object is closed it builds the entity, then applies owner, which is not a constructor parameter.
 * The fourteen constructor fields are required and non-null: an explicit JSON null fails as soon
 * as it is read, while an absent key fails only when the entity is built. Sub-adapters are
 * resolved once from the supplied Moshi and used in both directions.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class WebContactEntityJsonAdapter(moshi: Moshi) : JsonAdapter<WebContactEntity>() {

    /**
     * selectName returns a name's index in this list, and the when branches in fromJson are
     * numbered to match; "email1" is at index 2, for example, so reordering or inserting a name
     * here means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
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
        "owner"
    )

    /**
     * The nested id object is handled by whatever adapter Moshi resolves for WebContactId.
     */
    private val webContactIdAdapter: JsonAdapter<WebContactId> = moshi.adapter(
        WebContactId::class.java, emptySet(), "id"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isGroup")

    /**
     * Shared by all eleven non-null String fields; the callers below turn a null result into an
     * error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "email1"
    )

    /**
     * Primitive Int adapter for emailPref; a value that is not a whole Int, such as 2.5, is
     * rejected by the reader rather than truncated.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "emailPref")

    /**
     * Nullable adapter used only for owner, where a JSON null is a valid value rather than an
     * error.
     */
    private val stringOrNullAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, setOf(), "owner"
    )

    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(").append("WebContactEntity").append(')') }
    }

    override fun fromJson(reader: JsonReader): WebContactEntity {
        reader.beginObject()
        // Every local starts null, so after the loop a null means the key never appeared, because
        // explicit nulls already threw inside the loop.
        var id: WebContactId? = null
        var isGroup: Boolean? = null
        var email1 : String ? = null
        var email2 : String ? = null
        var emailPref : Int ? = null
        var gsmPhone : String ? = null
        var nickname: String? = null
        var surname: String? = null
        var firstName: String? = null
        var workEmail1: String? = null
        var workEmail2: String? = null
        var preferedPhone: String? = null
        var photo: String? = null
        var groups: String? = null
        var owner: String? = null
        // owner needs its own flag because null is a legal owner value; the flag tells "owner":
        // null apart from an absent key.
        var owner_set = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Each required branch throws on an explicit JSON null, reporting the field
                    // and the reader path. A key repeated in the object overwrites its earlier
                    // value.
                    id = webContactIdAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "id",
                            "id",
                            reader
                    )

                }
                1 -> {
                    isGroup = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isGroup",
                        "isGroup",
                        reader
                    )

                }
                2 -> {
                    email1 = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "email1",
                        "email1",
                        reader
                    )

                }
                3 -> {
                    email2 = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "email2",
                        "email2",
                        reader
                    )

                }
                4 -> {
                    // emailPref must be a whole number: 2 is accepted, while 2.5 fails in the Int
                    // adapter before this null check is reached.
                    emailPref = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "emailPref",
                        "emailPref",
                        reader
                    )

                }
                5 -> {
                    gsmPhone = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "gsmPhone",
                        "gsmPhone",
                        reader
                    )

                }
                6 -> {
                    nickname = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "nickname",
                        "nickname",
                        reader
                    )

                }

                7 -> {
                    surname = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "surname",
                        "surname",
                        reader
                    )

                }
                8 -> {
                    firstName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "firstName",
                        "firstName",
                        reader
                    )

                }
                9 -> {
                    workEmail1 = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "workEmail1",
                        "workEmail1",
                        reader
                    )

                }
                10 -> {
                    workEmail2 = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "workEmail2",
                        "workEmail2",
                        reader
                    )

                }
                11 -> {
                    preferedPhone = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "preferedPhone",
                        "preferedPhone",
                        reader
                    )

                }
                12 -> {
                    photo = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "photo",
                        "photo",
                        reader
                    )

                }
                13 -> {
                    groups = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "groups",
                        "groups",
                        reader
                    )

                }
                14 -> {
                    // Unlike the other fields, a JSON null here is kept as the value, and the flag
                    // records that the key was seen.
                    owner = stringOrNullAdapter.fromJson(reader)
                    owner_set = true

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is positioned after this object; the
        // required-key checks happen only after that, in the constructor call below.
        reader.endObject()
        // Each missingProperty throw fires only for a key that never appeared. An object lacking
        // "groups", for example, reaches here with groups still null and fails on that argument.
        // owner is then applied only if its key was read, so an absent key leaves the entity's
        // default of null.
        return WebContactEntity(
            id = id ?: throw missingProperty(
                    "id",
                    "id",
                    reader
                ),
            isGroup = isGroup ?: throw missingProperty(
                "isGroup",
                "isGroup",
                reader
            ),
            email1 = email1 ?: throw missingProperty(
                "email1",
                "email1",
                reader
            ),
            email2 = email2 ?: throw missingProperty(
                "email2",
                "email2",
                reader
            ),
            emailPref = emailPref ?: throw missingProperty(
                "emailPref",
                "emailPref",
                reader
            ),
            gsmPhone = gsmPhone ?: throw missingProperty(
                "gsmPhone",
                "gsmPhone",
                reader
            ),
            nickname = nickname ?: throw missingProperty(
                "nickname",
                "nickname",
                reader
            ),
            surname = surname ?: throw missingProperty(
                "surname",
                "surname",
                reader
            ),
            firstName = firstName ?: throw missingProperty(
                "firstName",
                "firstName",
                reader
            ),
            workEmail1 = workEmail1 ?: throw missingProperty(
                "workEmail1",
                "workEmail1",
                reader
            ),
            workEmail2 = workEmail2 ?: throw missingProperty(
                "workEmail2",
                "workEmail2",
                reader
            ),
            preferedPhone = preferedPhone ?: throw missingProperty(
                "preferedPhone",
                "preferedPhone",
                reader
            ),
            photo = photo ?: throw missingProperty(
                "photo",
                "photo",
                reader
            ),
            groups = groups ?: throw missingProperty(
                "groups",
                "groups",
                reader
            )
        ).apply { if(owner_set) this.owner = owner }
    }

    /**
     * A null entity is refused rather than written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: WebContactEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, with owner last. hasEmail is not written,
        // because construction recomputes it from the four emails.
        writer.beginObject()
        writer.name("id")
        webContactIdAdapter.toJson(writer, value_.id)
        writer.name("isGroup")
        booleanAdapter.toJson(writer, value_.isGroup)
        writer.name("email1")
        stringAdapter.toJson(writer, value_.email1)
        writer.name("email2")
        stringAdapter.toJson(writer, value_.email2)
        writer.name("emailPref")
        intAdapter.toJson(writer, value_.emailPref)
        writer.name("gsmPhone")
        stringAdapter.toJson(writer, value_.gsmPhone)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("surname")
        stringAdapter.toJson(writer, value_.surname)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("workEmail1")
        stringAdapter.toJson(writer, value_.workEmail1)
        writer.name("workEmail2")
        stringAdapter.toJson(writer, value_.workEmail2)
        writer.name("preferedPhone")
        stringAdapter.toJson(writer, value_.preferedPhone)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("groups")
        stringAdapter.toJson(writer, value_.groups)
        // owner may be null; the nullable adapter then writes a JSON null, which Moshi drops from
        // the object unless the writer has serializeNulls enabled.
        writer.name("owner")
        stringOrNullAdapter.toJson(writer, value_.owner)
        writer.endObject()
    }
}
