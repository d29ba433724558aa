package app.logging

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity

/**
 * Handler ghi nhật ký có khả năng bật/tắt hành vi ghi log theo cờ [enabled].
 */
class ToggleLogger(private val enabled: Boolean) : LogWriter() {
    override fun isLoggable(tag: String, severity: Severity): Boolean = enabled

    override fun log(severity: Severity, message: String, tag: String, t: Throwable?) {
        val manager: BaseLogger = Logger
        val globalLevel = manager.config.minSeverity
        // Messages below the global level are dropped even when enabled; at or above it they pass.
        if (globalLevel <= severity) {
            manager.processLog(severity, tag, t, message)
        }
    }
}
