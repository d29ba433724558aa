/*
 * Gson deserializer that builds ExternalVars by copying the top-level primitive members of a JSON
 * object into a fresh JSONObject. Nested objects, arrays and JSON nulls are dropped, so the result
 * is always a flat map. A null input element yields an empty ExternalVars.
 */
package tv.sync.syncdisplay.service.sync.definitions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import org.json.JSONObject

class ExternalVarsDeserializer : JsonDeserializer<ExternalVars> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ExternalVars {
        val jsonObject: JsonObject = json?.asJsonObject ?: JsonObject()
        val entries = jsonObject.entrySet()
        val iterator: Iterator<MutableMap.MutableEntry<String, JsonElement>> = entries.iterator()
        val extData = JSONObject()

        // Only primitive values (string, number, boolean) are copied
        while(iterator.hasNext()){
            val value = iterator.next()
            if(value.value.isJsonPrimitive){
                val member = value.value.asJsonPrimitive
                if(member.isString){
                    val jo = value.value.asString
                    extData.put(value.key, jo)
                } else if(member.isNumber){
                    // Numbers keep the narrowest fitting type: 5 becomes Int, 5000000000 fails the
                    // Int parse and becomes Long, and 1.5 fails both and becomes Double.
                    val jo: Any = member.asString.toIntOrNull() ?: member.asString.toLongOrNull() ?: member.asDouble
                    extData.put(value.key, jo)
                }else if(member.isBoolean){
                    val jo = value.value.asBoolean
                    extData.put(value.key, jo)
                }
            }
        }

        return ExternalVars(extData)
    }
}
