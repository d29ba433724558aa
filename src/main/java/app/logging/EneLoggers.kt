package app.logging

import y3.j_2
import y3.l_2

/**
 * Singleton cung cấp các logger tập trung cho toàn bộ ứng dụng Ene.
 * Sử dụng các kênh logger được tạo thông qua [LoggerFactory].
 */
object EneLoggers {
    private var debugEnabled = false

    /**
     * Created on first use; debugEnabled is never set true in this object, so these handlers stay
     * disabled.
     */
    private val eneLogger: j_2 by lazy { createLogger("Ene") }
    private val eneNetworkLogger: j_2 by lazy { createLogger("Ene_Network") }

    fun createLogger(tag: String): j_2 {
        val handler = LoggerFactory.createLogger(debugEnabled)
        val logger = j_2(l_2.b(handler))
        with(LoggerFactory) { logger.configure() }
        return logger.d(tag)
    }
}
