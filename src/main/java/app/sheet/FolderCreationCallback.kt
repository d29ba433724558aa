/*
 * Callback pair that reports a folder dialog's request code or a chosen function name.
 */
package app.sheet

/**
 * The home screen, told when a folder dialog has created or deleted a folder.
 */
interface FolderCreationCallback {
    fun onFolderCreationResult(requestCode: Int)

    fun onFolderFuncNameSelected(folderFuncName: String)
}
