/*
 * Fluent builder of ordered request parameters; build returns a copy.
 */
package tv.sync.syncdisplay.service

/** The query parameters sent with the sync service's requests. */
class RequestParametersBuilder {
    private val parameters = LinkedHashMap<String, String>()

    fun addParameter(key: String, value: String): RequestParametersBuilder {
        // A repeated key keeps its first position but takes the new value.
        parameters[key] = value
        return this
    }

    fun build(): Map<String, String> = LinkedHashMap(parameters)
}
