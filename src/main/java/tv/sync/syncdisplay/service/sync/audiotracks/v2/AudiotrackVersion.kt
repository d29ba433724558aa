/*
 * Campaign and ssbin version numbers read by AudiotrackImplV2; both default to -1.
 */
package tv.sync.syncdisplay.service.sync.audiotracks.v2

class AudiotrackVersion (var campaigns: Int = -1, var bin:Int = -1)
