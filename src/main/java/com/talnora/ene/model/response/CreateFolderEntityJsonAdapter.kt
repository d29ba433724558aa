/*
 * Converts CreateFolderEntity to and from JSON. fromJson walks one object and matches each key by
 * index against options, passing its value to that field's adapter and skipping unknown keys.
 * toJson writes folder and then status. The options and adapters are built once from the Moshi
 * instance and reused by every call.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateFolderEntityJsonAdapter(moshi: Moshi) : JsonAdapter<CreateFolderEntity>() {
  public override fun fromJson(reader: JsonReader): CreateFolderEntity {
    var _reader: com.squareup.moshi.JsonReader = reader
    var folder_: kotlin.String? = null
    var status_: StatusEntity? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      // selectName returns the key's position in options, so 0 is folder and 1 is status.
      // Reordering the names in options without changing these branches would send values to the
      // wrong field.
      when (_reader.selectName(options)) {
        0 -> folder_ = nullableStringAdapter.fromJson(_reader)
        1 -> status_ = statusEntityAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("status", "status", _reader)
        -1 -> {
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    val _result = CreateFolderEntity(
      folder = folder_)
      .apply {
        // status is assigned only when the key was present; otherwise the value set by
        // CreateFolderEntity itself is kept.
        status = status_ ?: this.status
      }
    return _result
  }

  public override fun toJson(writer: JsonWriter, value_: CreateFolderEntity?) {
    var _writer: JsonWriter = writer
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    _writer.beginObject()
    _writer.name("folder")
    nullableStringAdapter.toJson(_writer, value_.folder)
    _writer.name("status")
    statusEntityAdapter.toJson(_writer, value_.status)
    _writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CreateFolderEntity").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("folder", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "folder")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter<StatusEntity>(StatusEntity::class.java, emptySet(),
      "status")
}
