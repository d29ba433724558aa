package app.event

/**
 * Các thông tin bổ sung được đính kèm vào mỗi sự kiện.
 */
data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, Any> = emptyMap()
)
