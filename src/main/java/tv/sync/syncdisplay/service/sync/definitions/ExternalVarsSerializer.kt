/*
 * Gson serializer that turns ExternalVars back into a JSON tree by reparsing the wrapped
 * JSONObject's text, mirroring ExternalVarsDeserializer for flat primitive maps.
 */
package tv.sync.syncdisplay.service.sync.definitions

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ExternalVarsSerializer : JsonSerializer<ExternalVars> {
    override fun serialize(
        src: ExternalVars?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonParser.parseString(src?.data?.toString())
        return jsonObject
    }
}
