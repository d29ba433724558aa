/*
 * Reads and writes CreateFolderResponse as a JSON object with the single key response, whose value
 * goes through the CreateFolderEntity adapter. Other keys are skipped on read. Because the
 * constructor needs a non-null entity, fromJson holds the value in a local and builds the response
 * only after the object is closed.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateFolderResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateFolderResponse>() {
  public override fun fromJson(reader: JsonReader): CreateFolderResponse {
    var _reader: com.squareup.moshi.JsonReader = reader
    var createFolderEntity: CreateFolderEntity? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        // A JSON null under response fails at once, and the error reports both the Kotlin name and
        // the JSON name.
        0 -> createFolderEntity = createFolderEntityAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("createFolderEntity", "response", _reader)
        -1 -> {
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // A missing response key is detected here, after endObject, and raises a missing-property
    // error instead of producing a response.
    val _result = CreateFolderResponse(
      createFolderEntity = createFolderEntity ?:
          throw Util.missingProperty("createFolderEntity", "response", _reader)
    )
    return _result
  }

  public override fun toJson(writer: JsonWriter, value_: CreateFolderResponse?) {
    var _writer: JsonWriter = writer
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    _writer.beginObject()
    _writer.name("response")
    createFolderEntityAdapter.toJson(_writer, value_.createFolderEntity)
    _writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateFolderResponse").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val createFolderEntityAdapter: JsonAdapter<CreateFolderEntity> = moshi.adapter<CreateFolderEntity>(CreateFolderEntity::class.java, emptySet(),
      "createFolderEntity")
}
