/*
 * Reads and writes Jmap as a JSON object with one key per property, using Moshi adapters for
 * longs, strings, booleans, Email lists and keyword maps. fromJson collects each key into a
 * nullable local and builds the Jmap only after the object closes, so the order of keys in the
 * input does not matter. toJson writes all fifteen keys in constructor order.
 */
package com.talnora.mail.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class JmapJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Jmap>() {
  /**
   * The position of each name here fixes the index selectName returns, and the when branches in
   * fromJson depend on it. Inserting a name shifts every later index, so those branches must be
   * renumbered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid",
      "mailbox", "isHighPriority", "subject", "from", "sender", "to", "cc", "bcc", "sentAt",
      "receiveAt", "size", "hasAttachment", "keywords", "preview")

  /**
   * The same long adapter also reads and writes size.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "uid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mailbox")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isHighPriority")

  /**
   * Types.newParameterizedType builds List<Email> at runtime, because a plain Class object cannot
   * carry the element type. The same adapter serves from, sender, to, cc and bcc.
   */
  private val nullableListOfEmailAdapter: JsonAdapter<List<Email>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Email::class.java), emptySet(),
      "from")

  private val nullableListOfMapOfStringAnyAdapter: JsonAdapter<List<Map<String, Any?>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)),
      emptySet(), "keywords")

  override fun fromJson(reader: JsonReader): Jmap {
    // Every local starts as null, including those for non-null properties, so a null after the
    // loop means the key never appeared.
    var uid: Long? = null
    var mailbox: String? = null
    var isHighPriority: Boolean? = null
    var subject: String? = null
    var from: List<Email>? = null
    var sender: List<Email>? = null
    var to: List<Email>? = null
    var cc: List<Email>? = null
    var bcc: List<Email>? = null
    var sentAt: String? = null
    var receiveAt: String? = null
    var size: Long? = null
    var hasAttachment: Boolean? = null
    var keywords: List<Map<String, Any?>>? = null
    var preview: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, it is read again and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required property fails here with unexpectedNull. An absent
        // key fails later with missingProperty, when the Jmap is built.
        0 -> uid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        1 -> mailbox = nullableStringAdapter.fromJson(reader)
        2 -> isHighPriority = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHighPriority", "isHighPriority", reader)
        3 -> subject = nullableStringAdapter.fromJson(reader)
        4 -> from = nullableListOfEmailAdapter.fromJson(reader)
        5 -> sender = nullableListOfEmailAdapter.fromJson(reader)
        6 -> to = nullableListOfEmailAdapter.fromJson(reader)
        7 -> cc = nullableListOfEmailAdapter.fromJson(reader)
        8 -> bcc = nullableListOfEmailAdapter.fromJson(reader)
        9 -> sentAt = nullableStringAdapter.fromJson(reader)
        10 -> receiveAt = nullableStringAdapter.fromJson(reader)
        // size is required and non-null, just like uid.
        11 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
            reader)
        12 -> hasAttachment = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasAttachment", "hasAttachment", reader)
        13 -> keywords = nullableListOfMapOfStringAnyAdapter.fromJson(reader)
        14 -> preview = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"uid":5,"size":10,"hasAttachment":false} has no isHighPriority, so it throws
    // missingProperty for that key. Had that key been present, every absent optional property
    // would become null.
    return Jmap(
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        mailbox = mailbox,
        isHighPriority = isHighPriority ?: throw Util.missingProperty("isHighPriority",
            "isHighPriority", reader),
        subject = subject,
        from = from,
        sender = sender,
        to = to,
        cc = cc,
        bcc = bcc,
        sentAt = sentAt,
        receiveAt = receiveAt,
        size = size ?: throw Util.missingProperty("size", "size", reader),
        hasAttachment = hasAttachment ?: throw Util.missingProperty("hasAttachment",
            "hasAttachment", reader),
        keywords = keywords,
        preview = preview
    )
  }

  override fun toJson(writer: JsonWriter, value: Jmap?) {
    // A null Jmap is rejected rather than written as JSON null; callers that need nulls wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    // Every key is named, even for null optional properties, which are passed to their adapter as
    // null.
    longAdapter.toJson(writer, value.uid)
    writer.name("mailbox")
    nullableStringAdapter.toJson(writer, value.mailbox)
    writer.name("isHighPriority")
    booleanAdapter.toJson(writer, value.isHighPriority)
    writer.name("subject")
    nullableStringAdapter.toJson(writer, value.subject)
    writer.name("from")
    nullableListOfEmailAdapter.toJson(writer, value.from)
    writer.name("sender")
    nullableListOfEmailAdapter.toJson(writer, value.sender)
    writer.name("to")
    nullableListOfEmailAdapter.toJson(writer, value.to)
    writer.name("cc")
    nullableListOfEmailAdapter.toJson(writer, value.cc)
    writer.name("bcc")
    nullableListOfEmailAdapter.toJson(writer, value.bcc)
    writer.name("sentAt")
    nullableStringAdapter.toJson(writer, value.sentAt)
    writer.name("receiveAt")
    nullableStringAdapter.toJson(writer, value.receiveAt)
    writer.name("size")
    longAdapter.toJson(writer, value.size)
    writer.name("hasAttachment")
    booleanAdapter.toJson(writer, value.hasAttachment)
    writer.name("keywords")
    nullableListOfMapOfStringAnyAdapter.toJson(writer, value.keywords)
    writer.name("preview")
    nullableStringAdapter.toJson(writer, value.preview)
    writer.endObject()
  }

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Jmap").append(')') }
}
