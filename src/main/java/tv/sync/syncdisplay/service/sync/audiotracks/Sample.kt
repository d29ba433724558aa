/*
 * One decoded sprite sample; id starts at -1.
 */
package tv.sync.syncdisplay.service.sync.audiotracks

class Sample(val data: ByteArray, val identifier: String, val audiotrackId: Int) {
    var id = -1
}
