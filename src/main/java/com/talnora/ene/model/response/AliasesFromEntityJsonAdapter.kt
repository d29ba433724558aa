/*
 * Converts AliasesFromEntity to and from a JSON object whose only read key is from, handing the
 * list and its elements to the Moshi adapter for List<AliasFromEntity>. Reading requires that key
 * and rejects a null value for it, while any other key is skipped with its value.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AliasesFromEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AliasesFromEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from")

  private val listOfAliasFromEntityAdapter: JsonAdapter<List<AliasFromEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AliasFromEntity::class.java),
      emptySet(), "from")

  override fun toString(): String = "GeneratedJsonAdapter(" + "AliasesFromEntity" + ")"

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): AliasesFromEntity {
    var from: List<AliasFromEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null here throws at once, and if from appears twice the later list wins.
            from = listOfAliasFromEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "from", "from", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs only after the whole object has been consumed, so a from key that never
    // appeared is reported as missing rather than as null.
    return AliasesFromEntity(
        from = from ?: throw Util.missingProperty("from", "from", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AliasesFromEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("from")
    listOfAliasFromEntityAdapter.toJson(writer, value.from)
    writer.endObject()
  }
}
