/*
 * Converts SignatureEntity to and from a JSON object with six keys, handing each value to an
 * adapter obtained from the supplied Moshi instance. Reading collects values into locals by option
 * index, then builds the entity in one of two ways. If signEmbeddedList was present it calls the
 * constructor directly. Otherwise it uses a cached reflective constructor that takes a bitmask for
 * defaults. Writing emits the six keys in a fixed order, and the cached constructor reference is
 * the only state kept between calls.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignatureEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignatureEntity>() {
    /**
     * The key order fixes the indexes that selectName returns in fromJson, so any insertion or
     * reordering here must be matched in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "signId",
        "signName",
        "signPlainText",
        "signHtml",
        "signDefault",
        "signEmbeddedList",
    )

    /**
     * There is one adapter per value type, and the last argument only names the property in
     * Moshi's lookup errors.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            kotlin.collections.emptySet(),
            "signId",
        )

    /**
     * This adapter is shared by signName, signPlainText and signHtml.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            kotlin.collections.emptySet(),
            "signName",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            kotlin.collections.emptySet(),
            "signDefault",
        )

    /**
     * Because this adapter is nullable, a JSON null for signEmbeddedList is stored as null instead
     * of raising an error.
     */
    private val nullableSignEmbeddedListEntityAdapter: JsonAdapter<SignEmbeddedListEntity?> =
        moshi.adapter(
            SignEmbeddedListEntity::class.java,
            kotlin.collections.emptySet(),
            "signEmbeddedList",
        )

    /**
     * The constructor is looked up lazily on the first read that needs it. If two threads do this
     * at once, each performs the lookup, and the later write simply replaces an equivalent
     * reference.
     */
    @Volatile
    private var constructorRef: Constructor<SignatureEntity>? = null

    override fun toJson(
        writer: JsonWriter,
        value_: SignatureEntity?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("signId")
        longAdapter.toJson(writer, value_.signId)
        writer.name("signName")
        stringAdapter.toJson(writer, value_.signName)
        writer.name("signPlainText")
        stringAdapter.toJson(writer, value_.signPlainText)
        writer.name("signHtml")
        stringAdapter.toJson(writer, value_.signHtml)
        writer.name("signDefault")
        booleanAdapter.toJson(writer, value_.signDefault)
        writer.name("signEmbeddedList")
        // Whether a null signEmbeddedList appears in the output depends on the writer's
        // serializeNulls setting.
        nullableSignEmbeddedListEntityAdapter.toJson(writer, value_.signEmbeddedList)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SignatureEntity {
        var signId: Long? = null
        var signName: String? = null
        var signPlainText: String? = null
        var signHtml: String? = null
        var signDefault: Boolean? = null
        var signEmbeddedList: SignEmbeddedListEntity? = null
        var var_signEmbeddedList: SignEmbeddedListEntity? = null
        // Every bit starts set, meaning "use the default". Bit 5, the position of signEmbeddedList
        // among the constructor parameters, is cleared once that key is read.
        var mask0: Int = -1 // signEmbeddedList
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull. An absent key is
                    // reported only after the object ends, through missingProperty.
                    signId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signId", "signId", reader)
                }
                1 -> {
                    signName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signName", "signName", reader)
                }
                2 -> {
                    signPlainText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signPlainText", "signPlainText", reader)
                }
                3 -> {
                    signHtml = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signHtml", "signHtml", reader)
                }
                4 -> {
                    signDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signDefault", "signDefault", reader)
                }
                5 -> {
                    var_signEmbeddedList = nullableSignEmbeddedListEntityAdapter.fromJson(reader)
                    // -33 is the complement of 32, so this clears bit 5. For example, -1 and -33
                    // gives -33, and a repeated key leaves it at -33.
                    mask0 = mask0 and -33
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only bit 5 ever changes, so -33 means every argument is known, and the plain constructor
        // is called without reflection.
        if (mask0 == -33) {
            signEmbeddedList = var_signEmbeddedList
            return SignatureEntity(
                signId = signId ?: throw Util.missingProperty("signId", "signId", reader),
                signName = signName ?: throw Util.missingProperty("signName", "signName", reader),
                signPlainText = signPlainText ?: throw Util.missingProperty("signPlainText", "signPlainText", reader),
                signHtml = signHtml ?: throw Util.missingProperty("signHtml", "signHtml", reader),
                signDefault = signDefault ?: throw Util.missingProperty("signDefault", "signDefault", reader),
                signEmbeddedList = signEmbeddedList,
            )
        } else {
            signEmbeddedList = var_signEmbeddedList
        }

        // The parameter list must mirror the entity's constructor, followed by the Int mask and
        // the marker type, or the lookup fails.
        @Suppress("UNCHECKED_CAST")
        val constructorRef =
            this.constructorRef
                ?: SignatureEntity::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    SignEmbeddedListEntity::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // With bit 5 still set, the constructor ignores the passed null and applies
        // signEmbeddedList's declared default. The trailing null fills the marker parameter.
        return constructorRef.newInstance(
            signId ?: throw Util.missingProperty("signId", "signId", reader),
            signName ?: throw Util.missingProperty("signName", "signName", reader),
            signPlainText ?: throw Util.missingProperty("signPlainText", "signPlainText", reader),
            signHtml ?: throw Util.missingProperty("signHtml", "signHtml", reader),
            signDefault ?: throw Util.missingProperty("signDefault", "signDefault", reader),
            signEmbeddedList,
            mask0,
            null,
        )
    }

    /**
     * The capacity of 37 is 21 characters of prefix, 15 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("SignatureEntity").append(')')
        }
}
