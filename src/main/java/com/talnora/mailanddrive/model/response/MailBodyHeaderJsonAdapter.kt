/*
 * Converts MailBodyHeader objects to and from JSON objects through Moshi, handing each field's
 * value to a per-type adapter that is looked up once in the constructor. Reading matches each key
 * against a fixed name table and holds the value in a local variable. Once the object closes, it
 * checks that all 21 required fields arrived, builds the instance through its constructor, and
 * then assigns seven more properties on the new object. Writing emits all 33 keys in the same
 * order as the name table, using the same adapters. In both directions the bccList property
 * travels under the JSON key "cciList".
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A JSON adapter for [MailBodyHeader] with Moshi.
 */
class MailBodyHeaderJsonAdapter(moshi: Moshi) :
    JsonAdapter<MailBodyHeader>() {

    /**
     * Each key's position in this table is the index that selectName returns in fromJson, so index
     * 0 is "id", 6 is "cciList" and 32 is "replyType". Reordering, inserting or removing a name
     * here shifts every branch number in the when block, and each branch must be renumbered to
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "priority", "subject", "fromList", "toList",
        "ccList", "cciList", "replyToList", "phoneTo", "size",
        "date", "unread", "flagged", "replied", "forwarded",
        "spamRating", "hasAttachment", "isCalendarEvent", "isNewsletter", "unsubscribeNewsletterOk",
        "hasBigFile", "context", "offline", "cloudShareId", "messageType",
        "askMDN", "folderFunctionalName", "formattedBCCList", "formattedCCList", "formattedToList",
        "mailBody", "originalMailId", "replyType"
    )

    /**
     * Each adapter below is resolved from the Moshi instance once, in init, and then reused on
     * every read and write. Several are shared by many fields: the string adapter serves six
     * fields and the boolean adapter serves seven.
     */
    private val mailIdAdapter: JsonAdapter<MailId>
    private val intAdapter: JsonAdapter<Int>
    private val stringAdapter: JsonAdapter<String>
    private val fromListAdapter: JsonAdapter<FromList>
    private val toListAdapter: JsonAdapter<ToList>
    private val ccListAdapter: JsonAdapter<CCList>
    private val bccListAdapter: JsonAdapter<BCCList>
    private val replyToListAdapter: JsonAdapter<ReplyToList>
    private val longAdapter: JsonAdapter<Long>
    private val booleanAdapter: JsonAdapter<Boolean>
    private val spamRatingAdapter: JsonAdapter<SpamRating>
    /**
     * The nullable adapters are used for properties whose JSON value may be null, so their results
     * are stored without a null check.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    private val nullableStringAdapter: JsonAdapter<String?>
    private val listOfStringAdapter: JsonAdapter<List<String>>
    private val nullableLongAdapter: JsonAdapter<Long?>
    private val nullableReplyTypeAdapter: JsonAdapter<ReplyType?>

    init {
        // An empty qualifier set asks Moshi for the plain adapter of each type, with no
        // annotation-specific variant.
        val emptySet = emptySet<Annotation>()

        // The trailing name argument only labels the lookup. It does not choose the JSON key,
        // which is why the bcc lookup below is labelled "bccList" while the key read and written
        // is "cciList".
        this.mailIdAdapter = moshi.adapter(MailId::class.java, emptySet, "id")
        // javaPrimitiveType is non-null for Int, Long and Boolean, so the !! here never throws,
        // and it selects the primitive-type adapter rather than the boxed one.
        this.intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet, "priority")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet, "subject")
        this.fromListAdapter = moshi.adapter(FromList::class.java, emptySet, "fromList")
        this.toListAdapter = moshi.adapter(ToList::class.java, emptySet, "toList")
        this.ccListAdapter = moshi.adapter(CCList::class.java, emptySet, "ccList")
        this.bccListAdapter = moshi.adapter(BCCList::class.java, emptySet, "bccList")
        this.replyToListAdapter = moshi.adapter(ReplyToList::class.java, emptySet, "replyToList")
        this.longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet, "size")
        this.booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet, "unread")
        this.spamRatingAdapter = moshi.adapter(SpamRating::class.java, emptySet, "spamRating")
        // javaObjectType gives the boxed Boolean class, whose adapter can carry a JSON null
        // through to a Kotlin null.
        this.nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet, "isNewsletter")
        this.nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet, "messageType")
        // List<String> cannot be written as a class literal because of erasure, so the
        // parameterized type is built explicitly; one adapter then serves all three formatted
        // lists.
        this.listOfStringAdapter = moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet, "formattedBCCList")
        this.nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet, "originalMailId")
        this.nullableReplyTypeAdapter = moshi.adapter<ReplyType?>(ReplyType::class.java, emptySet, "replyType")
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MailBodyHeader)"
    }

    /**
     * Reads one JSON object into a MailBodyHeader, or throws if a required field is missing or
     * null. A duplicate key simply overwrites the earlier value, because each branch assigns its
     * local again.
     */
    override fun fromJson(reader: JsonReader): MailBodyHeader {
        // The reader must be positioned at an object start; the matching endObject comes only
        // after every name has been consumed.
        reader.beginObject()
        // Every local starts as null, which here means the key has not been seen yet. Required
        // fields can never legitimately stay null, because an explicit JSON null is rejected as
        // soon as it is read.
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
        var folderFunctionalName: String? = null
        // A separate flag is needed because null is a valid value for this property, so null alone
        // cannot tell an explicit JSON null apart from an absent key.
        var folderFunctionalName_set = false
        var formattedBCCList: List<String>? = null
        var formattedCCList: List<String>? = null
        var formattedToList: List<String>? = null
        var mailBody: String? = null
        var originalMailId: Long? = null
        var originalMailId_set = false
        var replyType: ReplyType? = null
        var replyType_set = false
        while (reader.hasNext()) {
            // selectName compares the next name with the options table and returns its index, or
            // -1 for a name not in the table.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped together with its value so the reader stays
                    // aligned on the next name instead of reading a value as a name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Each required field is checked right after its adapter returns, so an
                    // explicit JSON null fails here with unexpectedNull. That error is distinct
                    // from the missingProperty error reported after the loop for an absent key.
                    id = mailIdAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    priority = intAdapter.fromJson(reader)
                    if (priority == null) {
                        throw Util.unexpectedNull("priority", "priority", reader)
                    }
                }
                2 -> {
                    subject = stringAdapter.fromJson(reader)
                    if (subject == null) {
                        throw Util.unexpectedNull("subject", "subject", reader)
                    }
                }
                3 -> {
                    fromList = fromListAdapter.fromJson(reader)
                    if (fromList == null) {
                        throw Util.unexpectedNull("fromList", "fromList", reader)
                    }
                }
                4 -> {
                    toList = toListAdapter.fromJson(reader)
                    if (toList == null) {
                        throw Util.unexpectedNull("toList", "toList", reader)
                    }
                }
                5 -> {
                    ccList = ccListAdapter.fromJson(reader)
                    if (ccList == null) {
                        throw Util.unexpectedNull("ccList", "ccList", reader)
                    }
                }
                6 -> {
                    bccList = bccListAdapter.fromJson(reader)
                    if (bccList == null) {
                        // The first argument is the Kotlin property and the second is the JSON
                        // key, so errors for this field name both "bccList" and "cciList".
                        throw Util.unexpectedNull("bccList", "cciList", reader)
                    }
                }
                7 -> {
                    replyToList = replyToListAdapter.fromJson(reader)
                    if (replyToList == null) {
                        throw Util.unexpectedNull("replyToList", "replyToList", reader)
                    }
                }
                8 -> {
                    // phoneTo, date, context, cloudShareId and mailBody reuse the subject's string
                    // adapter and are all non-null.
                    phoneTo = stringAdapter.fromJson(reader)
                    if (phoneTo == null) {
                        throw Util.unexpectedNull("phoneTo", "phoneTo", reader)
                    }
                }
                9 -> {
                    size = longAdapter.fromJson(reader)
                    if (size == null) {
                        throw Util.unexpectedNull("size", "size", reader)
                    }
                }
                10 -> {
                    date = stringAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                }
                11 -> {
                    unread = booleanAdapter.fromJson(reader)
                    if (unread == null) {
                        throw Util.unexpectedNull("unread", "unread", reader)
                    }
                }
                12 -> {
                    flagged = booleanAdapter.fromJson(reader)
                    if (flagged == null) {
                        throw Util.unexpectedNull("flagged", "flagged", reader)
                    }
                }
                13 -> {
                    replied = booleanAdapter.fromJson(reader)
                    if (replied == null) {
                        throw Util.unexpectedNull("replied", "replied", reader)
                    }
                }
                14 -> {
                    forwarded = booleanAdapter.fromJson(reader)
                    if (forwarded == null) {
                        throw Util.unexpectedNull("forwarded", "forwarded", reader)
                    }
                }
                15 -> {
                    spamRating = spamRatingAdapter.fromJson(reader)
                    if (spamRating == null) {
                        throw Util.unexpectedNull("spamRating", "spamRating", reader)
                    }
                }
                16 -> {
                    hasAttachment = booleanAdapter.fromJson(reader)
                    if (hasAttachment == null) {
                        throw Util.unexpectedNull("hasAttachment", "hasAttachment", reader)
                    }
                }
                17 -> {
                    isCalendarEvent = booleanAdapter.fromJson(reader)
                    if (isCalendarEvent == null) {
                        throw Util.unexpectedNull("isCalendarEvent", "isCalendarEvent", reader)
                    }
                }
                // These nullable booleans are stored as read and need no flag; their value goes
                // straight into the constructor, so absent and explicit null both pass null.
                18 -> isNewsletter = nullableBooleanAdapter.fromJson(reader)
                19 -> unsubscribeNewsletterOk = nullableBooleanAdapter.fromJson(reader)
                20 -> hasBigFile = nullableBooleanAdapter.fromJson(reader)
                21 -> {
                    context = stringAdapter.fromJson(reader)
                    if (context == null) {
                        throw Util.unexpectedNull("context", "context", reader)
                    }
                }
                22 -> offline = nullableBooleanAdapter.fromJson(reader)
                23 -> {
                    cloudShareId = stringAdapter.fromJson(reader)
                    if (cloudShareId == null) {
                        throw Util.unexpectedNull("cloudShareId", "cloudShareId", reader)
                    }
                }
                24 -> messageType = nullableStringAdapter.fromJson(reader)
                25 -> {
                    askMDN = booleanAdapter.fromJson(reader)
                    if (askMDN == null) {
                        throw Util.unexpectedNull("askMDN", "askMDN", reader)
                    }
                }
                26 -> {
                    // Records that the key was present even when its value is null, so the null
                    // later overwrites the property's initial value.
                    folderFunctionalName = nullableStringAdapter.fromJson(reader)
                    folderFunctionalName_set = true
                }
                27 -> {
                    // An explicit null is rejected here, so the elvis fallback after construction
                    // only takes effect when the key is absent.
                    formattedBCCList = listOfStringAdapter.fromJson(reader)
                    if (formattedBCCList == null) {
                        throw Util.unexpectedNull("formattedBCCList", "formattedBCCList", reader)
                    }
                }
                28 -> {
                    formattedCCList = listOfStringAdapter.fromJson(reader)
                    if (formattedCCList == null) {
                        throw Util.unexpectedNull("formattedCCList", "formattedCCList", reader)
                    }
                }
                29 -> {
                    formattedToList = listOfStringAdapter.fromJson(reader)
                    if (formattedToList == null) {
                        throw Util.unexpectedNull("formattedToList", "formattedToList", reader)
                    }
                }
                30 -> {
                    mailBody = stringAdapter.fromJson(reader)
                    if (mailBody == null) {
                        throw Util.unexpectedNull("mailBody", "mailBody", reader)
                    }
                }
                31 -> {
                    // Like folderFunctionalName, presence is tracked separately so that
                    // "originalMailId": null can clear the property.
                    originalMailId = nullableLongAdapter.fromJson(reader)
                    originalMailId_set = true
                }
                32 -> {
                    replyType = nullableReplyTypeAdapter.fromJson(reader)
                    replyType_set = true
                }
            }
        }
        // Closing the object before validation means that the errors below are raised with the
        // reader past the whole object.
        reader.endObject()
        // The checks run in declaration order and the first missing field wins. For example,
        // {"id": …, "subject": "x"} reports priority as missing, not subject or any later field.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (priority == null) {
            throw Util.missingProperty("priority", "priority", reader)
        } else if (subject == null) {
            throw Util.missingProperty("subject", "subject", reader)
        } else if (fromList == null) {
            throw Util.missingProperty("fromList", "fromList", reader)
        } else if (toList == null) {
            throw Util.missingProperty("toList", "toList", reader)
        } else if (ccList == null) {
            throw Util.missingProperty("ccList", "ccList", reader)
        } else if (bccList == null) {
            throw Util.missingProperty("bccList", "cciList", reader)
        } else if (replyToList == null) {
            throw Util.missingProperty("replyToList", "replyToList", reader)
        } else if (phoneTo == null) {
            throw Util.missingProperty("phoneTo", "phoneTo", reader)
        } else if (size == null) {
            throw Util.missingProperty("size", "size", reader)
        } else if (date == null) {
            throw Util.missingProperty("date", "date", reader)
        } else if (unread == null) {
            throw Util.missingProperty("unread", "unread", reader)
        } else if (flagged == null) {
            throw Util.missingProperty("flagged", "flagged", reader)
        } else if (replied == null) {
            throw Util.missingProperty("replied", "replied", reader)
        } else if (forwarded == null) {
            throw Util.missingProperty("forwarded", "forwarded", reader)
        } else if (spamRating == null) {
            throw Util.missingProperty("spamRating", "spamRating", reader)
        } else if (hasAttachment == null) {
            throw Util.missingProperty("hasAttachment", "hasAttachment", reader)
        } else if (isCalendarEvent == null) {
            throw Util.missingProperty("isCalendarEvent", "isCalendarEvent", reader)
        } else if (context == null) {
            throw Util.missingProperty("context", "context", reader)
        } else if (cloudShareId == null) {
            throw Util.missingProperty("cloudShareId", "cloudShareId", reader)
        } else if (askMDN == null) {
            throw Util.missingProperty("askMDN", "askMDN", reader)
        } else {
            // The constructor receives the 26 values up to askMDN; the other seven properties are
            // assigned after construction, so the class must expose them as mutable.
            val newInstance: MailBodyHeader = MailBodyHeader(
                id,
                priority,
                subject,
                fromList,
                toList,
                ccList,
                bccList,
                replyToList,
                phoneTo,
                size,
                date,
                unread,
                flagged,
                replied,
                forwarded,
                spamRating,
                hasAttachment,
                isCalendarEvent,
                isNewsletter,
                unsubscribeNewsletterOk,
                hasBigFile,
                context,
                offline,
                cloudShareId,
                messageType,
                askMDN
            )
            // Assigned only when the key appeared, so an absent key leaves whatever the class
            // itself initialises.
            if (folderFunctionalName_set) {
                newInstance.folderFunctionalName = folderFunctionalName
            }
            // When a list key is absent the local is null and the property is reassigned its own
            // current value, leaving it unchanged.
            newInstance.formattedBCCList = formattedBCCList ?: newInstance.formattedBCCList
            newInstance.formattedCCList = formattedCCList ?: newInstance.formattedCCList
            newInstance.formattedToList = formattedToList ?: newInstance.formattedToList
            newInstance.mailBody = mailBody ?: newInstance.mailBody
            // Same presence rule as above: when the key is absent, the constructor's value stays;
            // when it is present, the value read replaces it, even a null.
            if (originalMailId_set) {
                newInstance.originalMailId = originalMailId
            }
            if (replyType_set) {
                newInstance.replyType = replyType
            }
            return newInstance

        }
    }

    /**
     * Writes every property under a fixed key in the same order as the options table, so output
     * read back by fromJson hits the same branches.
     */
    override fun toJson(writer: JsonWriter, value: MailBodyHeader?) {
        if (value == null) {
            // A null root value is refused here; wrapping this adapter with nullSafe() lets a null
            // be written instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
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
            ccListAdapter.toJson(writer, value.ccList)
            // The key written for bccList is "cciList", matching the name that fromJson accepts
            // for it.
            writer.name("cciList")
            bccListAdapter.toJson(writer, value.bccList)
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
            // Nullable properties go through the nullable adapters, so a null value becomes a JSON
            // null instead of raising an error.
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
            // From here on come the seven properties that fromJson assigns after construction.
            writer.name("folderFunctionalName")
            nullableStringAdapter.toJson(writer, value.folderFunctionalName)
            writer.name("formattedBCCList")
            listOfStringAdapter.toJson(writer, value.formattedBCCList)
            writer.name("formattedCCList")
            listOfStringAdapter.toJson(writer, value.formattedCCList)
            writer.name("formattedToList")
            listOfStringAdapter.toJson(writer, value.formattedToList)
            writer.name("mailBody")
            // mailBody is written with the non-null string adapter, matching the read side, where
            // a null mailBody is rejected.
            stringAdapter.toJson(writer, value.mailBody)
            writer.name("originalMailId")
            nullableLongAdapter.toJson(writer, value.originalMailId)
            writer.name("replyType")
            nullableReplyTypeAdapter.toJson(writer, value.replyType)
            // The object is closed only after all 33 names and values have been written.
            writer.endObject()
        }
    }
}
