/*
 * Converts between JSON and SignEmbeddedListEntity through one field, signEmbedded, whose list is
 * handled by an element adapter built once from the t_2 passed in. fromJson walks the object's
 * entries, keeps the last list read for that key and requires it to be present and non-null.
 * toJson writes the same single key back.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.f_2
import com.squareup.moshi.k_2
import com.squareup.moshi.q_2
import com.squareup.moshi.t_2
import com.squareup.moshi.w_2
import sc.c_2

class SignEmbeddedListEntityJsonAdapter(
    moshi: t_2
) : f_2<SignEmbeddedListEntity>() {
    private val options: k_2.a_2 = k_2.a_2.a("signEmbedded")

    private val listOfSignEmbeddedEntityAdapter: f_2<List<SignEmbeddedEntity>> =
        moshi.f(w_2.j(List::class.java, SignEmbeddedEntity::class.java), emptySet(),
            "signEmbedded")

    /**
     * Capacity 44 matches the output length: 21 characters for "GeneratedJsonAdapter(", 22 for the
     * class name and 1 for ")".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SignEmbeddedListEntity").append(')')
    }

    override fun fromJson(reader: k_2): SignEmbeddedListEntity {
        reader.b()

        var signEmbedded: List<SignEmbeddedEntity>? = null
        while (reader.g()) {
            when (reader.v(options)) {
                -1 -> {
                    reader.w0()
                    reader.D0()
                }
                0 -> {
                    // An explicit null list throws here at once, while a key that never appears is
                    // caught later, when the result is built.
                    signEmbedded =
                        listOfSignEmbeddedEntityAdapter.fromJson(reader) ?: throw c_2.v(
                            "signEmbedded", "signEmbedded", reader)
                }
            }
        }
        reader.e()
        return SignEmbeddedListEntity(
            signEmbedded = signEmbedded ?: throw c_2.n("signEmbedded",
                "signEmbedded", reader)
        )
    }

    override fun toJson(writer: q_2, entity: SignEmbeddedListEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("signEmbedded")
        listOfSignEmbeddedEntityAdapter.toJson(writer, entity.signEmbedded)
        writer.f()
    }
}
