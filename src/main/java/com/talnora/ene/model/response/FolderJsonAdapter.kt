/*
 * Converts Folder to and from a JSON object of eight members. fromJson collects each member into a
 * nullable local, rejecting explicit nulls for the non-nullable ones, and uses the bitmask mask0
 * to record whether "selected" appeared. If it did, the plain constructor is called. Otherwise a
 * reflectively looked-up default-arguments constructor is used, so Kotlin's default of false
 * applies. isMain is then copied onto the built instance, since it is a body property. toJson
 * writes every member back in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FolderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Folder>() {
    /**
     * selectName's result is the index in this list, and fromJson's branches 0 to 7 depend on that
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "functionalName",
            "fatherFunctionalName", "size", "totalNbMessage", "unreadMessage", "selected", "isMain")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "functionalName")
    /**
     * Primitive-type adapters reject JSON null by returning null, which the callers then turn into
     * unexpectedNull errors.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "size")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "totalNbMessage")
    /**
     * The boxed Boolean type lets "selected" decode to null, whereas isMain below uses the
     * primitive type and cannot.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "selected")
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isMain")

    override fun toString(): String = "GeneratedJsonAdapter(Folder)"

    /**
     * Five members are required: functionalName, fatherFunctionalName, size, totalNbMessage and
     * unreadMessage. An explicit null for any of them throws inside the loop, and absence throws
     * after it. name may be null or absent.
     */
    override fun fromJson(reader: JsonReader): Folder {
        var name: String? = null
        var functionalName : String? = null
        var fatherFunctionalName : String? = null
        var size : Long? = null
        var totalNbMessage : Int? = null
        var unreadMessage : Int? = null
        var selected : Boolean? = null
        var isMain : Boolean? = null
        // A set bit i means constructor parameter i should take its Kotlin default. Starting at -1
        // sets every bit, and only bit 6 (value 64, the seventh parameter, selected) is ever
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                // Required strings throw unexpectedNull on an explicit JSON null. If the member
                // never appears, the local stays null and missingProperty fires during
                // construction.
                1 -> functionalName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "functionalName", "functionalName", reader)
                2 -> fatherFunctionalName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fatherFunctionalName", "fatherFunctionalName",
                            reader)
                3 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
                        "size", reader)
                4 -> totalNbMessage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalNbMessage", "totalNbMessage", reader)
                5 -> unreadMessage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "unreadMessage", "unreadMessage", reader)
                6 -> {
                    // Presence alone clears the default bit, so {"selected":null} yields a Folder
                    // whose selected is null rather than false.
                    selected = nullableBooleanAdapter.fromJson(reader)
                    // "selected" was present: clear its default-value bit
                    mask0 = mask0 and -65
                }
                7 -> {
                    isMain = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isMain", "isMain", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -65 means "selected" was in the JSON, so every parameter is known and the plain
        // constructor suffices. A mask still at -1 means selected needs its default and must go
        // through the synthetic constructor.
        val result: Folder = if (mask0 == -65) {
            Folder(
                name = name,
                functionalName = functionalName ?: throw Util.missingProperty("functionalName",
                    "functionalName", reader),
                fatherFunctionalName = fatherFunctionalName ?: throw Util.missingProperty(
                    "fatherFunctionalName", "fatherFunctionalName", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                totalNbMessage = totalNbMessage ?: throw Util.missingProperty("totalNbMessage",
                    "totalNbMessage", reader),
                unreadMessage = unreadMessage ?: throw Util.missingProperty("unreadMessage",
                    "unreadMessage", reader),
                selected = selected
        )
        } else {
            // Some values are missing: go through the synthetic constructor that applies the defaults
            @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Folder> = constructorRef ?: Folder::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class
            .java, Long::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
        // Arguments follow the declared parameter order, then the mask and null for the marker
        // parameter. Because bit 6 is still set in the mask, the synthetic constructor ignores the
        // null selected argument and substitutes false.
        val result = localConstructor.newInstance(
            name,
            functionalName ?: throw Util.missingProperty(
                "functionalName", "functionalName", reader),
            fatherFunctionalName ?: throw Util.missingProperty(
                "fatherFunctionalName", "fatherFunctionalName", reader),
            size ?: throw Util.missingProperty("size", "size", reader),
            totalNbMessage ?: throw Util.missingProperty(
                "totalNbMessage", "totalNbMessage", reader),
            unreadMessage ?: throw Util.missingProperty(
                "unreadMessage", "unreadMessage", reader),
            selected,
            mask0,
            null
        )
        result
        }.apply {
            // Runs on whichever instance either branch built. An absent isMain keeps the
            // property's false initializer, while an explicit null already threw in the loop.
            this.isMain = isMain ?: this.isMain
        }
        return result
    }

    /**
     * All eight members are written in this order, including isMain, which fromJson applies after
     * construction. A null name or selected follows JsonWriter's null handling and is dropped
     * unless the writer serializes nulls.
     */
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

    @Volatile private var constructorRef: Constructor<Folder>? = null
}
