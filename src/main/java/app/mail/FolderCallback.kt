package app.mail

/**
 * The screens that the drawer layout binds as its fragment and listener.
 */
interface FolderCallback
