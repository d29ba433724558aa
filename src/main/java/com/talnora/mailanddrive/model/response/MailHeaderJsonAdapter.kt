/*
 * Converts MailHeader objects to and from JSON with Moshi, mapping 31 JSON keys onto the same
 * number of constructor parameters. fromJson reads keys in any order into local variables, using
 * per-type adapters resolved once in the constructor. It also keeps a bit mask recording which of
 * the six trailing parameters that have defaults were present. When all six were seen it calls the
 * MailHeader constructor directly; otherwise it calls the default-argument constructor by
 * reflection and caches that Constructor in constructorRef. toJson writes every field back in the
 * fixed key order of options, with the JSON key "cci" carrying the bcc property.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every value adapter is resolved from the given Moshi once, when this object is built, so
 * adapters for MailId and SpamRating must be obtainable from that instance at that moment.
 */
class MailHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<MailHeader>() {

    /**
     * The position of each name is the index selectName returns, and both the numbered branches in
     * fromJson and the constructor mask bits rely on it. Reordering or inserting a name means
     * renumbering those branches and recomputing the hex mask constants together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "priority",
        "subject",
        "from",
        "to",
        "cc",
        "cci",
        "replyTo",
        "phoneTo",
        "size",
        "date",
        "replied",
        "forwarded",
        "spamRating",
        "hasAttachment",
        "isCalendarEvent",
        "isNewsletter",
        "unsubscribeNewsletterOk",
        "hasBigFile",
        "context",
        "offline",
        "bimiIndicator",
        "isPolled",
        "polledEmail",
        "isAttachmentHighlight",
        "flagsList",
        "mailBody",
        "unread",
        "flagged",
        "retrievePreviewCode",
        "isDeleted",
        )

    /**
     * Returns a fixed label naming only the target type; it reads no instance state.
     */
    override fun toString(): String {
        val sb = StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("MailHeader").append(')')
        return sb.toString()
    }

    @Volatile
    private var constructorRef: Constructor<MailHeader>? = null

    /**
     * Decodes and encodes only the id field.
     */
    private val mailIdAdapter: JsonAdapter<MailId> = moshi.adapter(MailId::class.java, emptySet(), "id")

    /**
     * One adapter per value type is shared by every field of that type: this one serves both
     * priority and retrievePreviewCode. The name passed last is just the first property that uses
     * it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "priority"
    )

    /**
     * Serves all 13 String fields, from subject through mailBody, including cci.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "subject"
    )

    /**
     * Used only for size.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "size"
    )

    /**
     * Serves every non-null Boolean field. A JSON null on any of them ends decoding with an
     * exception instead of producing false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "replied"
    )

    /**
     * Used only for spamRating.
     */
    private val spamRatingAdapter: JsonAdapter<SpamRating> = moshi.adapter(
        SpamRating::class.java,
        emptySet(),
        "spamRating"
    )

