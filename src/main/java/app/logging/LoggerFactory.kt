package app.logging

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger

/**
 * Lớp tạo logger trung gian đơn giản.
 */
object LoggerFactory {
    /**
     * Each call returns a new handler; nothing is cached or shared.
     */
    fun createLogger(enabled: Boolean): LogWriter = ToggleLogger(enabled)

    /**
     * Điểm cấu hình bổ sung cho logger; hiện không làm gì.
     */
    fun Logger.configure() {
    }
}
