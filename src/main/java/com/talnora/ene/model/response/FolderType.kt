/*
 * Lists the four folder kinds, each paired with a string key.
 */
package com.talnora.ene.model.response

enum class FolderType(val key: String) {
    SYSTEM("folderSystem"),
    USER("folderUser"),
    DEDICATED("folderDedicated"),
    VIRTUAL("folderVirtual")

}
