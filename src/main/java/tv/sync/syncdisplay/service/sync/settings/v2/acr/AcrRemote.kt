/*
 * Remote group: disabled, interval 10, threshold 0.5 and an empty url by default; url may also be
 * null.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.acr

class AcrRemote {
  var enabled: Boolean = false
  var interval: Int = 10
  var threshold: Float = 0.5F
  var url: String? = ""
  var size: AcrRemoteBuffer = AcrRemoteBuffer()
}
