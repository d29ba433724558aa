package zipline.bridge

import calls.ZiplineServiceAdapter
import kotlinx.serialization.KSerializer

/** Returns the adapter as its [KSerializer] type. */
public fun <T> ZiplineServiceAdapter<T>.toService(): KSerializer<T> = this