    /**
     * Built on the boxed Boolean class so a JSON null can come back as null. It serves only
     * isNewsletter, unsubscribeNewsletterOk, hasBigFile and offline, none of which gets a null
     * check or a mask bit.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isNewsletter"
    )

    /**
     * A parameterized List<String> type, so each element goes through Moshi's String handling.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "flagsList"
    )

    /**
     * Reads one JSON object into MailHeader. Missing or null required keys throw, and unknown keys
     * are skipped.
     */
    override fun fromJson(reader: JsonReader): MailHeader {
        // Fields without defaults start as null so an absent required key can be told apart from a
        // read one when the result is built.
        var id: MailId? = null
        var priority: Int? = null
        var subject: String? = null
        var from: String? = null
        var to: String? = null
        var cc: String? = null
        var cci: String? = null
        var replyTo: String? = null
        var phoneTo: String? = null
        var size: Long? = null
        var date: String? = null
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
        var bimiIndicator: String? = null
        var isPolled: Boolean? = null
        var polledEmail: String? = null
        var isAttachmentHighlight: String? = null
        var flagsList: List<String>? = null
        var mailBody: String? = null
        // These four start non-null, but whether the value reaches MailHeader depends on mask0:
        // while their bit is still set, the default-argument constructor applies its own default.
        var unread: Boolean? = false
        var flagged: Boolean? = false
        var retrievePreviewCode: Int? = 0
        var isDeleted: Boolean? = false

        // -1 has all 32 bits set; bit i stands for constructor parameter i. Only branches 25 to 30
        // clear a bit, so bits 0 to 24 stay set whatever keys arrive.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, and a mask bit
            // cleared once stays cleared.
            when (reader.selectName(options)) {
                // A JSON null for a required key fails at once, naming both the Kotlin property
                // and the JSON key.
                0 -> id = mailIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> priority = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("priority", "priority", reader)
                2 -> subject = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subject", "subject", reader)
                3 -> from = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("from", "from", reader)
                4 -> to = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("to", "to", reader)
                5 -> cc = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cc", "cc", reader)
                // The error names the Kotlin property bcc together with the JSON key cci, since
                // the two differ.
                6 -> cci = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bcc", "cci", reader)
                7 -> replyTo = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("replyTo", "replyTo", reader)
                8 -> phoneTo = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("phoneTo", "phoneTo", reader)
                9 -> size = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("size", "size", reader)
                10 -> date = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date", "date", reader)
                11 -> replied = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("replied", "replied", reader)
                12 -> forwarded = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("forwarded", "forwarded", reader)
                13 -> spamRating = spamRatingAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("spamRating", "spamRating", reader)
                14 -> hasAttachment = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasAttachment", "hasAttachment", reader)
                15 -> isCalendarEvent = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isCalendarEvent", "isCalendarEvent", reader)
                // No null check here: an explicit null and an absent key both leave the field
                // null.
                16 -> isNewsletter = nullableBooleanAdapter.fromJson(reader)
                17 -> unsubscribeNewsletterOk = nullableBooleanAdapter.fromJson(reader)
                18 -> hasBigFile = nullableBooleanAdapter.fromJson(reader)
                19 -> context = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("context", "context", reader)
                20 -> offline = nullableBooleanAdapter.fromJson(reader)
                21 -> bimiIndicator = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bimiIndicator", "bimiIndicator", reader)
                22 -> isPolled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isPolled", "isPolled", reader)
                23 -> polledEmail = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("polledEmail", "polledEmail", reader)
                24 -> isAttachmentHighlight = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isAttachmentHighlight", "isAttachmentHighlight", reader)
                25 -> {
                    flagsList = listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("flagsList", "flagsList", reader)
                    // 0xfdffffff clears only bit 25 (0x02000000), which matches flagsList at
                    // parameter index 25. Each branch below clears the next bit up in the same
                    // way.
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    mailBody = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("mailBody", "mailBody", reader)
                    // Clears bit 26 (0x04000000) for mailBody.
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    unread = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("unread", "unread", reader)
                    // Clears bit 27 (0x08000000) for unread.
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                     flagged = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("flagged", "flagged", reader)
                    // Clears bit 28 (0x10000000) for flagged.
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    retrievePreviewCode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("retrievePreviewCode", "retrievePreviewCode", reader)
                    // Clears bit 29 (0x20000000) for retrievePreviewCode.
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    isDeleted = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isDeleted", "isDeleted", reader)
                    // Clears bit 30 (0x40000000). With all six of these keys read, mask0 becomes
                    // 0xFFFFFFFF minus 0x7E000000, which is 0x81FFFFFF.
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                -1 -> {
                    // Both the name and its value are consumed so the loop stays aligned on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The required-key checks below run only after the whole object, including its closing
        // brace, has been consumed.
        reader.endObject()

        // Every parameter with a default value was present in the JSON
        return if (mask0 == 0x81FFFFFF.toInt()) {
            // All six defaulted keys were read, so the casts and !! cannot meet null here, and no
            // reflection is needed. The other required keys are still checked one by one.
            MailHeader(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                priority = priority ?: throw Util.missingProperty("priority", "priority", reader),
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                from = from ?: throw Util.missingProperty("from", "from", reader),
                to = to ?: throw Util.missingProperty("to", "to", reader),
                cc = cc ?: throw Util.missingProperty("cc", "cc", reader),
                bcc = cci ?: throw Util.missingProperty("bcc", "cci", reader),
                replyTo = replyTo ?: throw Util.missingProperty("replyTo", "replyTo", reader),
                phoneTo = phoneTo ?: throw Util.missingProperty("phoneTo", "phoneTo", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                replied = replied ?: throw Util.missingProperty("replied", "replied", reader),
                forwarded = forwarded ?: throw Util.missingProperty("forwarded", "forwarded", reader),
                spamRating = spamRating ?: throw Util.missingProperty("spamRating", "spamRating", reader),
                hasAttachment = hasAttachment ?: throw Util.missingProperty("hasAttachment", "hasAttachment", reader),
                isCalendarEvent = isCalendarEvent ?: throw Util.missingProperty("isCalendarEvent", "isCalendarEvent", reader),
                isNewsletter = isNewsletter,
                unsubscribeNewsletterOk = unsubscribeNewsletterOk,
                hasBigFile = hasBigFile,
                context = context ?: throw Util.missingProperty("context", "context", reader),
                offline = offline,
                bimiIndicator = bimiIndicator ?: throw Util.missingProperty("bimiIndicator", "bimiIndicator", reader),
                isPolled = isPolled ?: throw Util.missingProperty("isPolled", "isPolled", reader),
                polledEmail = polledEmail ?: throw Util.missingProperty("polledEmail", "polledEmail", reader),
                isAttachmentHighlight = isAttachmentHighlight ?: throw Util.missingProperty("isAttachmentHighlight", "isAttachmentHighlight", reader),
                flagsList = flagsList as List<String>,
                mailBody = mailBody as String,
                unread = unread!!,
                flagged = flagged!!,
                retrievePreviewCode = retrievePreviewCode!!,
                isDeleted = isDeleted!!
            )
        } else {
            // Reached when any defaulted key was absent. For example, JSON lacking unread and
            // isDeleted leaves bits 27 and 30 set, giving 0xC9FFFFFF. The parameter list must
            // match MailHeader's constructor types in order, with boxed Boolean for the four
            // nullable flags, followed by the int mask and the DefaultConstructorMarker.
            val localConstructor = constructorRef ?: MailHeader::class.java.getDeclaredConstructor(
                MailId::class.java,
                Int::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.java,
                String::class.java,
                Boolean::class.java,
                Boolean::class.java,
                SpamRating::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Int::class.java,
                Boolean::class.java,

                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Arguments go in parameter order, then mask0, then null for the marker parameter.
            // flagsList and mailBody can be null here only when their own mask bit is set, in
            // which case the constructor uses the parameter's default instead.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                priority ?: throw Util.missingProperty("priority", "priority", reader),
                subject ?: throw Util.missingProperty("subject", "subject", reader),
                from ?: throw Util.missingProperty("from", "from", reader),
                to ?: throw Util.missingProperty("to", "to", reader),
                cc ?: throw Util.missingProperty("cc", "cc", reader),
                cci ?: throw Util.missingProperty("bcc", "cci", reader),
                replyTo ?: throw Util.missingProperty("replyTo", "replyTo", reader),
                phoneTo ?: throw Util.missingProperty("phoneTo", "phoneTo", reader),
                size ?: throw Util.missingProperty("size", "size", reader),
                date ?: throw Util.missingProperty("date", "date", reader),
                replied ?: throw Util.missingProperty("replied", "replied", reader),
                forwarded ?: throw Util.missingProperty("forwarded", "forwarded", reader),
                spamRating ?: throw Util.missingProperty("spamRating", "spamRating", reader),
                hasAttachment ?: throw Util.missingProperty("hasAttachment", "hasAttachment", reader),
                isCalendarEvent ?: throw Util.missingProperty("isCalendarEvent", "isCalendarEvent", reader),
                isNewsletter,
                unsubscribeNewsletterOk,
                hasBigFile,
                context ?: throw Util.missingProperty("context", "context", reader),
                offline,
                bimiIndicator ?: throw Util.missingProperty("bimiIndicator", "bimiIndicator", reader),
                isPolled ?: throw Util.missingProperty("isPolled", "isPolled", reader),
                polledEmail ?: throw Util.missingProperty("polledEmail", "polledEmail", reader),
                isAttachmentHighlight ?: throw Util.missingProperty("isAttachmentHighlight", "isAttachmentHighlight", reader),
                flagsList,
                mailBody,
                unread,
                flagged,
                retrievePreviewCode,
                isDeleted,
                // Constructor call mask:
                mask0,
                null
            )
        }
    }

    /**
     * Writes a non-null MailHeader as one JSON object. A null value throws, so callers that need
     * to write nulls must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: MailHeader?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and all 31 are written on every call.
        writer.beginObject()
        writer.name("id")
        mailIdAdapter.toJson(writer, value.id)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.name("subject")
        stringAdapter.toJson(writer, value.subject)
        writer.name("from")
        stringAdapter.toJson(writer, value.from)
        writer.name("to")
        stringAdapter.toJson(writer, value.to)
        writer.name("cc")
        stringAdapter.toJson(writer, value.cc)
        // bcc is written under the key "cci", the same key fromJson reads, so a written header
        // decodes back into the same field.
        writer.name("cci")
        stringAdapter.toJson(writer, value.bcc)
        writer.name("replyTo")
        stringAdapter.toJson(writer, value.replyTo)
        writer.name("phoneTo")
        stringAdapter.toJson(writer, value.phoneTo)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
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
        // These four nullable flags go through nullableBooleanAdapter, so a null property is
        // handed to the writer as null rather than failing.
        nullableBooleanAdapter.toJson(writer, value.isNewsletter)
        writer.name("unsubscribeNewsletterOk")
        nullableBooleanAdapter.toJson(writer, value.unsubscribeNewsletterOk)
        writer.name("hasBigFile")
        nullableBooleanAdapter.toJson(writer, value.hasBigFile)
        writer.name("context")
        stringAdapter.toJson(writer, value.context)
        writer.name("offline")
        nullableBooleanAdapter.toJson(writer, value.offline)
        writer.name("bimiIndicator")
        stringAdapter.toJson(writer, value.bimiIndicator)
        writer.name("isPolled")
        booleanAdapter.toJson(writer, value.isPolled)
        writer.name("polledEmail")
        stringAdapter.toJson(writer, value.polledEmail)
        writer.name("isAttachmentHighlight")
        stringAdapter.toJson(writer, value.isAttachmentHighlight)
        writer.name("flagsList")
        // The list is written element by element through the shared List<String> adapter.
        listOfStringAdapter.toJson(writer, value.flagsList)
        writer.name("mailBody")
        stringAdapter.toJson(writer, value.mailBody)
        writer.name("unread")
        booleanAdapter.toJson(writer, value.unread)
        writer.name("flagged")
        booleanAdapter.toJson(writer, value.flagged)
        writer.name("retrievePreviewCode")
        // retrievePreviewCode reuses intAdapter, the same adapter that writes priority.
        intAdapter.toJson(writer, value.retrievePreviewCode)
        writer.name("isDeleted")
        booleanAdapter.toJson(writer, value.isDeleted)
        // Closes the object opened by beginObject above; the writer is left positioned after this
        // value.
        writer.endObject()
    }
}
