/*
 * Converts a MailPreviewEntity to and from JSON with the fields uid, status and previewData.
 * Because status has a Kotlin default, fromJson uses a bit mask to record whether status was read.
 * If it was read, the normal constructor is called; if not, the synthetic defaults constructor is
 * called through reflection so that the default applies. That reflected constructor is cached in a
 * volatile field.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MailPreviewEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MailPreviewEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "status", "previewData")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "uid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "previewData")

  @Volatile
  private var constructorRef: Constructor<MailPreviewEntity>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MailPreviewEntity").append(')') }

  override fun fromJson(reader: com.squareup.moshi.JsonReader): MailPreviewEntity {
    var uid: Int? = null
    // 0 is only a placeholder for the primitive; it is never used when status is missing from the
    // JSON.
    var status: Int = 0
    var previewData: String? = null
    // All bits start set, and a set bit tells the defaults constructor to use that parameter's
    // default; bit 1 (value 2) belongs to status.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> uid = nullableIntAdapter.fromJson(reader)
        1 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          // Clearing bit 1 turns -1 into 0xfffffffd, which marks status as supplied.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> previewData = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffd only when status was read, so every argument is known and no
    // reflection is needed.
    if (mask0 == 0xfffffffd.toInt()) {
      return MailPreviewEntity(
          uid = uid,
          status = status,
          previewData = previewData
      )
    }
    // The constructor is looked up once and then reused; two threads racing on the first call may
    // each look it up and store it.
    val localConstructor: Constructor<MailPreviewEntity> = this.constructorRef ?:
        MailPreviewEntity::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
        Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Because status's bit is still set, its placeholder 0 is ignored and the default of 3301 is
    // used; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        uid,
        status,
        previewData,
        mask0,
        null
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value: MailPreviewEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    nullableIntAdapter.toJson(writer, value.uid)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("previewData")
    nullableStringAdapter.toJson(writer, value.previewData)
    writer.endObject()
  }
}
