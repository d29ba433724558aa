/*
 * Categories that appear in the tag of each SDK log line.
 */
package tv.sync.syncdisplay.logs

/** What a log line of the sync SDK is about. */
enum class LogCategory {
    GENERAL
}
