/*
 * send builds the report text once, saves it to a new file and puts the same text in a share
 * intent behind a chooser.
 */
package com.talnora.logreport

import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.File

/**
 * Writes an error report (application, device and the throwable's stack trace) to the app's
 * external files and hands its text to an app the user picks to send it.
 */
class ErrorReportSender(private val context: Context, private val applicationName: String) {

    /**
     * Null leaves the report with only the application and device lines.
     */
    private var throwable: Throwable? = null

    fun setThrowable(throwable: Throwable?) {
        this.throwable = throwable
    }

    fun send() {
        val report = buildString {
            appendLine("Application: $applicationName (${context.packageName})")
            appendLine("Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}")
            throwable?.let { appendLine().append(it.stackTraceToString()) }
        }
        // getExternalFilesDir returns null when shared storage is unavailable; the report then
        // goes to internal files.
        val dir = context.getExternalFilesDir("reports") ?: File(context.filesDir, "reports")
        dir.mkdirs()
        // Each call writes a new file named by the current millisecond; a failed write throws
        // before the chooser opens.
        File(dir, "report-${System.currentTimeMillis()}.txt").writeText(report)

        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, "$applicationName report")
            .putExtra(Intent.EXTRA_TEXT, report)
        context.startActivity(Intent.createChooser(send, null))
    }
}
