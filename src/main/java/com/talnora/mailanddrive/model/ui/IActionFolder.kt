/*
 * Declares the three read-only properties that ActionFolder entries supply.
 */
package com.talnora.mailanddrive.model.ui

interface IActionFolder {
    val funcName: String
    val displayNameResourceId: Int
    val resourceId: Int
}
