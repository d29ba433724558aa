/*
 * Holds two sizes: buffer, 60 by default, and hash, 30 by default, which acrRemoteDuration
 * returns.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.acr

class AcrRemoteBuffer(
    var buffer: Int = 60,
    var hash: Int = 30
)
