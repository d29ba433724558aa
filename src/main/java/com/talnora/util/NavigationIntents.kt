package com.talnora.util

import android.content.Context
import android.content.Intent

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

fun showMessage(context: Context, wording: String) {
}
