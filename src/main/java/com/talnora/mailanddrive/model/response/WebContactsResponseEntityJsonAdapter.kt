/*
 * Converts WebContactsResponseEntity to and from JSON with five keys: idAB as a long, nbContact
 * and sortBy as ints, listContact as a list of WebContactEntity, and status. Each key is read into
 * a local nullable variable, and the four constructor values are checked only after the object
 * ends. status is assigned to the built object afterwards because it is not a constructor
 * parameter. Writing emits all five keys in that same order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import sc.Util
import kotlin.collections.emptySet

/**
 * @see WebContactsResponseEntity
 */
class WebContactsResponseEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebContactsResponseEntity>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("idAB", "nbContact", "sortBy", "listContact", "status")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.java, emptySet(), "idAB")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter<Int>(Int::class.java, emptySet(), "nbContact")

  /**
   * Built from a parameterized List<WebContactEntity> type, so Moshi supplies a list adapter that
   * reads each element with the WebContactEntity adapter.
   */
  private val listOfWebContactEntityAdapter: JsonAdapter<List<WebContactEntity?>> =
      moshi.adapter<List<WebContactEntity?>>(
          Types.newParameterizedType(List::class.java,
              WebContactEntity::class.java), emptySet(), "listContact")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> =
      moshi.adapter<StatusEntity>(StatusEntity::class.java, emptySet(), "status")

  override fun toString(): String =
      "GeneratedJsonAdapter(${"WebContactsResponseEntity"})"

  override fun fromJson(reader: JsonReader): WebContactsResponseEntity {
    reader.beginObject()
    var idAB: Long? = null
    var nbContact: Int? = null
    var sortBy: Int? = null
    var listContact: List<WebContactEntity?>? = null
    var status: StatusEntity? = null
    while (reader.hasNext()) {
      // An explicit null for a present key throws unexpectedNull at once, while an absent key is
      // caught only below. nbContact and sortBy share intAdapter, and a repeated key keeps its
      // last value.
      when (reader.selectName(this.options)) {
        0 -> idAB = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idAB", "idAB",
            reader)
        1 -> nbContact = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbContact",
            "nbContact", reader)
        2 -> sortBy = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortBy",
            "sortBy", reader)
        3 -> listContact = this.listOfWebContactEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listContact", "listContact",
            reader)
        4 -> status = this.statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in parameter order, so an empty object {} reports idAB first even
    // though every field is absent.
    return WebContactsResponseEntity(
        idAB = idAB ?: throw Util.missingProperty("idAB", "idAB", reader),
        nbContact = nbContact ?: throw Util.missingProperty("nbContact", "nbContact", reader),
        sortBy = sortBy ?: throw Util.missingProperty("sortBy", "sortBy", reader),
        listContact = listContact ?: throw Util.missingProperty("listContact", "listContact",
            reader)
    ).apply {
      // status is optional: when the JSON has no status key, the object keeps whatever status it
      // already holds.
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value: WebContactsResponseEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idAB")
    this.longAdapter.toJson(writer, value.idAB)
    writer.name("nbContact")
    this.intAdapter.toJson(writer, value.nbContact)
    writer.name("sortBy")
    this.intAdapter.toJson(writer, value.sortBy)
    writer.name("listContact")
    this.listOfWebContactEntityAdapter.toJson(writer, value.listContact)
    writer.name("status")
    this.statusEntityAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
