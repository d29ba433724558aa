/*
 * Converts MailPreviewListEntity to and from JSON with the keys preview and status. preview is
 * read through a List<MailPreviewEntity> adapter and is required. status is an inherited property
 * and not a constructor parameter, so it is assigned after construction and keeps its inherited
 * value when the key is absent.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class MailPreviewListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MailPreviewListEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("preview", "status")

  /**
   * The parameterized type makes Moshi supply a list adapter that applies the MailPreviewEntity
   * adapter to each element.
   */
  private val listOfMailPreviewEntityAdapter: JsonAdapter<List<MailPreviewEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MailPreviewEntity::class.java),
      emptySet(), "preview")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java,
      emptySet(), "status")

  override fun toJson(writer: JsonWriter, value_: MailPreviewListEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preview")
    listOfMailPreviewEntityAdapter.toJson(writer, value_.preview)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): MailPreviewListEntity {
    var preview: List<MailPreviewEntity>? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null list throws; an empty array gives an empty list.
        0 -> preview = listOfMailPreviewEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("preview", "preview", reader)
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
    // Only preview is checked for presence; a missing status is not an error.
    val elvisPreview = preview ?: throw Util.missingProperty("preview", "preview", reader)
    val entity = MailPreviewListEntity(elvisPreview).apply {
        // When status is absent, the value set by the base class is kept.
        this.status = status ?: this.status
    }
    return entity
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(")
      append("MailPreviewListEntity")
      append(')')
  }
}
