/*
 * Describes a folder action by its functional name, display-name resource and icon resource.
 */
package com.talnora.ene.model.ui

interface IActionFolder {
    val funcName: String
    val displayNameResourceId: Int
    val resourceId: Int
}
