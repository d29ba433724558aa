/*
 * Converts Folder to and from JSON with Moshi. fromJson collects each known key into a nullable
 * local and builds the Folder after the object ends, throwing when a required value is null or
 * absent. A bit mask records whether selected was seen: if it was, the public constructor runs; if
 * not, a cached reflective constructor is called with the mask so Folder's own default for
 * selected applies. isMain is set on the result afterward, since neither constructor takes it.
 * toJson writes all eight keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FolderJsonAdapter(moshi: Moshi) : JsonAdapter<Folder>() {
  /**
   * Key order fixes the indexes 0 to 7 matched by the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "functionalName", "fatherFunctionalName", "size", "totalNbMessage", "unreadMessage",
      "selected", "isMain")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "functionalName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "size")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(),
      "totalNbMessage")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "selected")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      emptySet(), "isMain")

  /**
   * Cached defaults constructor; Volatile makes a lookup done on one thread visible to others, and
   * a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Folder>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Folder").append(')')
    }

  override fun fromJson(reader: JsonReader): Folder {
    var name: String? = null
    var functionalName: String? = null
    var fatherFunctionalName: String? = null
    // Required primitives are held boxed so that null can mean the key never appeared, which is
    // checked after the loop.
    var size: Long? = null
    var totalNbMessage: Int? = null
    var unreadMessage: Int? = null
    var selected: Boolean? = null
    var isMain: Boolean? = null
    // Bit 6 is cleared once "selected" has been read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        // A null result from the adapter throws here; an absent key instead throws missingProperty
        // when the Folder is built.
        1 -> functionalName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("functionalName",
            "functionalName", reader)
        2 -> fatherFunctionalName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fatherFunctionalName",
            "fatherFunctionalName", reader)
        3 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
        4 -> totalNbMessage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalNbMessage",
            "totalNbMessage", reader)
        5 -> unreadMessage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unreadMessage",
            "unreadMessage", reader)
        6 -> {
          selected = nullableBooleanAdapter.fromJson(reader)
          // Bit 6 is cleared even when the JSON value is null, so an explicit null is passed
          // through as null instead of triggering the default.
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> isMain = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMain", "isMain", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: Folder
    // Example: when selected was read, mask0 is -1 with bit 6 cleared, which equals (1 shl
    // 6).inv(), so this branch runs; when selected was absent mask0 stays -1 and the else branch
    // runs.
    if (mask0 == (1 shl 6).inv()) {
      // Every defaulted parameter was present, call the constructor directly
      result = Folder(
          name = name,
          functionalName = functionalName ?: throw Util.missingProperty("functionalName", "functionalName", reader),
          fatherFunctionalName = fatherFunctionalName ?: throw Util.missingProperty("fatherFunctionalName",
              "fatherFunctionalName", reader),
          size = size ?: throw Util.missingProperty("size", "size", reader),
          totalNbMessage = totalNbMessage ?: throw Util.missingProperty("totalNbMessage", "totalNbMessage",
              reader),
          unreadMessage = unreadMessage ?: throw Util.missingProperty("unreadMessage", "unreadMessage",
              reader),
          selected = selected
      )
    } else {
      // Use the synthetic defaults constructor so missing parameters get their default values
      val localConstructor: Constructor<Folder> = this.constructorRef
          ?: Folder::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask telling Folder which
      // parameters to default, then a null marker; required values missing from the JSON still
      // throw here.
      result = localConstructor.newInstance(
          name,
          functionalName ?: throw Util.missingProperty("functionalName", "functionalName", reader),
          fatherFunctionalName ?: throw Util.missingProperty("fatherFunctionalName",
              "fatherFunctionalName", reader),
          size ?: throw Util.missingProperty("size", "size", reader),
          totalNbMessage ?: throw Util.missingProperty("totalNbMessage", "totalNbMessage", reader),
          unreadMessage ?: throw Util.missingProperty("unreadMessage", "unreadMessage", reader),
          selected,
          mask0,
          null
      )
    }
    // Keeps the Folder's initial isMain when the key was absent; a value read from the JSON
    // replaces it.
    result.isMain = isMain ?: result.isMain
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Folder?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("functionalName")
    stringAdapter.toJson(writer, value_.functionalName)
    writer.name("fatherFunctionalName")
    stringAdapter.toJson(writer, value_.fatherFunctionalName)
    writer.name("size")
    longAdapter.toJson(writer, value_.size)
    writer.name("totalNbMessage")
    intAdapter.toJson(writer, value_.totalNbMessage)
    writer.name("unreadMessage")
    intAdapter.toJson(writer, value_.unreadMessage)
    writer.name("selected")
    nullableBooleanAdapter.toJson(writer, value_.selected)
    writer.name("isMain")
    booleanAdapter.toJson(writer, value_.isMain)
    writer.endObject()
  }
}
