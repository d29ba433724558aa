/*
 * Wraps the list of Debug entries, which is empty by default.
 */
package tv.sync.syncdisplay.service.sync.settings

class Debugs (val debugs: List<Debug> = ArrayList())
