/*
 * Callback from the folder options sheet to its host. Each method names the folder by its
 * functional name, and the delete call also gets the list of sub-folders.
 */
package callbacks

/**
 * The folder options sheet's three buttons (fragment_bottom_sheet_options): rename the folder,
 * delete it with its sub-folders, create a sub-folder in it. Names are functional names.
 */
interface FolderActionCallback {
    fun onRenameFolder(oldFolderFunctionalName: String, folderName: String)

    fun onDeleteFolder(folderFunctionalName: String, folderName: String, subFolders: List<String>)

    fun onCreateSubFolder(folderFunctionalName: String)
}
