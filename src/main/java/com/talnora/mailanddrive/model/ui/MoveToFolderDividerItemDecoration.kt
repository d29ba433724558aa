/*
 * Declares a class with no body, constructor parameters or supertype.
 */
package com.talnora.mailanddrive.model.ui

class MoveToFolderDividerItemDecoration
