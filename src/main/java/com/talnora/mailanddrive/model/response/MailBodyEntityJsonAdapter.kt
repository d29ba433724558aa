/*
 * Converts a MailBodyEntity to and from a JSON object of eleven named fields, reading each value
 * through a type-specific adapter obtained from the shared Moshi instance. Reading collects every
 * value into a nullable local and checks the required fields (headerProperty, next, previous,
 * message) only after the object ends. An integer mask records whether askMDN was present. That
 * decides between the entity's normal constructor and a reflective one that fills in defaults.
 * Writing emits the fields in the same order as the read options.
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
 * GeneratedJsonAdapter for MailBodyEntity
 */
class MailBodyEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MailBodyEntity>() {

    /**
     * Options
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "header", "headerProperty", "attachment", "next", "previous",
            "nextFolder", "previousFolder", "message", "isPhishing",
            "allPjColonneLink", "askMDN"
        )

    /**
     * Adapters
     */
    private val nullableMailBodyHeaderAdapter: JsonAdapter<MailBodyHeader?> =
        moshi.adapter(MailBodyHeader::class.java, emptySet(), "header")
    /**
     * This adapter is typed non-null, so the reader treats a JSON null for headerProperty as an
     * error rather than a value.
     */
    private val listOfHeaderPropertyAdapter: JsonAdapter<List<HeaderProperty>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, HeaderProperty::class.java),
            emptySet(), "headerProperty"
        )
    /**
     * Attachment may be null or absent, and either case leaves the local as null.
     */
    private val nullableMutableListOfAddAttachmentInfoResponseEntityAdapter: JsonAdapter<List<AddAttachmentInfoResponseEntity>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AddAttachmentInfoResponseEntity::class.java
            ),
            emptySet(), "attachment"
        )
    /**
     * This primitive long adapter is shared by next and previous, so neither field may be JSON
     * null.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "next")
    /**
     * This adapter is shared by nextFolder, previousFolder and allPjColonneLink, all of which
     * accept null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "nextFolder"
    )
    /**
     * The message field uses a non-null String adapter, and a null from it is rejected in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "message"
    )
    /**
     * The Boolean is boxed so that null can be read and written, and the adapter is shared by
     * isPhishing and askMDN.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPhishing")

    /**
     * Constructor reference
     */
    @Volatile
    private var constructorRef: Constructor<MailBodyEntity>? = null

    /**
     * To String
     */
    override fun toString(): String {
        // The capacity of 36 is only a size hint for the builder.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("MailBodyEntity").append(')')
        }
    }

    /**
     * From Json
     */
    @Suppress("ComplexMethod", "UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): MailBodyEntity {
        // Every local starts as null so that a key the input never contains can be told apart from
        // one that was read.
        var header: MailBodyHeader? = null
        var headerProperty: List<HeaderProperty>? = null
        var attachment: List<AddAttachmentInfoResponseEntity>? = null
        var next: Long? = null
        var previous: Long? = null
        var nextFolder: String? = null
        var previousFolder: String? = null
        var message: String? = null
        var isPhishing: Boolean? = null
        var allPjColonneLink: String? = null
        var askMDN: Boolean? = null
        // All 32 bits start set; only reading askMDN clears one of them, bit 10.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any name not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    header = nullableMailBodyHeaderAdapter.fromJson(reader)
                }
                1 -> {
                    // An explicit JSON null here throws unexpectedNull, while a key that is absent
                    // entirely is caught later by missingProperty.
                    headerProperty = listOfHeaderPropertyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "headerProperty", "headerProperty",
                            reader
                        )
                }
                2 -> {
                    attachment =
                        nullableMutableListOfAddAttachmentInfoResponseEntityAdapter.fromJson(reader)
                }
                3 -> {
                    next = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "next",
                        "next",
                        reader
                    )
                }
                4 -> {
                    previous = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "previous",
                        "previous",
                        reader
                    )
                }
                5 -> {
                    nextFolder = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    previousFolder = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader
                    )
                }
                8 -> isPhishing = nullableBooleanAdapter.fromJson(reader)
                9 -> {
                    allPjColonneLink = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    askMDN = nullableBooleanAdapter.fromJson(reader)
                    // Clearing bit 10 (0x400) turns -1, which is 0xffffffff, into 0xfffffbff, the
                    // value the check after endObject compares against.
                    mask = mask and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown keys lose both name and value, so extra fields in the input are
                    // ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffbff only when askMDN was read, and in that case every argument is
        // passed to the ordinary constructor.
        if (mask == 0xfffffbff.toInt()) {
            // The required fields are checked here, in argument order, so when several are missing
            // the error names the first of them.
            return MailBodyEntity(
                header = header,
                headerProperty = headerProperty ?: throw Util.missingProperty(
                    "headerProperty", "headerProperty",
                    reader
                ),
                attachment = attachment,
                next = next ?: throw Util.missingProperty("next", "next", reader),
                previous = previous
                    ?: throw Util.missingProperty("previous", "previous", reader),
                nextFolder = nextFolder,
                previousFolder = previousFolder,
                message = message
                    ?: throw Util.missingProperty("message", "message", reader),
                isPhishing = isPhishing,
                allPjColonneLink = allPjColonneLink,
                askMDN = askMDN
            )
        } else {
            // The reflective lookup is cached in the volatile constructorRef, so later calls reuse
            // it; concurrent first calls may each look it up and store the same constructor.
            val localConstructor: Constructor<MailBodyEntity> =
                constructorRef ?: MailBodyEntity::class.java.getDeclaredConstructor(
                    MailBodyHeader::class.java,
                    List::class.java,
                    List::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Arguments follow the parameter types above, ending with the mask and a null marker.
            // A set bit in the mask asks the constructor to use that parameter's declared default,
            // so an absent askMDN takes its default.
            return localConstructor.newInstance(
                header,
                headerProperty ?: throw Util.missingProperty(
                    "headerProperty", "headerProperty",
                    reader
                ),
                attachment,
                next ?: throw Util.missingProperty("next", "next", reader),
                previous
                    ?: throw Util.missingProperty("previous", "previous", reader),
                nextFolder,
                previousFolder,
                message
                    ?: throw Util.missingProperty("message", "message", reader),
                isPhishing,
                allPjColonneLink,
                askMDN,
                mask,
                null
            )
        }
    }

    /**
     * To Json
     */
    override fun toJson(writer: JsonWriter, value_: MailBodyEntity?) {
        // A null entity cannot be written directly, and the message points callers to nullSafe()
        // for that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is named and then written with the same adapter that reads it, keeping
        // output keys symmetric with the options list.
        writer.beginObject()
        writer.name("header")
        nullableMailBodyHeaderAdapter.toJson(writer, value_.header)
        writer.name("headerProperty")
        listOfHeaderPropertyAdapter.toJson(writer, value_.headerProperty)
        writer.name("attachment")
        nullableMutableListOfAddAttachmentInfoResponseEntityAdapter.toJson(
            writer,
            value_.attachment
        )
        writer.name("next")
        longAdapter.toJson(writer, value_.next)
        writer.name("previous")
        longAdapter.toJson(writer, value_.previous)
        writer.name("nextFolder")
        nullableStringAdapter.toJson(writer, value_.nextFolder)
        writer.name("previousFolder")
        nullableStringAdapter.toJson(writer, value_.previousFolder)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        // Both nullable Boolean fields go through the same boxed adapter, so null values are
        // passed to the writer unchanged.
        writer.name("isPhishing")
        nullableBooleanAdapter.toJson(writer, value_.isPhishing)
        writer.name("allPjColonneLink")
        nullableStringAdapter.toJson(writer, value_.allPjColonneLink)
        writer.name("askMDN")
        nullableBooleanAdapter.toJson(writer, value_.askMDN)
        writer.endObject()
    }
}
