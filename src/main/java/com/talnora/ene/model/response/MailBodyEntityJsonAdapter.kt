/*
 * Converts a MailBodyEntity to and from a JSON object with Moshi, handing each property to a child
 * adapter built once in the constructor. fromJson reads the names in any order into local
 * variables and throws if a required property is null or absent. It then builds the entity in one
 * of two ways: directly when askMDN appeared, or otherwise through Kotlin's default-arguments
 * constructor, which is looked up by reflection and cached. toJson writes all eleven properties in
 * a fixed order.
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
 * Each instance needs a Moshi that can supply adapters for MailBodyHeader, HeaderProperty lists
 * and AddAttachmentInfoResponseEntity lists.
 */
class MailBodyEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MailBodyEntity>() {

    @Volatile
    private var constructorRef: Constructor<MailBodyEntity>? = null

    /**
     * selectName returns the position of a name in this list, so the order must match the numbered
     * branches in fromJson, for example index 10 is askMDN.
     */
    private val options: JsonReader.Options =

        JsonReader.Options.of(
            "header",
            "headerProperty",
            "attachment",
            "next",
            "previous",
            "nextFolder",
            "previousFolder",
            "message",
            "isPhishing",
            "allPjColonneLink",
            "askMDN"
        )

    /**
     * The last argument to each moshi.adapter call is a property name that Moshi uses only in its
     * error messages.
     */
    private val nullableMailBodyHeaderAdapter: JsonAdapter<MailBodyHeader?> = moshi.adapter<MailBodyHeader?>(
        MailBodyHeader::class.java,
        emptySet(), "header"
    )

    private val listOfHeaderPropertyAdapter: JsonAdapter<List<HeaderProperty>> = moshi.adapter<List<HeaderProperty>>(
        Types.newParameterizedType(
            List::class.java,
            HeaderProperty::class.java
        ),
        emptySet(), "headerProperty"
    )

    private val nullableMutableListOfAddAttachmentInfoResponseEntityAdapter: JsonAdapter<List<AddAttachmentInfoResponseEntity>?> =
        moshi.adapter<List<AddAttachmentInfoResponseEntity>?>(
            Types.newParameterizedType(
                List::class.java,
                AddAttachmentInfoResponseEntity::class.java
            ),
            emptySet(), "attachment"
        )

    /**
     * Shared by next and previous; it reads a primitive long, so a JSON null fails here or in the
     * null checks below.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.javaPrimitiveType!!,
        emptySet(), "next"
    )

    /**
     * Shared by nextFolder, previousFolder and allPjColonneLink, all of which may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "nextFolder"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "message"
    )

    /**
     * Shared by isPhishing and askMDN, reading boxed Booleans so that JSON null becomes a Kotlin
     * null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(), "isPhishing"
    )

    override fun fromJson(reader: JsonReader): MailBodyEntity {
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
        // Bit 10 of mask0 stands for askMDN, the eleventh constructor parameter. A set bit tells
        // the default-arguments constructor to use that parameter's default, so -1 keeps every bit
        // set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are dropped together with their values, so extra server
                    // fields don't cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> header = nullableMailBodyHeaderAdapter.fromJson(reader)
                // An explicit JSON null throws unexpectedNull here, while a missing name is caught
                // after the loop by missingProperty.
                1 -> headerProperty = listOfHeaderPropertyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "headerProperty", "headerProperty", reader
                )
                2 -> attachment = nullableMutableListOfAddAttachmentInfoResponseEntityAdapter.fromJson(reader)
                3 -> next = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "next", "next", reader
                )
                4 -> previous = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "previous", "previous", reader
                )
                5 -> nextFolder = nullableStringAdapter.fromJson(reader)
                6 -> previousFolder = nullableStringAdapter.fromJson(reader)
                7 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "message", "message", reader
                )
                8 -> isPhishing = nullableBooleanAdapter.fromJson(reader)
                9 -> allPjColonneLink = nullableStringAdapter.fromJson(reader)
                10 -> {
                    askMDN = nullableBooleanAdapter.fromJson(reader)
                    // Cleared bit: askMDN was present, so its default value is not used
                    mask0 = 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // When askMDN was read, the mask is 0xfffffbff and every argument is known, so the primary
        // constructor is called with no reflection; otherwise askMDN is left to its default.
        if (mask0 == 0xfffffbff.toInt()) {
            return MailBodyEntity(
                header = header,
                headerProperty = headerProperty ?: throw Util.missingProperty("headerProperty", "headerProperty", reader),
                attachment = attachment,
                next = next ?: throw Util.missingProperty("next", "next", reader),
                previous = previous ?: throw Util.missingProperty("previous", "previous", reader),
                nextFolder = nextFolder,
                previousFolder = previousFolder,
                message = message ?: throw Util.missingProperty("message", "message", reader),
                isPhishing = isPhishing,
                allPjColonneLink = allPjColonneLink,
                askMDN = askMDN
            )
        } else {
            // The lookup takes the eleven property types, then the Int mask and Moshi's marker
            // type, which matches the synthetic constructor that Kotlin emits for default
            // arguments.
            val localConstructor: Constructor<MailBodyEntity> = this.constructorRef ?:
            MailBodyEntity::class.java.getDeclaredConstructor(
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
            ).also {
                this.constructorRef = it
            }
            // The required checks run here too, so a missing headerProperty, next, previous or
            // message still throws before the object exists; the final null fills the marker slot.
            return localConstructor.newInstance(
                header,
                headerProperty ?: throw Util.missingProperty("headerProperty", "headerProperty", reader),
                attachment,
                next ?: throw Util.missingProperty("next", "next", reader),
                previous ?: throw Util.missingProperty("previous", "previous", reader),
                nextFolder,
                previousFolder,
                message ?: throw Util.missingProperty("message", "message", reader),
                isPhishing,
                allPjColonneLink,
                askMDN,
                mask0,
                null
            )
        }
    }

    /**
     * value_ must not be null. Every property name is written even when its value is null, and
     * next and previous are always written as numbers.
     */
    override fun toJson(writer: JsonWriter, value_: MailBodyEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        nullableMailBodyHeaderAdapter.toJson(writer, value_.header)
        writer.name("headerProperty")
        listOfHeaderPropertyAdapter.toJson(writer, value_.headerProperty)
        writer.name("attachment")
        nullableMutableListOfAddAttachmentInfoResponseEntityAdapter.toJson(writer, value_.attachment)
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
        writer.name("isPhishing")
        nullableBooleanAdapter.toJson(writer, value_.isPhishing)
        writer.name("allPjColonneLink")
        nullableStringAdapter.toJson(writer, value_.allPjColonneLink)
        writer.name("askMDN")
        nullableBooleanAdapter.toJson(writer, value_.askMDN)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact length of "GeneratedJsonAdapter(MailBodyEntity)": 21
     * characters, plus 14, plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("MailBodyEntity")
        append(')')
    }
}
