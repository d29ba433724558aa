/*
 * Folder with the given name and funcName, an empty custom path and zero for the other values.
 */
package com.talnora.mailanddrive.model.response

import com.talnora.mailanddrive.model.modelUi.FolderModelUi

class SpecificFolder(name: String, funcName: String) :
    FolderModelUi(name = name, funcName = funcName, folderPathCustom = "", 0L, 0, 0)
