/*
 * Holds the text label of one folder header as an immutable value.
 */
package com.talnora.mailanddrive.model

class FolderHeader(val text: String)
