/*
 * Lets Moshi find generated adapters by reflection, and declines every other type so that later
 * factories can handle it.
 */
package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * Hands Moshi the model layer's generated adapters: for a type marked
 * @JsonClass(generateAdapter = true), the "<Type>JsonAdapter" class beside it.
 */
class MoshiAdaptersFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val raw = Types.getRawType(type)
        // Returns null for a type carrying a qualifier annotation or for a class without
        // generateAdapter = true, and Moshi then moves on to its other factories.
        if (annotations.isNotEmpty() || raw.getAnnotation(JsonClass::class.java)?.generateAdapter != true) return null
        // A null lookup stays null. A found adapter is wrapped by nullSafe, so a JSON null is read
        // and written as null.
        return Util.generatedAdapter(moshi, type, raw)?.nullSafe()
    }
}
