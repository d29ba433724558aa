/*
 * Reads and writes a WebContactId as a JSON object with two required long fields, idContact and
 * idAB. fromJson matches keys through the options table and skips unknown keys. It checks for
 * missing fields only after endObject. toJson writes both fields in a fixed order through one
 * shared long adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util
import kotlin.collections.emptySet

/**
 * @see WebContactId
 */
internal class WebContactIdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebContactId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("idContact", "idAB")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.java, emptySet(), "idContact")

  override fun toString(): String = "GeneratedJsonAdapter(${"WebContactId"})"

  override fun fromJson(reader: JsonReader): WebContactId {
    reader.beginObject()
    var idContact: Long? = null
    var idAB: Long? = null
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so the branch numbers must follow that
      // order. Key order in the JSON does not matter: {"idAB":5,"idContact":9,"x":1} yields
      // idContact 9 and idAB 5, and x is skipped.
      when (reader.selectName(this.options)) {
        0 -> idContact = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idContact",
            "idContact", reader)
        1 -> idAB = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idAB", "idAB",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebContactId(
        idContact = idContact ?: throw Util.missingProperty("idContact", "idContact", reader),
        idAB = idAB ?: throw Util.missingProperty("idAB", "idAB", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WebContactId?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idContact")
    this.longAdapter.toJson(writer, value.idContact)
    writer.name("idAB")
    this.longAdapter.toJson(writer, value.idAB)
    writer.endObject()
  }
}
