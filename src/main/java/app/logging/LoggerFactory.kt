package app.logging

import y3.h_2
import y3.j_2

/**
 * Lớp tạo logger trung gian đơn giản.
 */
object LoggerFactory {
    /**
     * Each call returns a new handler; nothing is cached or shared.
     */
    fun createLogger(enabled: Boolean): h_2 = ToggleLogger(enabled)

    /**
     * Điểm cấu hình bổ sung cho logger; hiện không làm gì.
     */
    fun j_2.configure() {
    }
}
