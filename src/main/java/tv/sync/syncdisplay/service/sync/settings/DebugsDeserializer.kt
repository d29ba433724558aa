/*
 * Turns a JSON object keyed by identifier into Debugs, one Debug per entry; DebugsSerializer
 * writes the same shape back.
 */
package tv.sync.syncdisplay.service.sync.settings

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class DebugsDeserializer : JsonDeserializer<Debugs> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Debugs {
        // A null element is read as an empty object, which gives a Debugs with no entries.
        val objectJson = json?.asJsonObject ?: JsonObject()
        return Debugs(objectJson.entrySet()
                .map { jsonEntry ->
                    val objectDebugJson = jsonEntry.value.asJsonObject
                    // Example: "tv": {"le": true, "ll": 3} becomes Debug("tv", true, 3); a value
                    // that is not an object, or a missing key, throws.
                    Debug(jsonEntry.key,
                            objectDebugJson.getAsJsonPrimitive("le").asBoolean,
                            objectDebugJson.getAsJsonPrimitive("ll").asInt)
                })
    }
}
