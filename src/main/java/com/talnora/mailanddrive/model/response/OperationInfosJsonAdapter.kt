/*
 * Converts OperationInfos to and from JSON with Moshi. fromJson reads only the msgsInfos key and
 * skips any other. It fails both when that key holds null and when it never appears, so a parsed
 * object always has a list. toJson writes that single key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OperationInfosJsonAdapter(moshi: Moshi) : JsonAdapter<OperationInfos>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msgsInfos")

  /**
   * Built from a parameterized List of MessageInfo, so each element is parsed by the MessageInfo
   * adapter.
   */
  private val listOfMessageInfoAdapter: JsonAdapter<List<MessageInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageInfo::class.java),
      emptySet(), "msgsInfos")

  override fun toString(): String = StringBuilder(36)
      .append("GeneratedJsonAdapter(").append("OperationInfos").append(')').toString()

  override fun fromJson(reader: JsonReader): OperationInfos {
    var msgsInfos: List<MessageInfo>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> msgsInfos = listOfMessageInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("msgsInfos", "msgsInfos", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This differs from the null check above: it fires when the object ended without a msgsInfos
    // key, as with an empty object.
    return OperationInfos(
        msgsInfos = msgsInfos ?: throw Util.missingProperty("msgsInfos", "msgsInfos",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OperationInfos?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msgsInfos")
    listOfMessageInfoAdapter.toJson(writer, value_.msgsInfos)
    writer.endObject()
  }
}
