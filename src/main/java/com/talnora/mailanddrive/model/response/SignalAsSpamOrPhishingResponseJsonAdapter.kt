/*
 * Reads and writes SignalAsSpamOrPhishingResponse as an object with one required key, "response",
 * and hands the inner object to the entity adapter. fromJson keeps the last value seen for that
 * key and throws if it is null or never appears. toJson writes it back under the same key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.f_2
import com.squareup.moshi.k_2
import com.squareup.moshi.q_2
import com.squareup.moshi.t_2
import sc.c_2

class SignalAsSpamOrPhishingResponseJsonAdapter(
    moshi: t_2
) : f_2<SignalAsSpamOrPhishingResponse>() {
    private val options: k_2.a_2 = k_2.a_2.a("response")

    private val signalAsSpamOrPhishingEntityAdapter: f_2<SignalAsSpamOrPhishingEntity> =
        moshi.f(SignalAsSpamOrPhishingEntity::class.java, emptySet(),
            "signalAsSpamOrPhishingEntity")

    /**
     * 52 = 21 for "GeneratedJsonAdapter(" + 30 for the class name + 1 for ")".
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("SignalAsSpamOrPhishingResponse").append(')')
    }

    override fun fromJson(reader: k_2): SignalAsSpamOrPhishingResponse {
        reader.b()

        var signalAsSpamOrPhishingEntity: SignalAsSpamOrPhishingEntity? = null
        while (reader.g()) {
            when (reader.v(options)) {
                -1 -> {
                    reader.w0()
                    reader.D0()
                }
                // The error calls give both the Kotlin property name and the JSON key "response",
                // because the two differ.
                0 -> signalAsSpamOrPhishingEntity =
                    signalAsSpamOrPhishingEntityAdapter.fromJson(reader) ?: throw c_2.v(
                        "signalAsSpamOrPhishingEntity", "response", reader)
            }
        }
        reader.e()
        return SignalAsSpamOrPhishingResponse(signalAsSpamOrPhishingEntity = signalAsSpamOrPhishingEntity
            ?: throw c_2.n("signalAsSpamOrPhishingEntity", "response", reader))
    }

    /**
     * A null response throws NullPointerException instead of being written as JSON null.
     */
    override fun toJson(writer: q_2, response: SignalAsSpamOrPhishingResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("response")
        signalAsSpamOrPhishingEntityAdapter.toJson(writer, response.signalAsSpamOrPhishingEntity)
        writer.f()
    }
}
