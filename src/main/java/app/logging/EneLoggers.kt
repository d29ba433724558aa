package app.logging

import co.touchlab.kermit.Logger
import co.touchlab.kermit.loggerConfigInit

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
    private val eneLogger: Logger by lazy { createLogger("Ene") }
    private val eneNetworkLogger: Logger by lazy { createLogger("Ene_Network") }

    fun createLogger(tag: String): Logger {
        val handler = LoggerFactory.createLogger(debugEnabled)
        val logger = Logger(loggerConfigInit(handler))
        with(LoggerFactory) { logger.configure() }
        return logger.withTag(tag)
    }
}
