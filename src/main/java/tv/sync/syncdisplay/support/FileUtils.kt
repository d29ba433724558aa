package tv.sync.syncdisplay.support

import java.io.File

/** Deletes the file, or the folder with all it holds. */
fun File.deleteCompletely(): Boolean = deleteRecursively()
