/*
 * Writes Debugs as a single JSON object keyed by each identifier, the inverse of what
 * DebugsDeserializer reads.
 */
package tv.sync.syncdisplay.service.sync.settings

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class DebugsSerializer : JsonSerializer<Debugs> {

    /**
     * Method to build json with debugs object, keyed by debug identifier
     */
    override fun serialize(src: Debugs?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val objectJson = JsonObject()
        // A null src yields an empty JSON object.
        val entryObjectJson = src?.debugs ?: emptyList()
        entryObjectJson.forEach { jsonEntry ->
            val objectDebugJson = JsonObject()
            // Example: Debug("tv", false, 2) is written as "tv": {"le": false, "ll": 2}.
            objectDebugJson.addProperty("le", jsonEntry.logEnabled)
            objectDebugJson.addProperty("ll", jsonEntry.logLevel)
            // Entries that share an identifier replace each other in the object, so the last one
            // in the list is kept.
            objectJson.add(jsonEntry.identifier, objectDebugJson)
        }
        return objectJson
    }
}
