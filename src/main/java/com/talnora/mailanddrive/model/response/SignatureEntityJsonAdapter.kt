/*
 * Converts SignatureEntity to and from a JSON object with Moshi. fromJson reads the six known keys
 * into local variables through per-type adapters and skips any other key. It then builds the
 * entity: five fields are required, and signEmbeddedList is tracked in a bit mask so that an
 * absent key lets the entity's default value apply. toJson writes the six keys back in a fixed
 * order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import sc.Util

public class SignatureEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignatureEntity>() {
  /**
   * The position of each name in this list is the number selectName returns, so the when branches
   * in fromJson depend on this order; any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("signId", "signName",
      "signPlainText", "signHtml", "signDefault", "signEmbeddedList")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "signId")

  /**
   * Shared by signName, signPlainText and signHtml.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "signName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "signDefault")

  /**
   * This is the only adapter here whose null result is accepted rather than turned into an error.
   */
  private val nullableSignEmbeddedListEntityAdapter:
      JsonAdapter<SignEmbeddedListEntity?> = moshi.adapter(SignEmbeddedListEntity::class.java,
      emptySet(), "signEmbeddedList")

  @Volatile
  private var constructorRef: Constructor<SignatureEntity>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SignatureEntity").append(')') }

  public override fun fromJson(reader: JsonReader): SignatureEntity {
    var signId: Long? = null
    var signName: String? = null
    var signPlainText: String? = null
    var signHtml: String? = null
    var signDefault: Boolean? = null
    var signEmbeddedList: SignEmbeddedListEntity? = null
    // All bits set means every defaulted parameter is absent; only bit 5, for signEmbeddedList, is
    // ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails here, while a key that is absent altogether fails
        // later with missingProperty.
        0 -> signId =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signId", "signId", reader)
        1 -> signName =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signName", "signName",
                reader)
        2 -> signPlainText =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signPlainText",
                "signPlainText", reader)
        3 -> signHtml =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signHtml", "signHtml",
                reader)
        4 -> signDefault =
            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signDefault",
                "signDefault", reader)
        5 -> {
          signEmbeddedList = nullableSignEmbeddedListEntityAdapter.fromJson(reader)
          // Mark the defaulted parameter (bit 5) as present.
          mask0 = mask0 and (1 shl 5).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -33 is -1 with bit 5 (value 32) cleared, so this branch runs only when the signEmbeddedList
    // key was present, even if its value was null.
    if (mask0 == -33) {
      // Every parameter with a default was read, so call the constructor directly.
      return SignatureEntity(
          signId = signId ?: throw Util.missingProperty("signId", "signId", reader),
          signName = signName ?: throw Util.missingProperty("signName", "signName", reader),
          signPlainText = signPlainText ?: throw Util.missingProperty("signPlainText", "signPlainText",
              reader),
          signHtml = signHtml ?: throw Util.missingProperty("signHtml", "signHtml", reader),
          signDefault = signDefault ?: throw Util.missingProperty("signDefault", "signDefault",
              reader),
          signEmbeddedList = signEmbeddedList,
      )
    } else {
      // Use the synthetic defaults constructor so missing parameters get their default values.
      val localConstructor: Constructor<SignatureEntity> = this.constructorRef
          ?: SignatureEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java,
              Boolean::class.javaPrimitiveType, SignEmbeddedListEntity::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Arguments are checked left to right, so when several required keys are absent the error
      // names the first one in constructor order, starting with signId; mask0 tells the
      // constructor which parameters to replace with defaults.
      return localConstructor.newInstance(
          signId ?: throw Util.missingProperty("signId", "signId", reader),
          signName ?: throw Util.missingProperty("signName", "signName", reader),
          signPlainText ?: throw Util.missingProperty("signPlainText", "signPlainText", reader),
          signHtml ?: throw Util.missingProperty("signHtml", "signHtml", reader),
          signDefault ?: throw Util.missingProperty("signDefault", "signDefault", reader),
          signEmbeddedList,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: SignatureEntity?) {
    // Null values must be handled by a nullSafe wrapper before they reach this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six names are written on every call, in the same order as the options list, and
    // signEmbeddedList is passed to the nullable adapter even when it is null.
    writer.beginObject()
    writer.name("signId")
    longAdapter.toJson(writer, value.signId)
    writer.name("signName")
    stringAdapter.toJson(writer, value.signName)
    writer.name("signPlainText")
    stringAdapter.toJson(writer, value.signPlainText)
    writer.name("signHtml")
    stringAdapter.toJson(writer, value.signHtml)
    writer.name("signDefault")
    booleanAdapter.toJson(writer, value.signDefault)
    writer.name("signEmbeddedList")
    nullableSignEmbeddedListEntityAdapter.toJson(writer, value.signEmbeddedList)
    writer.endObject()
  }
}
