/*
 * Any path into a debug-menu feature ends by throwing UnsupportedOperationException.
 */
package com.qualevan.beagle.core.util

/** The debug menu's features are left out of this build: reaching one fails. */
object Failures {
    fun fail(): Nothing = throw UnsupportedOperationException("The debug menu is not part of this build")
}
