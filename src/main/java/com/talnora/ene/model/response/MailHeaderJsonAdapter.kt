/*
 * Converts MailHeader objects to and from JSON objects with Moshi, one property per JSON key.
 * fromJson reads keys in any order into local nullable variables. It matches each name against the
 * options table by index, then checks that every required value arrived and builds the object
 * through one of two constructors. A bit mask records which of the six defaulted properties were
 * present. When all were, the primary constructor is called; otherwise a constructor that takes
 * the mask is looked up by reflection and cached in constructorRef. toJson writes every property
 * back under the same keys, with bcc written as "cci".
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Takes the Moshi instance only to obtain the delegate adapters below; it is a plain constructor
 * parameter, so the adapter keeps no reference to it.
 */
class MailHeaderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MailHeader>() {
    /**
     * Holds the defaults constructor after its first lookup; volatile, so a value stored by one
     * thread is seen by others. Two threads parsing for the first time at once may each look it up
     * and store the same result.
     */
    @Volatile
    private var constructorRef: Constructor<MailHeader>? = null

    /**
     * Order matters: selectName returns the position of the matched name in this table, and
     * fromJson's when branches and mask bits are keyed to those positions. For example,
     * "flagsList" is index 25 and clears bit 25. Adding or moving a name means renumbering those
     * branches and masks.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "priority", "subject", "from", "to", "cc", "cci", "replyTo",
            "phoneTo", "size", "date", "replied", "forwarded", "spamRating", "hasAttachment",
            "isCalendarEvent", "isNewsletter", "unsubscribeNewsletterOk", "hasBigFile", "context",
            "offline", "bimiIndicator", "isPolled", "polledEmail", "isAttachmentHighlight", "flagsList", "mailBody",
            "unread", "flagged", "retrievePreviewCode", "isDeleted"
        )

    /**
     * Delegate adapters are resolved once per adapter instance, one per type, and shared by every
     * field of that type.
     */
    private val mailIdAdapter: JsonAdapter<MailId> = moshi.adapter(MailId::class.java, emptySet(), "id")
    /**
     * Primitive int adapter, reused for both priority and retrievePreviewCode.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "priority")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "subject")
    /**
     * Long delegate, so size values beyond the Int range are kept intact.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "size")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "replied")
    private val spamRatingAdapter: JsonAdapter<SpamRating> = moshi.adapter(SpamRating::class.java, emptySet(), "spamRating")
    /**
     * Boxed Boolean adapter that accepts JSON null. It is used for the four optional flags whose
     * constructor parameters are nullable, while booleanAdapter serves flags that must be
     * non-null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNewsletter")
    /**
     * Parameterized List<String> type, so Moshi builds a list adapter over string elements.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "flagsList")

    override fun toString(): String = "GeneratedJsonAdapter(MailHeader)"

    /**
     * Walks one JSON object, storing each known key's value and ignoring unknown keys; a repeated
     * key overwrites the earlier value. A required property throws unexpectedNull when the JSON
     * holds null for it and missingProperty when it is absent. Nullable booleans stay null if
     * absent.
     */
    override fun fromJson(reader: JsonReader): MailHeader {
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
        // These four start at placeholder values rather than null, so the !! applied to them below
        // cannot fail. When a key is absent, its mask bit stays set and the defaults path is
        // taken.
        var unread: Boolean? = false
        var flagged: Boolean? = false
        var retrievePreviewCode: Int? = 0
        var isDeleted: Boolean? = false
        // Presence mask for the defaulted properties: it starts with every bit set, and reading
        // options 25 to 30 clears the bit of the same number. By Kotlin's defaults-constructor
        // convention, a set bit tells that constructor to use the parameter's default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Index -1 means the name is not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value are skipped so the reader is positioned at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for any required key fails here at once, before the rest of the
                    // object is read.
                    id = mailIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority", "priority", reader)
                }

                2 -> {
                    subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject", "subject", reader)
                }

                3 -> {
                    from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
                }

                4 -> {
                    to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
                }

                5 -> {
                    cc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cc", "cc", reader)
                }

                6 -> {
                    // The JSON key "cci" fills the bcc property; the error names the property
                    // first and the JSON key second.
                    cci = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bcc", "cci", reader)
                }

