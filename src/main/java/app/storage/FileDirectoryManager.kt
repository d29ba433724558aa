/*
 * Supplies string paths for downloaded attachments: the current account's folder, the previous
 * account's folder, and their shared base.
 */
package app.storage

/**
 * Where the app keeps downloaded attachments: a folder per account under one base folder.
 */
interface FileDirectoryManager {
    /** The current account's folder. */
    fun getEmailPath(): String

    /** The folder of the account logged in before the current one. */
    fun getPreviousEmailPath(): String

    fun getBasePath(): String
}
