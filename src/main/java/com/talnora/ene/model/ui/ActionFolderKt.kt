@file:JvmName("ActionFolderKt")

package com.talnora.ene.model.ui

/**
 * Check if [String] equals the funcName of [ActionFolder.ACTION_CREATE_FOLDER]
 * @return true if same otherwise false
 */
fun String.isActionCreateFolderFuncName(): Boolean =
    this == ActionFolder.ACTION_CREATE_FOLDER.funcName
