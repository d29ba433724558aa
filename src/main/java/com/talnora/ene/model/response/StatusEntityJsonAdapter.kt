/*
 * Maps StatusEntity to and from a JSON object with the keys code, mnemo and details. fromJson
 * matches each name against options and hands each value to a sub-adapter from the Moshi instance.
 * It then builds the entity with the plain constructor, or, when details was absent, through a
 * cached reflective constructor so the class's own default applies. toJson writes the three keys
 * in that fixed order.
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
 * generated json adapter for statusEntity
 */
class StatusEntityJsonAdapter(moshi: Moshi) : JsonAdapter<StatusEntity>() {
    /**
     * selectName returns indices 0, 1 and 2 in this order, so the when branches below must stay in
     * step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "mnemo", "details")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mnemo")

    private val nullableListOfErrorDetailsStatusEntityAdapter: JsonAdapter<List<com.talnora.ene.model.response.ErrorDetailsStatusEntity>?> = moshi.adapter(Types.newParameterizedType(List::class.java, com.talnora.ene.model.response.ErrorDetailsStatusEntity::class.java), emptySet(), "details")

    /**
     * Looked up on the first read that lacks details and reused afterwards; Volatile makes the
     * stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<StatusEntity>? = null

    override fun fromJson(reader: JsonReader): StatusEntity {
        var code: Int? = null
        var mnemo: String? = null
        var details: List<ErrorDetailsStatusEntity>? = null
        // Bit mask of parameters still to be filled from defaults: -1 has every bit set, and a
        // supplied details clears bit 2 (-1 and -5 gives -5).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 ->
                    mnemo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mnemo", "mnemo", reader)
                2 -> {
                    details = nullableListOfErrorDetailsStatusEntityAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only -5 means details was present, so the plain constructor is used even when details
        // itself was JSON null.
        if (mask0 == -5) {
            return StatusEntity(
                    code = code ?: throw Util.missingProperty("code", "code", reader),
                    mnemo = mnemo ?: throw Util.missingProperty("mnemo", "mnemo", reader),
                    details = details)
        } else {
            val localConstructor: Constructor<StatusEntity> = this.constructorRef ?:
                    StatusEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The defaults constructor takes the real arguments, then the mask and a null marker;
            // any parameter whose bit is still set gets its declared default.
            return localConstructor.newInstance(
                    code ?: throw Util.missingProperty("code", "code", reader),
                    mnemo ?: throw Util.missingProperty("mnemo", "mnemo", reader),
                    details,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StatusEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("mnemo")
        stringAdapter.toJson(writer, value_.mnemo)
        writer.name("details")
        nullableListOfErrorDetailsStatusEntityAdapter.toJson(writer, value_.details)
        writer.endObject()
    }

    /**
     * 34 is the exact length of GeneratedJsonAdapter(StatusEntity).
     */
    override fun toString(): String = StringBuilder(34)
            .append("GeneratedJsonAdapter(").append("StatusEntity").append(')')
            .toString()
}
