/*
 * Converts AttributesEntity to and from a JSON object with seven keys. Reading collects each value
 * into a nullable local and skips unknown keys. It then checks that the four required strings were
 * present before calling the constructor. Writing names all seven keys in declaration order. The
 * required fields share one non-null string adapter, and the optional ones share a nullable one.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class AttributesEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttributesEntity>() {
    /**
     * The position of each name here is the branch number selectName returns in fromJson, so
     * reordering this list without changing the branches would put values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("validated", "alias", "apiSession", "email",
            "others_nextCguConsultationAvailable", "others_nextCguPublicationDate", "others_nextCguUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "validated")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "nextTermsConsultationAvailable")

    override fun toString(): String = "GeneratedJsonAdapter(AttributesEntity)"

    override fun fromJson(reader: JsonReader): AttributesEntity {
        // Locals start null so that a key that never appears can be detected after the loop; if a
        // key repeats, the last value wins.
        var validated: String? = null
        var alias: String? = null
        var apiSession: String? = null
        var email: String? = null
        var nextTermsConsultationAvailable: String? = null
        var nextTermsPublicationDate: String? = null
        var nextTermsUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For the four required keys, an explicit JSON null fails immediately rather than
                // at the missing-property check.
                0 -> validated = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validated",
                        "validated", reader)
                1 -> alias = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alias", "alias",
                        reader)
                2 -> apiSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiSession",
                        "apiSession", reader)
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
                        reader)
                // Optional keys accept JSON null, so null and absent both end as null.
                4 -> nextTermsConsultationAvailable =
                        nullableStringAdapter.fromJson(reader)
                5 -> nextTermsPublicationDate = nullableStringAdapter.fromJson(reader)
                6 -> nextTermsUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"validated":"1","alias":"a","apiSession":"s","email":"e","x":2} yields three
        // null optional fields and skips "x", while dropping "email" fails here as a missing
        // property.
        return AttributesEntity(
                validated = validated ?: throw Util.missingProperty("validated", "validated", reader),
                alias = alias ?: throw Util.missingProperty("alias", "alias", reader),
                apiSession = apiSession ?: throw Util.missingProperty("apiSession", "apiSession", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                nextTermsConsultationAvailable = nextTermsConsultationAvailable,
                nextTermsPublicationDate = nextTermsPublicationDate,
                nextTermsUrl = nextTermsUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: AttributesEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("validated")
        stringAdapter.toJson(writer, value.validated)
        writer.name("alias")
        stringAdapter.toJson(writer, value.alias)
        writer.name("apiSession")
        stringAdapter.toJson(writer, value.apiSession)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        // With a writer that does not serialize nulls, JsonWriter drops a name whose value is
        // null, so these optional keys may be absent from the output.
        writer.name("others_nextCguConsultationAvailable")
        nullableStringAdapter.toJson(writer, value.nextTermsConsultationAvailable)
        writer.name("others_nextCguPublicationDate")
        nullableStringAdapter.toJson(writer, value.nextTermsPublicationDate)
        writer.name("others_nextCguUrl")
        nullableStringAdapter.toJson(writer, value.nextTermsUrl)
        writer.endObject()
    }
}
