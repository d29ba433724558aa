/*
 * Maps CreateShareRequestBody to and from a JSON object with the keys name, objectKeys and ttl.
 * fromJson keeps each field in a nullable local while it reads keys in any order. It builds the
 * object only after endObject, so all three keys are required and none may be null. toJson writes
 * the three keys in the order name, objectKeys, ttl. One String adapter serves both name and ttl.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateShareRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CreateShareRequestBody>() {
  public override fun fromJson(reader: JsonReader): CreateShareRequestBody {
    var _reader: com.squareup.moshi.JsonReader = reader
    var name: String? = null
    var objectKeys: List<String>? = null
    var ttl: String? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("name", "name",
            _reader)
        // objectKeys is decoded through a List<String> adapter, and a JSON null for the whole list
        // fails here.
        1 -> objectKeys = listOfStringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("objectKeys",
            "objectKeys", _reader)
        2 -> ttl = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("ttl", "ttl",
            _reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // Any key absent from the input leaves its local null and raises a missing-property error
    // here. For example, {"name":"a","ttl":"1"} fails on objectKeys.
    val _result = CreateShareRequestBody(
      name = name ?: throw Util.missingProperty("name", "name", _reader),
      objectKeys = objectKeys ?: throw Util.missingProperty("objectKeys", "objectKeys", _reader), 
      ttl = ttl ?: throw Util.missingProperty("ttl", "ttl", _reader)
    )
    return _result
  }

  public override fun toJson(writer: JsonWriter, value_: CreateShareRequestBody?) {
    var _writer: JsonWriter = writer
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    _writer.beginObject()
    _writer.name("name")
    stringAdapter.toJson(_writer, value_.name)
    _writer.name("objectKeys")
    listOfStringAdapter.toJson(_writer, value_.objectKeys)
    _writer.name("ttl")
    stringAdapter.toJson(_writer, value_.ttl)
    _writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CreateShareRequestBody").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("name", "objectKeys", "ttl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * Types.newParameterizedType gives Moshi the String element type, which the bare List class
   * alone does not carry.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "objectKeys")
}