                7 -> {
                    replyTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("replyTo", "replyTo", reader)
                }

                8 -> {
                    phoneTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneTo", "phoneTo", reader)
                }

                9 -> {
                    size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                }

                10 -> {
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                }

                11 -> {
                    replied = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("replied", "replied", reader)
                }

                12 -> {
                    forwarded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forwarded", "forwarded", reader)
                }

                13 -> {
                    spamRating = spamRatingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spamRating", "spamRating", reader)
                }

                14 -> {
                    hasAttachment = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasAttachment", "hasAttachment", reader)
                }

                15 -> {
                    isCalendarEvent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCalendarEvent", "isCalendarEvent", reader)
                }

                // Nullable flags: a JSON null is kept as null, and no mask bit is touched, since
                // these have no default.
                16 -> isNewsletter = nullableBooleanAdapter.fromJson(reader)

                17 -> unsubscribeNewsletterOk = nullableBooleanAdapter.fromJson(reader)

                18 -> hasBigFile = nullableBooleanAdapter.fromJson(reader)

                19 -> {
                    context = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context", "context", reader)
                }

                20 -> offline = nullableBooleanAdapter.fromJson(reader)

                21 -> {
                    bimiIndicator = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bimiIndicator", "bimiIndicator", reader)
                }

                22 -> {
                    isPolled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPolled", "isPolled", reader)
                }

                23 -> {
                    polledEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polledEmail", "polledEmail", reader)
                }

                24 -> {
                    isAttachmentHighlight = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAttachmentHighlight", "isAttachmentHighlight", reader)
                }

                25 -> {
                    flagsList = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flagsList", "flagsList", reader)
                    // 0xfdffffff has only bit 25 clear, so the AND clears bit 25 and leaves every
                    // other bit as it was.
                    mask0 = mask0 and 0xfdffffff.toInt()
                }

