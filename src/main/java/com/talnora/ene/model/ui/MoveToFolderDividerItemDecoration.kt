/*
 * Declares an empty class with no body, members or behaviour.
 */
package com.talnora.ene.model.ui

class MoveToFolderDividerItemDecoration
