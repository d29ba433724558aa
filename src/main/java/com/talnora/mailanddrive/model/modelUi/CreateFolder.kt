/*
 * Pairs a folder's function name with its display name.
 */
package com.talnora.mailanddrive.model.modelUi

data class CreateFolder(val functionName: String, val name: String)
