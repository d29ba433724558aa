package app.logging

import y3.a_2
import y3.h_2
import y3.j_2
import y3.q_2

/**
 * Handler ghi nhật ký có khả năng bật/tắt hành vi ghi log theo cờ [enabled].
 */
class ToggleLogger(private val enabled: Boolean) : h_2() {
    override fun a(tag: String, severity: q_2): Boolean = enabled

    override fun b(severity: q_2, message: String, tag: String, t: Throwable?) {
        val manager: a_2 = j_2.c
        val globalLevel = manager.a().a()
        // Messages below the global level are dropped even when enabled; at or above it they pass.
        if (globalLevel <= severity) {
            manager.b(severity, tag, t, message)
        }
    }
}
