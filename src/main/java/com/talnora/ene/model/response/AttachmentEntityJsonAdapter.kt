/*
 * Reads and writes AttachmentEntity as a JSON object with nbTotalAttachments and mailAttachment.
 * Both fields are nullable, so a missing or null key leaves that field null and never throws, and
 * unknown keys are skipped. Writing emits both names in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AttachmentEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AttachmentEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nbTotalAttachments",
      "mailAttachment")

  /**
   * javaObjectType asks for the boxed Long, whose adapter can yield null for a JSON null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "nbTotalAttachments")

  private val nullableListOfAttachmentAdapter: JsonAdapter<List<Attachment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Attachment::class.java),
      emptySet(), "mailAttachment")

  override fun toString(): String = "GeneratedJsonAdapter(" + "AttachmentEntity" + ")"

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): AttachmentEntity {
    var nbTotalAttachments: Long? = null
    var mailAttachment: List<Attachment>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Neither branch checks for null, and a repeated key overwrites the earlier value.
        0 -> nbTotalAttachments = nullableLongAdapter.fromJson(reader)
        1 -> mailAttachment = nullableListOfAttachmentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} gives an entity with both fields null.
    return AttachmentEntity(
        nbTotalAttachments = nbTotalAttachments,
        mailAttachment = mailAttachment
    )
  }

  override fun toJson(writer: JsonWriter, value: AttachmentEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("nbTotalAttachments")
    nullableLongAdapter.toJson(writer, value.nbTotalAttachments)
    writer.name("mailAttachment")
    nullableListOfAttachmentAdapter.toJson(writer, value.mailAttachment)
    writer.endObject()
  }
}
