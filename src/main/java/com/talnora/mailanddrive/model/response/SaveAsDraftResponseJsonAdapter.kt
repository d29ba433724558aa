/*
 * Converts SaveAsDraftResponse to and from a JSON object whose single key, "response", maps to the
 * saveAsDraftResponseEntity property. Both reading and writing hand that entity to a nested
 * adapter obtained from the moshi argument at construction. A missing or null entity ends in a
 * thrown error.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.f_2
import com.squareup.moshi.k_2
import com.squareup.moshi.q_2
import com.squareup.moshi.t_2

import java.io.IOException

import sc.c_2

/**
 * Generated adapter for save as draft response
 */
class SaveAsDraftResponseJsonAdapter(
    moshi: t_2
) : f_2<SaveAsDraftResponse>() {
    /**
     * Index 0 in this list matches the 0 branch in fromJson. Adding a key means adding a branch at
     * its index.
     */
    private val options: k_2.a_2 = k_2.a_2.a("response")
    private val saveAsDraftResponseEntityAdapter: f_2<SaveAsDraftResponseEntity> =
        moshi.f(
            SaveAsDraftResponseEntity::class.java,
            emptySet(),
            "saveAsDraftResponseEntity"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(SaveAsDraftResponse)"
    }

    override fun fromJson(reader: k_2): SaveAsDraftResponse {
        reader.b()
        // Stays null until a "response" key is read. If the key repeats, the last value wins.
        var saveAsDraftResponseEntity: SaveAsDraftResponseEntity? = null
        while (reader.g()) {
            when (reader.v(options)) {
                -1 -> {
                    reader.w0()
                    reader.D0()
                }
                0 -> {
                    // A null result from the nested adapter throws here, so an explicit JSON null
                    // for "response" is rejected at once.
                    saveAsDraftResponseEntity = saveAsDraftResponseEntityAdapter.fromJson(reader)
                        ?: throw c_2.v(
                            "saveAsDraftResponseEntity",
                            "response",
                            reader
                        )
                }
            }
        }
        reader.e()
        // If no "response" key appeared at all, the variable is still null and construction
        // throws.
        return SaveAsDraftResponse(
            saveAsDraftResponseEntity ?: throw c_2.n(
                "saveAsDraftResponseEntity",
                "response",
                reader
            )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: q_2, saveAsDraftResponse: SaveAsDraftResponse?) {
        if (saveAsDraftResponse == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        // This is the same name the options list matches on reading, so output reads back through
        // fromJson.
        writer.j("response")
        saveAsDraftResponseEntityAdapter.toJson(writer, saveAsDraftResponse.saveAsDraftResponseEntity)
        writer.f()
    }
}
