package com.talnora.util

import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * These builders return null whatever the arguments, so callers must handle a missing Intent.
 */
fun createSessionIntent(context: Context, restart: Boolean): Intent? {
    return null
}

fun createNavigationIntent(goToNextScreen: (Any?, Any?) -> Unit, goToUpdateApp: (Any?) -> Unit): Intent? {
    return null
}

fun createHomeIntent(context: Context): Intent? {
    return null
}

/** A short message over the current screen. */
fun showMessage(context: Context, wording: String) {
    Toast.makeText(context, wording, Toast.LENGTH_SHORT).show()
}
