/*
 * Holds one logging setting: an identifier, whether logging is on, and the log level.
 */
package tv.sync.syncdisplay.service.sync.settings

class Debug (val identifier: String,
             val logEnabled: Boolean,
             val logLevel: Int)
