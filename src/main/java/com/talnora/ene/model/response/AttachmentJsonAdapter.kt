/*
 * Converts Attachment to and from a JSON object with ten keys, using one adapter per distinct
 * Kotlin type. fromJson collects each key into a nullable local and builds the Attachment once the
 * object ends, so keys may arrive in any order. Nine fields are required: a JSON null for one
 * fails as soon as it is read, and an absent key fails at construction. Only imagePreviewLink may
 * be null or missing, and toJson writes all ten names in declaration order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttachmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Attachment>() {
  /**
   * selectName returns the position of a key in this list, so the order here fixes the branch
   * numbers in fromJson, from mailFolder at 0 to imagePreviewLink at 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mailFolder", "mailUID",
      "mailDate", "mailDateUTC", "rank", "filename", "size", "type", "attachmentLink",
      "imagePreviewLink")

  /**
   * One instance serves all seven required String fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mailFolder")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "mailUID")

  /**
   * A size outside the Int range fails while it is being read rather than wrapping around.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "size")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imagePreviewLink")

  override fun toString(): String = "GeneratedJsonAdapter(" + "Attachment" + ")"

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): Attachment {
    // Every local starts as null so that a key that never appeared can be told apart from one that
    // was read.
    var mailFolder: String? = null
    var mailUID: Long? = null
    var mailDate: String? = null
    var mailDateUTC: String? = null
    var rank: String? = null
    var filename: String? = null
    var size: Int? = null
    var type: String? = null
    var attachmentLink: String? = null
    var imagePreviewLink: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each required branch throws on an explicit JSON null and names the field, so {"size":
      // null} fails here before any later key is read.
      when (reader.selectName(options)) {
        0 -> {
            mailFolder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mailFolder",
                "mailFolder", reader)
        }
        1 -> {
            mailUID = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mailUID",
                "mailUID", reader)
        }
        2 -> {
            mailDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mailDate",
                "mailDate", reader)
        }
        3 -> {
            mailDateUTC = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mailDateUTC",
                "mailDateUTC", reader)
        }
        4 -> {
            rank = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank",
                reader)
        }
        5 -> {
            filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename",
                "filename", reader)
        }
        6 -> {
            size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
        }
        7 -> {
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
        }
        8 -> {
            attachmentLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "attachmentLink", "attachmentLink", reader)
        }
        // This is the one optional field, so a null or absent value simply stays null.
        9 -> imagePreviewLink = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields absent from the input fail here in argument order, so if both rank and type
    // are missing, the error names rank.
    return Attachment(
        mailFolder = mailFolder ?: throw Util.missingProperty("mailFolder", "mailFolder", reader),
        mailUID = mailUID ?: throw Util.missingProperty("mailUID", "mailUID", reader),
        mailDate = mailDate ?: throw Util.missingProperty("mailDate", "mailDate", reader),
        mailDateUTC = mailDateUTC ?: throw Util.missingProperty("mailDateUTC", "mailDateUTC",
            reader),
        rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
        filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        attachmentLink = attachmentLink ?: throw Util.missingProperty("attachmentLink",
            "attachmentLink", reader),
        imagePreviewLink = imagePreviewLink
    )
  }

  override fun toJson(writer: JsonWriter, value: Attachment?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Nulls cannot reach the required adapters here because the Attachment fields have non-null
    // types.
    writer.beginObject()
    writer.name("mailFolder")
    stringAdapter.toJson(writer, value.mailFolder)
    writer.name("mailUID")
    longAdapter.toJson(writer, value.mailUID)
    writer.name("mailDate")
    stringAdapter.toJson(writer, value.mailDate)
    writer.name("mailDateUTC")
    stringAdapter.toJson(writer, value.mailDateUTC)
    writer.name("rank")
    stringAdapter.toJson(writer, value.rank)
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.name("size")
    intAdapter.toJson(writer, value.size)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("attachmentLink")
    stringAdapter.toJson(writer, value.attachmentLink)
    writer.name("imagePreviewLink")
    nullableStringAdapter.toJson(writer, value.imagePreviewLink)
    writer.endObject()
  }
}
