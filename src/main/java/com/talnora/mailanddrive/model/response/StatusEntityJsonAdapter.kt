/*
 * Converts StatusEntity to and from JSON for Moshi, handling the keys code, mnemo and details.
 * fromJson reads the object once, keeps each value in a local, and uses a bit mask to record
 * whether details appeared. It then builds the entity directly when details was present, or
 * through a cached reflected default-argument constructor when it was not. toJson always writes
 * all three keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatusEntityJsonAdapter(moshi: Moshi) : JsonAdapter<StatusEntity>() {
    /**
     * Option indexes 0, 1 and 2 are the branch numbers in fromJson, so reordering these names
     * changes which branch handles each key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "mnemo", "details")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mnemo")
    private val nullableListOfErrorDetailsStatusEntityAdapter: JsonAdapter<List<ErrorDetailsStatusEntity>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ErrorDetailsStatusEntity::class.java), emptySet(), "details")
    @Volatile
    private var constructorRef: Constructor<StatusEntity>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(StatusEntity)"
    }

    override fun fromJson(reader: JsonReader): StatusEntity {
        var code: Int? = null
        var mnemo: String? = null
        var details: List<ErrorDetailsStatusEntity>? = null
        // Every bit starts set; bit 2 (value 4) is cleared once the details key is read, even when
        // its value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = intAdapter.fromJson(reader) 
                    // An explicit JSON null fails here, while an absent key is caught later by
                    // missingProperty.
                    if (code == null) throw Util.unexpectedNull("code", "code", reader) 
                }
                1 -> {
                    mnemo = stringAdapter.fromJson(reader) 
                    if (mnemo == null) throw Util.unexpectedNull("mnemo", "mnemo", reader) 
                }
                2 -> {
                    details = nullableListOfErrorDetailsStatusEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bit 2 cleared is -5, so this branch runs only when details was present and can
        // be passed as read. Example: {"code":3,"mnemo":"X"} leaves mask0 at -1 and takes the else
        // branch.
        return if (mask0 == -5) {
            StatusEntity(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                mnemo = mnemo ?: throw Util.missingProperty("mnemo", "mnemo", reader),
                details = details
            )
        } else {
            // The synthetic constructor takes the three values, then the mask telling Kotlin which
            // parameters to default, then a marker slot passed as null.
            val constructorRef = this.constructorRef ?: StatusEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructorRef.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                mnemo ?: throw Util.missingProperty("mnemo", "mnemo", reader),
                details,
                mask0,
                null
            )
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
        // The details key is always written, and null is handed to the list adapter when the
        // entity has no details.
        writer.name("details")
        nullableListOfErrorDetailsStatusEntityAdapter.toJson(writer, value_.details)
        writer.endObject()
    }
}
