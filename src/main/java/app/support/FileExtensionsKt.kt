package app.support

import java.io.File

/**
 * Creates (if needed) and returns a directory inside [rootFolder].
 */
internal fun createDirectory(rootFolder: File, name: String): File =
    File(rootFolder, name).also { it.mkdirs() }
