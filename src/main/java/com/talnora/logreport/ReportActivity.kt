/*
 * Shows a dialog asking whether to generate a report for a Throwable passed in the launch extras
 * as serialized bytes, together with an application name. onCreate decodes the bytes through a
 * stream that rejects any class outside a small set. It then calls showReportDialog. That method
 * asks for storage permissions first when neither is held, and onRequestPermissionsResult calls it
 * again on grant or finishes on denial. Choosing yes hands the throwable and name to
 * ErrorReportSender; either button finishes the activity.
 */
package com.talnora.logreport

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

class ReportActivity : AppCompatActivity() {

    /**
     * Stays null when the "throwable" extra is absent or holds no bytes; the dialog title and the
     * sender both read it.
     */
    private var throwable: Throwable? = null
    private var applicationName: String? = null
    /**
     * Matched in onRequestPermissionsResult to tell this request from others.
     */
    private val permissionRequestCode = 10

    /**
     * Permissions are requested only when both READ and WRITE are denied; if either is granted the
     * dialog shows at once.
     */
    private fun showReportDialog() {
        //check storage permission
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The answer arrives asynchronously in onRequestPermissionsResult, which re-enters
            // this method on grant.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                permissionRequestCode
            )
        } else {
            // Not cancelable, so the activity ends only through one of the two buttons (or a
            // denied permission).
            AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle(if (throwable != null) R.string.error_occurred else R.string.report_generation)
                .setMessage(R.string.generate_a_report_ask)
                .setPositiveButton(R.string.yes, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // A missing application name is passed on as an empty string.
                        val sender = ErrorReportSender(
                            this@ReportActivity,
                            this@ReportActivity.applicationName ?: ""
                        )
                        sender.setThrowable(throwable)
                        sender.send()
                        dialog.dismiss()
                        finish()
                    }
                })
                .setNegativeButton(R.string.no, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        finish()
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Strips every array dimension, then accepts primitives, Throwable subclasses,
     * StackTraceElement, and Collection types under java.util. For example, java.util.ArrayList
     * passes, while java.util.HashMap fails because a Map is not a Collection.
     */
    private fun isThrowableContent(type: Class<*>): Boolean {
        var element = type
        while (element.isArray) {
            element = element.componentType ?: return false
        }
        return element.isPrimitive
                || Throwable::class.java.isAssignableFrom(element)
                || element == StackTraceElement::class.java
                || (element.name.startsWith("java.util.")
                && Collection::class.java.isAssignableFrom(element))
    }

    /**
     * Every class descriptor in the stream passes through isThrowableContent, so a rejected class
     * aborts with InvalidClassException. That exception is not caught here and propagates to
     * onCreate. A null or non-Throwable top-level object makes the cast throw.
     */
    private fun deserializeThrowable(bytes: ByteArray): Throwable? {
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        val objectInputStream = object : ObjectInputStream(byteArrayInputStream) {
            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                val type = super.resolveClass(desc)
                if (!isThrowableContent(type)) {
                    throw InvalidClassException(desc.name, "Unexpected class in throwable data")
                }
                return type
            }
        }
        var throwable: Throwable?
        try {
            throwable = objectInputStream.readObject() as Throwable
        } finally {
            try {
                objectInputStream.close()
            } catch (e: IOException) {
                // Ignore
            }

        }
        return throwable
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)

        val startingIntent = intent
        val extras = startingIntent.extras
        if (extras != null) {

            if (extras.containsKey("throwable")) {
                val byteArray = extras.getByteArray("throwable")
                // A null byte array leaves throwable null instead of calling the decoder.
                throwable = byteArray?.let { deserializeThrowable(it) }
            }
            if (extras.containsKey("applicationName")) {
                applicationName = extras.getString("applicationName")
            }
        }

        showReportDialog()
    }

    /**
     * Only the first grant result, the READ permission, decides the outcome; an empty array counts
     * as denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == this.permissionRequestCode) {
            // an empty result means the request was cancelled
            if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // permission denied, notify user
                Toast.makeText(this@ReportActivity, R.string.storage_permission_failed, Toast.LENGTH_LONG).show()
                finish()
            } else {
                // permission was granted, continue
                showReportDialog()
            }
        } else {
            // Request codes other than permissionRequestCode go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

}
