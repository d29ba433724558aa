/*
 * A Cleanable source of a possibly null audiotrack list.
 */
package tv.sync.syncdisplay.service.sync.audiotracks

import tv.sync.remoteacr.Cleanable

interface Audiotracks : Cleanable {
    fun getAudiotracks(): List<Audiotrack>?
    override fun destroy()
}
