/*
 * Holds the text shown for a header in a folder list.
 */
package com.talnora.ene.model

class FolderHeader(val text: String)
