/*
 * Converts SignaturesEntity to and from a JSON object whose only known key is signature. fromJson
 * reads that key through an adapter for List<SignatureEntity>, which decodes each element in turn.
 * It skips other keys and requires signature to be present and non-null. toJson writes the single
 * key back through the same list adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import sc.Util

public class SignaturesEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignaturesEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("signature")

  /**
   * The parameterized List type makes Moshi pick an adapter that also decodes the element type,
   * not a raw list.
   */
  private val listOfSignatureEntityAdapter: JsonAdapter<List<SignatureEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SignatureEntity::class.java),
      emptySet(), "signature")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SignaturesEntity").append(')') }

  public override fun fromJson(reader: JsonReader): SignaturesEntity {
    var signature: List<SignatureEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> signature =
            listOfSignatureEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature",
                "signature", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent signature key ends in missingProperty; an empty JSON array is accepted as an empty
    // list.
    return SignaturesEntity(
        signature = signature ?: throw Util.missingProperty("signature", "signature", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value: SignaturesEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("signature")
    listOfSignatureEntityAdapter.toJson(writer, value.signature)
    writer.endObject()
  }
}
