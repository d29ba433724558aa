/*
 * Builds an exact-match folder predicate that binds the name as $0 rather than splicing it into
 * the query text.
 */
package utils

/**
 * The condition that selects a folder's mail headers in the local store, as a Realm query
 * predicate and its arguments (for rawPredicate).
 */
object FolderQueryHelper {

    fun getFolderFilter(folder: String): Pair<String, Array<Any>> = "folder == \$0" to arrayOf(folder)
}
