/*
 * Parses and writes GenericPrefsListEntity, whose "preferences" list may be absent or null, while
 * "status" belongs to the inherited base type. Unlike the sibling adapters, a missing key is not
 * an error here. In that case preferences stays null and status keeps whatever value the new
 * object was constructed with. A status read from JSON is assigned after construction, because it
 * is not a constructor parameter.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GenericPrefsListEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenericPrefsListEntity>() {
  private val options: Options = Options.of("preferences", "status")

  private val nullableListOfGenericPrefsEntityAdapter:
      JsonAdapter<List<GenericPrefsEntity>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenericPrefsEntity::class.java),
      emptySet(), "preferences")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java, emptySet(), "status")

  override fun toString(): String =
      buildString(44) {
        append("GeneratedJsonAdapter(").append("GenericPrefsListEntity").append(')')
      }

  override fun fromJson(reader: JsonReader): GenericPrefsListEntity {
    var preferences: List<GenericPrefsEntity>? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check: a JSON null and an absent key both leave preferences null.
        0 -> preferences = nullableListOfGenericPrefsEntityAdapter.fromJson(reader)
        1 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"preferences":[]} with no status key, the object gets an empty list and keeps the
    // status it was constructed with.
    return GenericPrefsListEntity(preferences).also {
      it.status = status ?: it.status
    }
  }

  override fun toJson(writer: JsonWriter, value_: GenericPrefsListEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preferences")
    nullableListOfGenericPrefsEntityAdapter.toJson(writer, value_.preferences)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
