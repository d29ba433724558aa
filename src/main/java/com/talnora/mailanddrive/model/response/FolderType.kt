/*
 * Maps each folder kind to its JSON key in FolderEntity.
 */
package com.talnora.mailanddrive.model.response

enum class FolderType(val key: String) {
    SYSTEM("folderSystem"),
    USER("folderUser"),
    DEDICATED("folderDedicated"),
    VIRTUAL("folderVirtual")
}
