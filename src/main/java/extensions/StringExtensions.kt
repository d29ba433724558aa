package extensions

/** Whether the text contains any of [parts]. */
fun String.containsAny(vararg parts: String): Boolean = parts.any { contains(it) }
