/*
 * Converts a mail header between its JSON object and MailBodyHeader using Moshi, in both
 * directions. The field adapters are looked up once from the Moshi instance when this adapter is
 * built, and they are shared: one String adapter, for example, serves subject, phoneTo, date,
 * context, cloudShareId and mailBody. fromJson matches each key against the options table by index
 * and holds the values in locals. It then builds the object, passing the required values to the
 * constructor and assigning the rest on the built instance. toJson writes back all 33 keys that
 * fromJson recognises, under the same names.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

/**
 * The Moshi instance must be able to supply adapters for MailId, FromList, ToList, CCList,
 * BCCList, ReplyToList, SpamRating and ReplyType; if any lookup fails, it throws while this
 * adapter is being constructed.
 */
class MailBodyHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<MailBodyHeader>() {
  /**
   * Each name's position is the index that selectName returns, so branch 0 of fromJson is "id" and
   * branch 32 is "mailBody". Inserting or reordering a name here shifts every branch after it. The
   * BCC list is read from the key "cciList", at index 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "priority", "subject", "fromList", "toList",
      "ccList", "cciList", "replyToList", "phoneTo", "size", "date", "unread", "flagged",
      "replied", "forwarded", "spamRating", "hasAttachment", "isCalendarEvent", "isNewsletter",
      "unsubscribeNewsletterOk", "hasBigFile", "context", "offline", "cloudShareId", "messageType",
      "askMDN", "replyType", "originalMailId", "folderFunctionalName", "formattedToList",
      "formattedCCList", "formattedBCCList", "mailBody")

  private val mailIdAdapter: JsonAdapter<MailId> = moshi.adapter(MailId::class.java, emptySet(),
      "id")

  /**
   * Int::class.java is the primitive int type, and priority is the only field read through this
   * adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "priority")

  /**
   * Shared by six non-null fields: subject, phoneTo, date, context, cloudShareId and mailBody. The
   * field name given at lookup is only the first of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subject")

  private val fromListAdapter: JsonAdapter<FromList> = moshi.adapter(FromList::class.java,
      emptySet(), "fromList")

  private val toListAdapter: JsonAdapter<ToList> = moshi.adapter(ToList::class.java, emptySet(),
      "toList")

  private val cCListAdapter: JsonAdapter<CCList> = moshi.adapter(CCList::class.java, emptySet(),
      "ccList")

  /**
   * The Kotlin property is bccList but the JSON key is "cciList", and the error calls below pass
   * both names.
   */
  private val bCCListAdapter: JsonAdapter<BCCList> = moshi.adapter(BCCList::class.java,
      emptySet(), "bccList")