                26 -> {
                    mailBody = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mailBody", "mailBody", reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }

                27 -> {
                    unread = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unread", "unread", reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }

                28 -> {
                    flagged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flagged", "flagged", reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }

                29 -> {
                    retrievePreviewCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retrievePreviewCode", "retrievePreviewCode", reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }

                30 -> {
                    isDeleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDeleted", "isDeleted", reader)
                    // Bit 30 belongs to the last defaulted parameter; bit 31 and bits 0 to 24 are
                    // never cleared.
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
            }
        }
        reader.endObject()

        // All properties with defaults were present: call the primary constructor directly
        if (mask0 == 0x81ffffff.toInt()) {
            // Worked value: -1 with bits 25 through 30 cleared is 0x81ffffff, so equality means
            // all six defaulted keys were read. That is why the casts on flagsList and mailBody
            // and the !! on the other four cannot fail on this path.
            return MailHeader(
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
                unread = unread!!, // checked in the when above
                flagged = flagged!!, // checked in the when above
                retrievePreviewCode = retrievePreviewCode!!, // checked in the when above
                isDeleted = isDeleted!! // checked in the when above
            )
        }

        // Otherwise use the synthetic defaults constructor with the presence mask
        val constructorRef: Constructor<MailHeader>? = this.constructorRef
        // Looks up the constructor whose parameters are the 31 properties in declaration order,
        // then the int mask, then the marker type. Nullable booleans must be the boxed type and
        // other numbers and flags the primitive type, or the lookup finds no match.
        val constructor = if (constructorRef == null) {
            MailHeader::class.java.getDeclaredConstructor(
                MailId::class.java, // id
                Int::class.javaPrimitiveType, // priority
                String::class.java, // subject
                String::class.java, // from
                String::class.java, // to
                String::class.java, // cc
                String::class.java, // bcc
                String::class.java, // replyTo
                String::class.java, // phoneTo
                Long::class.javaPrimitiveType, // size
                String::class.java, // date
                Boolean::class.javaPrimitiveType, // replied
                Boolean::class.javaPrimitiveType, // forwarded
                SpamRating::class.java, // spamRating
                Boolean::class.javaPrimitiveType, // hasAttachment
                Boolean::class.javaPrimitiveType, // isCalendarEvent
                Boolean::class.javaObjectType, // isNewsletter
                Boolean::class.javaObjectType, // unsubscribeNewsletterOk
                Boolean::class.javaObjectType, // hasBigFile
                String::class.java, // context
                Boolean::class.javaObjectType, // offline
                String::class.java, // bimiIndicator
                Boolean::class.javaPrimitiveType, // isPolled
                String::class.java, // polledEmail
                String::class.java, // isAttachmentHighlight
                List::class.java, // flagsList
                String::class.java, // mailBody
                Boolean::class.javaPrimitiveType, // unread
                Boolean::class.javaPrimitiveType, // flagged
                Int::class.javaPrimitiveType, // retrievePreviewCode
                Boolean::class.javaPrimitiveType, // isDeleted
                Int::class.javaPrimitiveType, // mask0
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        } else {
            // Reuses the cached constructor, so reflection runs only on the first parse that lacks
            // a defaulted key.
            constructorRef
        }

        // Required values are checked again here, so a missing required key still throws
        // missingProperty on this path. flagsList and mailBody may be null when absent; their set
        // mask bits make the constructor use its defaults instead. The trailing null fills the
        // marker parameter.
        return constructor.newInstance(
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
            unread!!,
            flagged!!,
            retrievePreviewCode!!,
            isDeleted!!,
            mask0,
            null
        )
    }

    /**
     * Writes every property in the order of the options table, under the same JSON names. Output
     * read back by fromJson therefore always contains all six defaulted keys and takes the primary
     * constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: MailHeader?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        mailIdAdapter.toJson(writer, value_.id)
        writer.name("priority")
        intAdapter.toJson(writer, value_.priority)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("from")
        stringAdapter.toJson(writer, value_.from)
        writer.name("to")
        stringAdapter.toJson(writer, value_.to)
        writer.name("cc")
        stringAdapter.toJson(writer, value_.cc)
        // The bcc property is written under the key "cci", matching the read side at option 6.
        writer.name("cci")
        stringAdapter.toJson(writer, value_.bcc)
        writer.name("replyTo")
        stringAdapter.toJson(writer, value_.replyTo)
        writer.name("phoneTo")
        stringAdapter.toJson(writer, value_.phoneTo)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("replied")
        booleanAdapter.toJson(writer, value_.replied)
        writer.name("forwarded")
        booleanAdapter.toJson(writer, value_.forwarded)
        writer.name("spamRating")
        spamRatingAdapter.toJson(writer, value_.spamRating)
        writer.name("hasAttachment")
        booleanAdapter.toJson(writer, value_.hasAttachment)
        writer.name("isCalendarEvent")
        booleanAdapter.toJson(writer, value_.isCalendarEvent)
        writer.name("isNewsletter")
        // When isNewsletter is null the delegate writes a JSON null. Depending on the writer's
        // serializeNulls setting, the writer may drop the name along with it, which fromJson then
        // reads back as null.
        nullableBooleanAdapter.toJson(writer, value_.isNewsletter)
        writer.name("unsubscribeNewsletterOk")
        nullableBooleanAdapter.toJson(writer, value_.unsubscribeNewsletterOk)
        writer.name("hasBigFile")
        nullableBooleanAdapter.toJson(writer, value_.hasBigFile)
        writer.name("context")
        stringAdapter.toJson(writer, value_.context)
        writer.name("offline")
        nullableBooleanAdapter.toJson(writer, value_.offline)
        writer.name("bimiIndicator")
        stringAdapter.toJson(writer, value_.bimiIndicator)
        writer.name("isPolled")
        booleanAdapter.toJson(writer, value_.isPolled)
        writer.name("polledEmail")
        stringAdapter.toJson(writer, value_.polledEmail)
        writer.name("isAttachmentHighlight")
        stringAdapter.toJson(writer, value_.isAttachmentHighlight)
        writer.name("flagsList")
        listOfStringAdapter.toJson(writer, value_.flagsList)
        writer.name("mailBody")
        stringAdapter.toJson(writer, value_.mailBody)
        writer.name("unread")
        booleanAdapter.toJson(writer, value_.unread)
        writer.name("flagged")
        booleanAdapter.toJson(writer, value_.flagged)
        writer.name("retrievePreviewCode")
        intAdapter.toJson(writer, value_.retrievePreviewCode)
        writer.name("isDeleted")
        booleanAdapter.toJson(writer, value_.isDeleted)
        writer.endObject()
    }
}
