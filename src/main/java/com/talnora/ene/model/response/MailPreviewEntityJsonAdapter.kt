/*
 * Converts MailPreviewEntity to and from JSON with the keys uid, status and previewData. uid and
 * previewData may be null or absent. status may not be JSON null, and when it is absent the
 * class's declared default is applied through the Kotlin defaults constructor, which is found by
 * reflection. Unknown keys are skipped.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class MailPreviewEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MailPreviewEntity>() {
  /**
   * selectName returns 0 for uid, 1 for status, 2 for previewData and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "status", "previewData")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "uid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "previewData")

  @Volatile
  private var constructorRef: Constructor<MailPreviewEntity>? = null

  override fun toJson(writer: JsonWriter, value_: MailPreviewEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    nullableIntAdapter.toJson(writer, value_.uid)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("previewData")
    nullableStringAdapter.toJson(writer, value_.previewData)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): MailPreviewEntity {
    var uid: Int? = null
    // The placeholder 0 reaches a constructor only when status is absent, and there the mask tells
    // that constructor to use the default instead.
    var status: Int? = 0
    var previewData: String? = null
    // Starts as all ones; bit 1 (value 2) stays set while status has not been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uid = nullableIntAdapter.fromJson(reader)
        1 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          // Clearing bit 1 turns -1 into -3, that is, ...1111 becomes ...1101.
          mask0 = mask0 and -3
        }
        2 -> previewData = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3 means every parameter that has a default was supplied, so the ordinary constructor can be
    // called directly.
    return if (mask0 == -3) {
      MailPreviewEntity(
          uid = uid,
          status = status!!,
          previewData = previewData
      )
    } else {
      // Looks up the synthetic constructor that takes the three fields, an int mask and a marker
      // argument.
      val localConstructor: Constructor<MailPreviewEntity> = this.constructorRef ?:
          MailPreviewEntity::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With mask -1 the status bit is set, so 0 is replaced by 3301; the trailing null fills the
      // marker argument.
      localConstructor.newInstance(
          uid, status, previewData, mask0, null)
    }
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(")
      append("MailPreviewEntity")
      append(')')
  }
}