  private val replyToListAdapter: JsonAdapter<ReplyToList> = moshi.adapter(ReplyToList::class.java,
      emptySet(), "replyToList")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "size")

  /**
   * Shared by the seven non-null flags: unread, flagged, replied, forwarded, hasAttachment,
   * isCalendarEvent and askMDN.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "unread")

  private val spamRatingAdapter: JsonAdapter<SpamRating> = moshi.adapter(SpamRating::class.java,
      emptySet(), "spamRating")

  /**
   * javaObjectType asks for the boxed java.lang.Boolean, whose adapter returns a JSON null as
   * null. It serves isNewsletter, unsubscribeNewsletterOk, hasBigFile and offline.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isNewsletter")

  /**
   * This is the same Java type as stringAdapter. The nullable Kotlin type is what lets messageType
   * and folderFunctionalName keep a JSON null instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "messageType")

  private val nullableReplyTypeAdapter: JsonAdapter<ReplyType?> = moshi.adapter(ReplyType::class.java,
      emptySet(), "replyType")

  /**
   * The boxed Long allows originalMailId to hold a JSON null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "originalMailId")

  /**
   * Types.newParameterizedType keeps the String element type, which List::class.java alone would
   * lose to erasure. It is used for all three formatted lists.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "formattedToList")

  /**
   * The capacity of 36 is the exact length of the result: "GeneratedJsonAdapter(" is 21
   * characters, "MailBodyHeader" is 14 and ")" is 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MailBodyHeader").append(')') }

  /**
   * Reads one JSON object. A JSON null under a required key throws unexpectedNull at once, and a
   * required key that never appears throws missingProperty once the object is closed. If a key
   * repeats, the later value replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): MailBodyHeader {
    var id: MailId? = null
    var priority: Int? = null
    var subject: String? = null
    var fromList: FromList? = null
    var toList: ToList? = null
    var ccList: CCList? = null
    var bccList: BCCList? = null
    var replyToList: ReplyToList? = null
    var phoneTo: String? = null
    var size: Long? = null
    var date: String? = null
    var unread: Boolean? = null
    var flagged: Boolean? = null
    var replied: Boolean? = null
    var forwarded: Boolean? = null
    var spamRating: SpamRating? = null
    var hasAttachment: Boolean? = null
    var isCalendarEvent: Boolean? = null
    var isNewsletter: Boolean? = null
    var unsubscribeNewsletterOk: Boolean? = null
    var hasBigFile: Boolean? = null
    var context: String? = null
    var offline: Boolean? = null
    var cloudShareId: String? = null
    var messageType: String? = null
    var askMDN: Boolean? = null
    var replyType: ReplyType? = null
    // The three *Set flags tell an explicit JSON null apart from an absent key for properties
    // assigned after construction. A null from the JSON then overwrites the instance's value,
    // while an absent key leaves it alone.
    var replyTypeSet = false
    var originalMailId: Long? = null
    var originalMailIdSet = false
    var folderFunctionalName: String? = null
    var folderFunctionalNameSet = false
    var formattedToList: List<String>? = null
    var formattedCCList: List<String>? = null
    var formattedBCCList: List<String>? = null
    var mailBody: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name, without consuming
      // that name.
      when (reader.selectName(options)) {
        0 -> {
          id = mailIdAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          priority = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("priority", "priority", reader)
        }
        2 -> {
          subject = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("subject", "subject", reader)
        }
        3 -> {
          fromList = fromListAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("fromList", "fromList", reader)
        }
        4 -> {
          toList = toListAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("toList", "toList", reader)
        }
        5 -> {
          ccList = cCListAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("ccList", "ccList", reader)
        }
        6 -> {
          // The error names both the property, bccList, and the JSON key it came from, cciList.
          bccList = bCCListAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bccList", "cciList", reader)
        }
        7 -> {
          replyToList = replyToListAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("replyToList", "replyToList", reader)
        }
        8 -> {
          phoneTo = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("phoneTo", "phoneTo", reader)
        }
        9 -> {
          size = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("size", "size", reader)
        }
        10 -> {
          date = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("date", "date", reader)
        }
        11 -> {
          unread = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("unread", "unread", reader)
        }
        12 -> {
          flagged = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("flagged", "flagged", reader)
        }
        13 -> {
          replied = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("replied", "replied", reader)
        }
        14 -> {
          forwarded = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("forwarded", "forwarded", reader)
        }
        15 -> {
          spamRating = spamRatingAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("spamRating", "spamRating", reader)
        }
        16 -> {
          hasAttachment = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("hasAttachment", "hasAttachment", reader)
        }
        17 -> {
          isCalendarEvent = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isCalendarEvent", "isCalendarEvent", reader)
        }
        // This field is optional: a missing key and a JSON null both leave isNewsletter null, and
        // the constructor accepts that.
        18 -> isNewsletter = nullableBooleanAdapter.fromJson(reader)
        19 -> unsubscribeNewsletterOk = nullableBooleanAdapter.fromJson(reader)
        20 -> hasBigFile = nullableBooleanAdapter.fromJson(reader)
        21 -> {
          context = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("context", "context", reader)
        }
        22 -> offline = nullableBooleanAdapter.fromJson(reader)
        23 -> {
          cloudShareId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cloudShareId", "cloudShareId", reader)
        }
        24 -> messageType = nullableStringAdapter.fromJson(reader)
        25 -> {
          askMDN = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("askMDN", "askMDN", reader)
        }
        26 -> {
          replyType = nullableReplyTypeAdapter.fromJson(reader)
          // The flag is set even when the value read is null, so the apply block below still
          // assigns that null.
          replyTypeSet = true
        }
        27 -> {
          originalMailId = nullableLongAdapter.fromJson(reader)
          originalMailIdSet = true
        }
        28 -> {
          folderFunctionalName = nullableStringAdapter.fromJson(reader)
          folderFunctionalNameSet = true
        }
        29 -> {
          formattedToList = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("formattedToList", "formattedToList", reader)
        }
        30 -> {
          formattedCCList = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("formattedCCList", "formattedCCList", reader)
        }
        31 -> {
          formattedBCCList = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("formattedBCCList", "formattedBCCList", reader)
        }
        32 -> {
          mailBody = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mailBody", "mailBody", reader)
        }
        -1 -> {
          // For an unknown key, skipName consumes the name that selectName left in place, then
          // skipValue discards its value, including any nested object or array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required checks run after endObject, in constructor argument order, so if both id and
    // subject are absent the error reports id.
    reader.endObject()
    // Only the constructor's parameters are passed here. replyType, originalMailId,
    // folderFunctionalName, the formatted lists and mailBody are set afterwards, so each keeps the
    // value construction gave it unless the JSON supplied one.
    return MailBodyHeader(
        id = id ?:
            throw Util.missingProperty("id", "id", reader),
        priority = priority ?:
            throw Util.missingProperty("priority", "priority", reader),
        subject = subject ?:
            throw Util.missingProperty("subject", "subject", reader),
        fromList = fromList ?:
            throw Util.missingProperty("fromList", "fromList", reader),
        toList = toList ?:
            throw Util.missingProperty("toList", "toList", reader),
        ccList = ccList ?:
            throw Util.missingProperty("ccList", "ccList", reader),
        bccList = bccList ?:
            throw Util.missingProperty("bccList", "cciList", reader),
        replyToList = replyToList ?:
            throw Util.missingProperty("replyToList", "replyToList", reader),
        phoneTo = phoneTo ?:
            throw Util.missingProperty("phoneTo", "phoneTo", reader),
        size = size ?:
            throw Util.missingProperty("size", "size", reader),
        date = date ?:
            throw Util.missingProperty("date", "date", reader),
        unread = unread ?:
            throw Util.missingProperty("unread", "unread", reader),
        flagged = flagged ?:
            throw Util.missingProperty("flagged", "flagged", reader),
        replied = replied ?:
            throw Util.missingProperty("replied", "replied", reader),
        forwarded = forwarded ?:
            throw Util.missingProperty("forwarded", "forwarded", reader),
        spamRating = spamRating ?:
            throw Util.missingProperty("spamRating", "spamRating", reader),
        hasAttachment = hasAttachment ?:
            throw Util.missingProperty("hasAttachment", "hasAttachment", reader),
        isCalendarEvent = isCalendarEvent ?:
            throw Util.missingProperty("isCalendarEvent", "isCalendarEvent", reader),
        isNewsletter = isNewsletter,
        unsubscribeNewsletterOk = unsubscribeNewsletterOk,
        hasBigFile = hasBigFile,
        context = context ?:
            throw Util.missingProperty("context", "context", reader),
        offline = offline,
        cloudShareId = cloudShareId ?:
            throw Util.missingProperty("cloudShareId", "cloudShareId", reader),
        messageType = messageType,
        askMDN = askMDN ?:
            throw Util.missingProperty("askMDN", "askMDN", reader)
    ).apply {
      // For example, {"replyType": null} sets replyTypeSet and writes null over the constructed
      // value, while an object without that key leaves replyType as built.
      if (replyTypeSet) {
        this.replyType = replyType
      }
      if (originalMailIdSet) {
        this.originalMailId = originalMailId
      }
      if (folderFunctionalNameSet) {
        this.folderFunctionalName = folderFunctionalName
      }
      // These four are non-null, because a JSON null already threw above. A null local here only
      // means the key was absent, and the instance's current value is written back unchanged.
      this.formattedToList = formattedToList ?: this.formattedToList
      this.formattedCCList = formattedCCList ?: this.formattedCCList
      this.formattedBCCList = formattedBCCList ?: this.formattedBCCList
      this.mailBody = mailBody ?: this.mailBody
    }
  }

  /**
   * Writes every property under the keys fromJson reads, in the same order as the options table.
   */
  override fun toJson(writer: JsonWriter, value: MailBodyHeader?) {
    // The parameter is nullable only to match JsonAdapter; a null header has to be handled by a
    // wrapper such as nullSafe() before this method is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    mailIdAdapter.toJson(writer, value.id)
    writer.name("priority")
    intAdapter.toJson(writer, value.priority)
    writer.name("subject")
    stringAdapter.toJson(writer, value.subject)
    writer.name("fromList")
    fromListAdapter.toJson(writer, value.fromList)
    writer.name("toList")
    toListAdapter.toJson(writer, value.toList)
    writer.name("ccList")
    cCListAdapter.toJson(writer, value.ccList)
    // Written under "cciList" so that fromJson, which maps that key to index 6, reads it back into
    // bccList.
    writer.name("cciList")
    bCCListAdapter.toJson(writer, value.bccList)
    writer.name("replyToList")
    replyToListAdapter.toJson(writer, value.replyToList)
    writer.name("phoneTo")
    stringAdapter.toJson(writer, value.phoneTo)
    writer.name("size")
    longAdapter.toJson(writer, value.size)
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("unread")
    booleanAdapter.toJson(writer, value.unread)
    writer.name("flagged")
    booleanAdapter.toJson(writer, value.flagged)
    writer.name("replied")
    booleanAdapter.toJson(writer, value.replied)
    writer.name("forwarded")
    booleanAdapter.toJson(writer, value.forwarded)
    writer.name("spamRating")
    spamRatingAdapter.toJson(writer, value.spamRating)
    writer.name("hasAttachment")
    booleanAdapter.toJson(writer, value.hasAttachment)
    writer.name("isCalendarEvent")
    booleanAdapter.toJson(writer, value.isCalendarEvent)
    writer.name("isNewsletter")
    // Nullable fields go through their nullable adapters. A null is written as a JSON null, or,
    // with serializeNulls off, the pending name is dropped. For these constructor parameters that
    // reads back as null, since a missing key is also taken as null.
    nullableBooleanAdapter.toJson(writer, value.isNewsletter)
    writer.name("unsubscribeNewsletterOk")
    nullableBooleanAdapter.toJson(writer, value.unsubscribeNewsletterOk)
    writer.name("hasBigFile")
    nullableBooleanAdapter.toJson(writer, value.hasBigFile)
    writer.name("context")
    stringAdapter.toJson(writer, value.context)
    writer.name("offline")
    nullableBooleanAdapter.toJson(writer, value.offline)
    writer.name("cloudShareId")
    stringAdapter.toJson(writer, value.cloudShareId)
    writer.name("messageType")
    nullableStringAdapter.toJson(writer, value.messageType)
    writer.name("askMDN")
    booleanAdapter.toJson(writer, value.askMDN)
    writer.name("replyType")
    // If a null replyType is dropped this way, reading the output back leaves replyType as
    // construction set it rather than null, because replyTypeSet stays false.
    nullableReplyTypeAdapter.toJson(writer, value.replyType)
    writer.name("originalMailId")
    nullableLongAdapter.toJson(writer, value.originalMailId)
    writer.name("folderFunctionalName")
    nullableStringAdapter.toJson(writer, value.folderFunctionalName)
    writer.name("formattedToList")
    listOfStringAdapter.toJson(writer, value.formattedToList)
    writer.name("formattedCCList")
    listOfStringAdapter.toJson(writer, value.formattedCCList)
    writer.name("formattedBCCList")
    listOfStringAdapter.toJson(writer, value.formattedBCCList)
    writer.name("mailBody")
    stringAdapter.toJson(writer, value.mailBody)
    writer.endObject()
  }
}
